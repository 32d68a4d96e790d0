package com.galtedor.wildlifephotobg.image;

import android.graphics.Bitmap;

/**
 * The picture shared between the screens: the picked photo, then the sticker cut from it.
 */
public class BitmapStore {
	/**
	 * This is a single process-wide slot. Each screen that writes it replaces the previous
	 * picture.
	 */
	public static Bitmap bitmap;
}
