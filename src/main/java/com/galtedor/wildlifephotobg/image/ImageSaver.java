package com.galtedor.wildlifephotobg.image;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

	/**
	 * Writes the bitmap at width x height as name.png in the WildlifePhotoBg folder of the shared
	 * Pictures directory; returns the file's path, or null when it can't be written.
	 */
	public static String saveBitmap(Bitmap bitmap, int width, int height, String name) {
		File folder = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "WildlifePhotoBg");
		// The result is not checked. If the folder cannot be made, opening the stream throws and
		// null is returned.
		folder.mkdirs();
		// A file with the same name is overwritten.
		File file = new File(folder, name + ".png");
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// This also returns null when compress reports that it failed.
			return scaled.compress(Bitmap.CompressFormat.PNG, 100, out)
					? file.getAbsolutePath() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
