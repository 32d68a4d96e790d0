package com.galtedor.wildlifephotobg.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * The outline's magnifier: while a finger is down it shows the view around the finger enlarged in
 * a window.
 */
public class PathDrawer {
	private Paint paint;
	private boolean touching;
	private float touchX;
	private float touchY;

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void handleTouch(MotionEvent event) {
		int action = event.getActionMasked();
		// Any action except UP and CANCEL keeps the magnifier showing, including MOVE.
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		touchX = event.getX();
		touchY = event.getY();
	}

	/**
	 * Paints a square window at (left, top), its side scale times a third of the canvas's shorter
	 * side, showing the bitmap in displayRect and the path around the finger zoom times enlarged.
	 */
	public void draw(Canvas canvas, Bitmap bitmap, float scale, float zoom, float left,
			float top, float cornerRadius, Path path, Rect displayRect) {
		// Nothing is drawn until handleTouch has seen a press. setPaint must also have run before
		// this.
		if (!touching) {
			return;
		}
		// For example, scale 1 on a 1080x1920 canvas gives a window with a side of 360.
		float side = scale * Math.min(canvas.getWidth(), canvas.getHeight()) / 3f;
		RectF window = new RectF(left, top, left + side, top + side);
		Path clip = new Path();
		clip.addRoundRect(window, cornerRadius, cornerRadius, Path.Direction.CW);
		// The clip and the transforms are undone by restore, so later drawing on the canvas is
		// unaffected.
		canvas.save();
		canvas.clipPath(clip);
		canvas.drawColor(Color.BLACK);
		// These apply to drawing in reverse order: the touch point moves to the origin, is
		// enlarged zoom times, and then lands at the window's centre.
		canvas.translate(window.centerX(), window.centerY());
		canvas.scale(zoom, zoom);
		canvas.translate(-touchX, -touchY);
		canvas.drawBitmap(bitmap, null, displayRect, null);
		canvas.drawPath(path, paint);
		canvas.restore();
		// The border is drawn after restore so the clip does not cut it. It uses the path's paint.
		canvas.drawRoundRect(window, cornerRadius, cornerRadius, paint);
	}
}
