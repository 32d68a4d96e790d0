/*
 * Hosts a CropperView fed from BitmapStore.bitmap. Apply runs ImageProcessor.process on the view's
 * current bitmap on a worker thread, stores the result back in BitmapStore, saves it with
 * ImageSaver and asks whether to go on to EraseScreen. BitmapStore.bitmap is the hand-off between
 * screens, so it must be set before this screen starts.
 */
package com.galtedor.wildlifephotobg.crop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;

import com.galtedor.wildlifephotobg.R;
import com.galtedor.wildlifephotobg.image.BitmapStore;
import com.galtedor.wildlifephotobg.image.ImageProcessor;
import com.galtedor.wildlifephotobg.image.ImageSaver;
import com.galtedor.wildlifephotobg.erase.EraseScreen;

public class FreeHandCropperScreen extends Activity {
	private CropperView cropperView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_free_hand_cropper_screen);
		cropperView = findViewById(R.id.cropperview);

		// The bitmap is loaded only after the first layout pass, because loadBitmap sizes the
		// image from the view's width and height. The listener removes itself, so later layouts do
		// not reload the image and wipe a crop.
		ViewTreeObserver viewTreeObserver = cropperView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						cropperView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						cropperView.loadBitmap(BitmapStore.bitmap);

					}
				});
	}

	public void onClickCancel(View view) {
		finish();
	}

	/**
	 * YES passes the saved file's path to EraseScreen and leaves BitmapStore.bitmap in place. NO
	 * recycles the stored bitmap and nulls it. Both answers close this screen.
	 */
	public void showEraseDialog(final Context mContext, final String imagePath) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Would you like to erase for more sharpness?");
		dialog.setCancelable(false);

		dialog.setPositiveButton("YES",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					Intent intent = new Intent(
							FreeHandCropperScreen.this,
							EraseScreen.class);
					intent.putExtra("imagepath", imagePath);
					startActivity(intent);
					dialog.dismiss();
					finish();
				}
			});

		dialog.setNegativeButton("NO",
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					BitmapStore.bitmap.recycle();
					BitmapStore.bitmap = null;
					dialog.dismiss();
					finish();
				}
			});
		dialog.create().show();
	}

	/**
	 * doInBackground reads the view's bitmap and runs ImageProcessor.process off the main thread.
	 * onPreExecute and onPostExecute run on the main thread, showing and dismissing the spinner
	 * around that work.
	 */
	public void onClickApply(View view) {
		new AsyncTask<String, Void, Bitmap>() {

			ProgressDialog progressDialog;

			protected Bitmap removeBackground(String... params) {
				Bitmap bitmap = cropperView.getBitmap();
				return ImageProcessor.process(bitmap);
			}

			protected void handleResult(Bitmap result) {

				progressDialog.dismiss();
				// A null result only dismisses the spinner: nothing is stored or saved and the
				// screen stays open.
				if (result != null ) {
					BitmapStore.bitmap = result;
					if (BitmapStore.bitmap != null) {
						// The name is "sticker" plus the current milliseconds, so each save gets a
						// new file name.
						String imagePath = ImageSaver.saveBitmap(
								BitmapStore.bitmap,
								BitmapStore.bitmap.getWidth(),
								BitmapStore.bitmap.getHeight(),
								"sticker"
										+ System.currentTimeMillis());
						showEraseDialog(FreeHandCropperScreen.this,
								imagePath);
					}

					System.gc();
				}
			}

			@Override
			protected Bitmap doInBackground(
					String... params) {
				return removeBackground(params);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(FreeHandCropperScreen.this);
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}
		}.execute();
	}
}
