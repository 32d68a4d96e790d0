/*
 * Loads the sticker file named by the imagepath extra into an EraseView. Save overwrites that file
 * with the erased bitmap as a PNG and shares the bitmap through BitmapStore; Cancel closes without
 * touching the file.
 */
package com.galtedor.wildlifephotobg.erase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galtedor.wildlifephotobg.R;
import com.galtedor.wildlifephotobg.image.BitmapStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user rub out what is left of the background of the sticker saved at the extra
 * "imagepath", and writes it back there.
 */
public class EraseScreen extends Activity {
	private EraseView eraseView;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_erase_screen);
		eraseView = findViewById(R.id.eraseview);
		imagePath = getIntent().getStringExtra("imagepath");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The view draws into this bitmap through a Canvas, which needs a mutable bitmap.
		options.inMutable = true;
		eraseView.setBitmap(BitmapFactory.decodeFile(imagePath, options));
	}

	public void onClickCancel(View view) {
		finish();
	}

	public void onClickSave(View view) {
		Bitmap bitmap = eraseView.getBitmap();
		try (FileOutputStream out = new FileOutputStream(imagePath)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// After a failed write the screen stays open and BitmapStore keeps its old bitmap, so
			// the user can retry or cancel.
			Toast.makeText(this, "Could not save", Toast.LENGTH_SHORT).show();
			return;
		}
		BitmapStore.bitmap = bitmap;
		finish();
	}
}
