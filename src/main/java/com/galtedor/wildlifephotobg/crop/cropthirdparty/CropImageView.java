/*
 * Draws the shared photo fitted into the view with a ratio-locked crop frame over it, and cuts the
 * framed area out at the photo's full resolution. setup stores the bitmap, mode and ratio;
 * onSizeChanged then fits the image and places the first frame. Touches move or resize the frame
 * while keeping it inside the shown image. crop maps the frame back to bitmap pixels, clipping
 * through the same shapePath outline that onDraw paints.
 */
package com.galtedor.wildlifephotobg.crop.cropthirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.wildlifephotobg.image.BitmapUtils;

/**
 * Shows the bitmap under a frame of a fixed ratio, outlined in the crop mode's shape, that can be
 * moved and resized by its bottom-right corner within the image.
 */
public class CropImageView extends View {
	/**
	 * A press within this many view pixels of the frame's bottom-right corner starts a resize
	 * instead of a move.
	 */
	private static final float CORNER_SLOP = 48;
	private static final float MIN_SIDE = 32;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private String mode;
	private int aspectX;
	private int aspectY;
	private Rect displayRect;
	private RectF frame;
	private boolean moving;
	private boolean resizing;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	public void setup(Bitmap bitmap, String mode, int aspectX, int aspectY) {
		this.bitmap = bitmap;
		this.mode = mode;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The frame starts as the largest of its ratio that fits the image, centred.
		displayRect = BitmapUtils.fitRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				w, h, true, true);
		// The width is capped by the image width and by the width the image height allows at this
		// ratio; for example, a 400x200 display at 1:1 gives min(400, 200) = 200, so the frame is
		// 200x200 and is centred over x 100 to 300.
		float width = Math.min(displayRect.width(),
				(float) displayRect.height() * aspectX / aspectY);
		float height = width * aspectY / aspectX;
		frame = new RectF(0, 0, width, height);
		frame.offset(displayRect.exactCenterX() - width / 2,
				displayRect.exactCenterY() - height / 2);
	}

	/**
	 * Builds the mode's shape inscribed in r; the star takes the shorter side as its diameter, so
	 * it stays regular in any frame, and an unknown or null mode gives the rectangle.
	 */
	private Path shapePath(RectF r) {
		Path path = new Path();
		float cx = r.centerX();
		if ("circleCrop".equals(mode)) {
			path.addOval(r, Path.Direction.CW);
		} else if ("triangleCrop".equals(mode)) {
			path.moveTo(cx, r.top);
			path.lineTo(r.right, r.bottom);
			path.lineTo(r.left, r.bottom);
			path.close();
		} else if ("heartCrop".equals(mode)) {
			// a point at the bottom centre and two round lobes on top
			float lobe = r.width() / 4;
			path.moveTo(r.left, r.top + lobe);
			path.lineTo(cx, r.bottom);
			path.lineTo(r.right, r.top + lobe);
			// Each arcTo draws the top half of one lobe, starting at the lobe's right end (where
			// the path already is) and sweeping over the top to its left end.
			path.arcTo(new RectF(cx, r.top, r.right, r.top + 2 * lobe), 0, -180);
			path.arcTo(new RectF(r.left, r.top, cx, r.top + 2 * lobe), 0, -180);
			path.close();
		} else if ("starCrop".equals(mode)) {
			float outer = Math.min(r.width(), r.height()) / 2;
			for (int i = 0; i < 10; i++) {
				// Ten points at 36 degree steps, starting straight up and alternating between the
				// outer radius and 0.38 of it.
				double angle = Math.PI * i / 5 - Math.PI / 2;
				float radius = i % 2 == 0 ? outer : outer * 0.38f;
				float x = cx + (float) (radius * Math.cos(angle));
				float y = r.centerY() + (float) (radius * Math.sin(angle));
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			path.close();
		} else {
			path.addRect(r, Path.Direction.CW);
		}
		return path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, displayRect, null);
		canvas.drawRect(frame, paint);
		canvas.drawPath(shapePath(frame), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A press near the corner resizes even when it is slightly outside the frame, and a
			// press elsewhere inside moves it; a press outside both leaves both flags false, so
			// the drag does nothing.
			resizing = Math.hypot(x - frame.right, y - frame.bottom) < CORNER_SLOP;
			moving = !resizing && frame.contains(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (moving) {
				frame.offset(x - lastX, y - lastY);
				// Pushes the frame back by however far it crossed an edge; for example, a left
				// edge 10 pixels past the image's left edge gets +10 and ends flush with it.
				frame.offset(Math.max(0, displayRect.left - frame.left)
						+ Math.min(0, displayRect.right - frame.right),
						Math.max(0, displayRect.top - frame.top)
						+ Math.min(0, displayRect.bottom - frame.bottom));
			} else if (resizing) {
				// The top-left corner stays fixed while the width follows the drag. It is first
				// raised to MIN_SIDE, then cut to what fits both to the image's right edge and,
				// through the ratio, to its bottom edge; the height follows from the width.
				float width = Math.max(MIN_SIDE, frame.width() + x - lastX);
				width = Math.min(width, Math.min(displayRect.right - frame.left,
						(displayRect.bottom - frame.top) * aspectX / (float) aspectY));
				frame.right = frame.left + width;
				frame.bottom = frame.top + width * aspectY / aspectX;
			}
			break;
		}
		// These are stored on every event, the press included, so each move is measured from the
		// event before it.
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	/**
	 * Cuts the frame's area out of the bitmap at its own resolution, transparent outside the shape.
	 */
	public Bitmap crop() {
		// Maps view pixels back to bitmap pixels; for example, a 400-pixel bitmap shown 800 wide
		// gives a scale of 0.5, so a 200-wide frame becomes a 100-pixel sticker.
		float scale = (float) bitmap.getWidth() / displayRect.width();
		Bitmap result = Bitmap.createBitmap(Math.round(frame.width() * scale),
				Math.round(frame.height() * scale), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.clipPath(shapePath(new RectF(0, 0, result.getWidth(), result.getHeight())));
		RectF whole = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Shifts the whole bitmap so the frame's top-left lands at 0,0; pixels outside the clipped
		// shape are never drawn and stay transparent.
		whole.offset((displayRect.left - frame.left) * scale, (displayRect.top - frame.top) * scale);
		canvas.drawBitmap(bitmap, null, whole, null);
		return result;
	}
}
