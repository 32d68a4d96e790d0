/*
 * Shared Robolectric helpers for the tests: solid or two-coloured bitmaps, opening a screen,
 * clicking a view by its text, and sending a single touch.
 */
package com.galtedor.wildlifephotobg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.util.ArrayList;

public class Ui {

	public static Bitmap photo(int width, int height, int color) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		return photo;
	}

	public static Bitmap halves(int left, int right, int width, int height) {
		Bitmap two = Bitmap.createBitmap(new int[] { left, right }, 2, 1, Bitmap.Config.ARGB_8888);
		// Scaling without filtering copies the nearest pixel, so the halves stay pure with no
		// blended column; for example, width 6 gives columns 0 to 2 on the left and 3 to 5 on the
		// right.
		return Bitmap.createScaledBitmap(two, width, height, false);
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text,
				View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first match, and throws when no view has the text.
		found.get(0).performClick();
	}

	public static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
