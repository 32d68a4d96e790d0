package com.galtedor.wildlifephotobg.image;

import android.graphics.Rect;

public class BitmapUtils {

	/**
	 * Returns a rect of source's size scaled to fit in width x height with its aspect kept, scaled
	 * up only when enlarge; centred when center, else at 0,0.
	 */
	public static Rect fitRect(Rect source, int width, int height, boolean enlarge,
			boolean center) {
		// For example, a 400x200 source in 800x800 gives min(2, 4) = 2, so 800x400, which centring
		// places at y 200.
		float scale = Math.min((float) width / source.width(),
				(float) height / source.height());
		if (!enlarge) {
			scale = Math.min(scale, 1f);
		}
		Rect result = new Rect(0, 0, Math.round(source.width() * scale),
				Math.round(source.height() * scale));
		if (center) {
			// Integer halving can leave one extra pixel on the right or bottom.
			result.offset((width - result.width()) / 2, (height - result.height()) / 2);
		}
		return result;
	}
}
