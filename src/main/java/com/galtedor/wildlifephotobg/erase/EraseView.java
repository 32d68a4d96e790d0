/*
 * Shows a bitmap scaled to fit and centred in the view, and clears its pixels to transparent under
 * the finger. The fit is recomputed from the current view size on every draw and touch. Touches
 * are converted to bitmap pixels and drawn straight into the bitmap, so getBitmap returns the
 * edited image.
 */
package com.galtedor.wildlifephotobg.erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.wildlifephotobg.image.BitmapUtils;

/**
 * Shows a mutable bitmap fitted to the view; touches make it transparent along the finger's way.
 */
public class EraseView extends View {
	private static final float BRUSH_WIDTH = 40;
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX;
	private float lastY;

	public EraseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CLEAR makes stroked pixels fully transparent, and the round cap makes a single press
		// leave a round dot.
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraser.setStyle(Paint.Style.STROKE);
		eraser.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		bitmapCanvas = new Canvas(bitmap);
		invalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	private Rect displayRect() {
		return BitmapUtils.fitRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				getWidth(), getHeight(), true, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, displayRect(), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch is mapped into the bitmap's own coordinates, the brush with it.
		Rect display = displayRect();
		// For example, a 100-pixel bitmap shown 400 wide gives a scale of 0.25, so a touch 200
		// pixels right of the image's left edge hits x 50. The 40-pixel brush becomes 10 bitmap
		// pixels and looks the same size on screen.
		float scale = (float) bitmap.getWidth() / display.width();
		float x = (event.getX() - display.left) * scale;
		float y = (event.getY() - display.top) * scale;
		eraser.setStrokeWidth(BRUSH_WIDTH * scale);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			bitmapCanvas.drawPoint(x, y, eraser);
			break;
		case MotionEvent.ACTION_MOVE:
			bitmapCanvas.drawLine(lastX, lastY, x, y, eraser);
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}
}
