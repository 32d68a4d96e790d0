package com.galtedor.wildlifephotobg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.galtedor.wildlifephotobg.crop.CropScreen;
import com.galtedor.wildlifephotobg.image.BitmapStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: asks for a photo, puts it in BitmapStore and opens the crop menu.
 */
public class StartScreen extends Activity {
	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The picker's answer comes back through onActivityResult, tagged with PICK_PHOTO as the
		// request code.
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick starts nothing, so the app closes.
		if (resultCode == RESULT_OK) {
			// The picked photo is decoded through the content resolver, and the stream is closed
			// once decoding ends.
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				BitmapStore.bitmap = BitmapFactory.decodeStream(in);
				startActivity(new Intent(this, CropScreen.class));
			} catch (IOException e) {
				// unreadable photo: nothing to crop
			}
		}
		// This runs on every result, whether the pick succeeded, was cancelled or failed, so the
		// launcher never stays open behind the crop menu.
		finish();
	}
}
