/*
 * Opens a crop screen on the shared bitmap: the intent's extras choose the outline shape and the
 * frame's ratio, which go to the CropImageView, and Apply swaps the shared bitmap for the cut
 * sticker and writes it to storage before closing.
 */
package com.galtedor.wildlifephotobg.crop.cropthirdparty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galtedor.wildlifephotobg.R;
import com.galtedor.wildlifephotobg.image.BitmapStore;
import com.galtedor.wildlifephotobg.image.ImageSaver;

/**
 * Cuts a sticker of the shape named by the mode extra out of BitmapStore.bitmap and saves it.
 */
public class CropImage extends Activity {
	private static final String[] MODES = { "squareCrop", "rectCrop", "circleCrop",
			"triangleCrop", "heartCrop", "starCrop" };
	private CropImageView cropImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop_image);
		Intent intent = getIntent();
		// CropScreen passes the mode as both key and value.
		String mode = null;
		// When several mode keys are present, the last one in MODES wins; with none, mode stays
		// null and the view falls back to a plain rectangle.
		for (String candidate : MODES) {
			if (intent.getStringExtra(candidate) != null) {
				mode = candidate;
			}
		}
		cropImageView = findViewById(R.id.cropimageview);
		// This has to run here, before layout, because the view's onSizeChanged reads the bitmap
		// and the ratio; missing ratio extras give 1:1.
		cropImageView.setup(BitmapStore.bitmap, mode, intent.getIntExtra("aspectX", 1),
				intent.getIntExtra("aspectY", 1));
	}

	public void onClickCancel(View view) {
		finish();
	}

	public void onClickApply(View view) {
		Bitmap result = cropImageView.crop();
		BitmapStore.bitmap = result;
		ImageSaver.saveBitmap(result, result.getWidth(), result.getHeight(),
				"sticker" + System.currentTimeMillis());
		finish();
	}
}
