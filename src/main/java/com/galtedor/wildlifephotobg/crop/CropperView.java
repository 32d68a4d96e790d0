/*
 * Shows a bitmap centred and fitted into the view, lets the user trace a freehand loop over it,
 * and after a confirm dialog replaces the bitmap with a view-sized copy clipped to that loop.
 * loadBitmap must run after layout, because it reads getWidth and getHeight. It must also run
 * before any draw or touch, since onDraw and onTouchEvent use bitmap, the rects and pathDrawer
 * directly. cropPath is shared by touch handling, drawing and applyCrop, and is null whenever no
 * loop is shown.
 */
package com.galtedor.wildlifephotobg.crop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.wildlifephotobg.image.BitmapUtils;
import com.galtedor.wildlifephotobg.image.PathDrawer;

@SuppressLint("NewApi")
public class CropperView extends View {
	private Bitmap bitmap;
	private Path cropPath;

	/**
	 * Where the bitmap is drawn, in view coordinates; touches only start or extend the loop inside
	 * this area.
	 */
	private Rect displayRect;
	/**
	 * Always the full bounds of the current bitmap, so the whole image is drawn.
	 */
	private Rect sourceRect;
	private PathDrawer pathDrawer;
	/**
	 * Start point of the trace, used to close the loop back to where it began on release.
	 */
	private float downX;
	private float downY;
	private Paint paint;

	public CropperView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public CropperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CropperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropperView(Context context) {
		super(context);
	}

	/**
	 * Centres target in a width x height area. If target is wider than half the width or taller
	 * than half the height, it is scaled to fill the width, then shrunk to fit the height if
	 * needed, keeping its aspect ratio. For example, 400x200 in a 300x600 view becomes 300x150,
	 * offset to (0,225). Smaller targets keep their size and are only centred.
	 */
	private Rect fitToView(Rect target, float width, float height) {
		Rect result;
		if (target != null && (target.width() > width / 2
				|| target.height() > height / 2)) {
			float fitWidth = width;
			float fitHeight = (float) target.height() / target.width() * fitWidth;
			if (fitHeight > height) {
				fitHeight = height;
				fitWidth = (float) target.width() / target.height() * fitHeight;
			}
			result = new Rect(0, 0, (int) fitWidth, (int) fitHeight);
			result.offsetTo((int) (width / 2 - result.centerX()),
					(int) (height / 2 - result.centerY()));
		} else {
			result = new Rect(target);
			result.offsetTo((int) (width / 2 - result.centerX()),
					(int) (height / 2 - result.centerY()));
		}
		return result;
	}

	/**
	 * Draws the current image into a new view-sized ARGB bitmap with cropPath as the clip, so only
	 * pixels inside the loop are painted. The new bitmap equals the view size, so the centring
	 * below puts displayRect at (0,0) and shows it unscaled. Clearing cropPath stops onDraw from
	 * drawing the outline.
	 */
	private void applyCrop() {
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.clipPath(cropPath);
		canvas.drawBitmap(bitmap, sourceRect, displayRect, null);
		bitmap = b;
		sourceRect = new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		displayRect = new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		displayRect
				.set((getWidth() - displayRect.width()) / 2,
						(getHeight() - displayRect.height()) / 2,
						(getWidth() + displayRect.width()) / 2,
						(getHeight() + displayRect.height()) / 2);
		cropPath = null;
	}

	private boolean isInside(int x, int y) {
		return displayRect.contains(x, y);
	}

	/**
	 * Only Yes runs applyCrop and redraws. No leaves the closed loop on screen until the next
	 * touch-down clears it.
	 */
	public void confirmCrop(Context mContext) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setMessage("Do you want to crop? ");
		dialog.setCancelable(false);

		dialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						applyCrop();
						invalidate();
						dialog.dismiss();
					}
				});

		dialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		dialog.create().show();

	}

	/**
	 * Called before layout, getWidth() is 0 and the fitted rect collapses to zero size.
	 * FreeHandCropperScreen avoids this by waiting for a layout pass.
	 */
	public void loadBitmap(Bitmap b) {
		pathDrawer = new PathDrawer();

		paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		// Dashes of 20 px drawn, then 35 px gap.
		PathEffect effect= new DashPathEffect( new float []{20,35}, 0);
		paint.setPathEffect(effect);
		pathDrawer.setPaint(paint);

		this.bitmap = b;
		sourceRect = new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		displayRect = new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		displayRect
				.set((getWidth() - displayRect.width()) / 2,
						(getHeight() - displayRect.height()) / 2,
						(getWidth() + displayRect.width()) / 2,
						(getHeight() + displayRect.height()) / 2);
		displayRect = BitmapUtils.fitRect(sourceRect, getWidth(), getHeight(),
				false, true);
		// This value replaces the two before it, so fitToView alone decides where the image is
		// drawn.
		displayRect = fitToView(sourceRect, getWidth(), getHeight());
		invalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing sourceRect into displayRect scales the whole bitmap into the fitted area.
		canvas.drawBitmap(bitmap, sourceRect, displayRect, null);
		if (cropPath != null) {
			
			// While a loop exists, it is drawn both directly with the dashed paint and through
			// pathDrawer.
			canvas.drawPath(cropPath, paint);
			pathDrawer.draw(canvas, bitmap, 1f, 3f, 0f, 0f,
					0f, cropPath, displayRect);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event reaches pathDrawer first, whatever its position.
		pathDrawer.handleTouch(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch-down always discards the previous loop. A down outside the image leaves
			// cropPath null, so the move and up events of that gesture are ignored.
			cropPath = null;
			if (isInside((int) event.getX(), (int) event.getY())) {
				cropPath = new Path();
				cropPath.moveTo(event.getX(), event.getY());
				downX = event.getX();
				downY= event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Releasing inside adds the release point before closing back to the start. Both
			// branches open the confirm dialog.
			if (isInside((int) event.getX(), (int) event.getY())&& cropPath != null) {
				cropPath.lineTo(event.getX(), event.getY());
				cropPath.lineTo(downX, downY);
				confirmCrop(getContext());
			}else {
				// close the path at the start point even when released outside the image
				if (cropPath != null){
					cropPath.lineTo(downX, downY);
					confirmCrop(getContext());
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves outside the image are skipped, so the line jumps straight to the next point
			// inside.
			if (isInside((int) event.getX(), (int) event.getY())
					&& cropPath != null) {

				cropPath.lineTo(event.getX(), event.getY());
			}
			break;
		}

		invalidate();
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
