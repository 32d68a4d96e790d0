/*
 * Each test puts a photo in BitmapStore.bitmap as the launcher would and opens the screen through
 * the intent the menu builds. It then drives the screen with clicks and touches, and checks the
 * sticker left in BitmapStore, the files written and the dialogs shown.
 */
package com.galtedor.wildlifephotobg.crop;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.wildlifephotobg.R;
import com.galtedor.wildlifephotobg.Ui;
import com.galtedor.wildlifephotobg.crop.cropthirdparty.CropImage;
import com.galtedor.wildlifephotobg.erase.EraseScreen;
import com.galtedor.wildlifephotobg.image.BitmapStore;
import com.galtedor.wildlifephotobg.image.ImageSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The crop menu and the screens it leads to: shape crop, free-hand crop and erase. */
@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {
	private FreeHandCropperScreen freeHand;
	private CropperView cropper;
	private int top;

	/**
	 * Returns the intent the menu starts for the labelled button, after checking that the menu
	 * closes itself.
	 */
	private Intent tap(String button) {
		CropScreen menu = Ui.open(CropScreen.class, null);
		Ui.click(menu, button);
		assertTrue(menu.isFinishing());
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void buttonsStartTheirCrop() {
		Intent wide = tap("2:1");
		assertEquals(CropImage.class.getName(), wide.getComponent().getClassName());
		assertEquals("rectCrop", wide.getStringExtra("rectCrop"));
		// The defaults of 0 make a missing ratio extra fail the test.
		assertEquals(2, wide.getIntExtra("aspectX", 0));
		assertEquals(1, wide.getIntExtra("aspectY", 0));
		assertEquals(FreeHandCropperScreen.class.getName(),
				tap("Free hand").getComponent().getClassName());
	}

	@Test
	public void circleCutsARoundStickerAndSavesIt() {
		BitmapStore.bitmap = Ui.photo(400, 200, Color.GREEN);
		CropImage screen = Ui.open(CropImage.class, tap("Circle"));
		Ui.click(screen, "Apply");

		Bitmap sticker = BitmapStore.bitmap;
		// A square frame on a 400x200 photo is as tall as the photo, so the sticker is 200x200 at
		// the photo's resolution; its corner (2, 197) lies outside the circle and its centre lies
		// inside.
		assertEquals(200, sticker.getWidth());
		assertEquals(200, sticker.getHeight());
		assertEquals(0, Color.alpha(sticker.getPixel(2, 197)));
		assertEquals(Color.GREEN, sticker.getPixel(100, 100));
		// Apply writes exactly one file into the pictures folder.
		assertEquals(1, new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "WildlifePhotoBg").list().length);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rectFrameKeepsRatioAndMovesWithDrag() {
		// the 1:2 frame starts in the middle, across both halves
		BitmapStore.bitmap = Ui.halves(Color.RED, Color.BLUE, 400, 400);
		// A 1:2 frame on a square photo is as tall as the image and half as wide, so it starts
		// over the middle. Dragging from its centre to the view's right edge moves it right until
		// the clamp stops it at the image edge, leaving it over the blue half.
		CropImage screen = Ui.open(CropImage.class, tap("1:2"));
		View view = screen.findViewById(R.id.cropimageview);
		float y = view.getHeight() / 2f;
		Ui.touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y);
		Ui.touch(view, MotionEvent.ACTION_MOVE, view.getWidth(), y);
		Ui.click(screen, "Apply");

		Bitmap sticker = BitmapStore.bitmap;
		// The tolerance of one pixel allows for rounding when the frame is scaled back to bitmap
		// size.
		assertEquals(2 * sticker.getWidth(), sticker.getHeight(), 1);
		assertEquals(Color.BLUE, sticker.getPixel(0, 0));
	}

	private void openFreeHand(int color) {
		BitmapStore.bitmap = Ui.photo(200, 200, color);
		freeHand = Ui.open(FreeHandCropperScreen.class, null);
		cropper = freeHand.findViewById(R.id.cropperview);
		// the photo fills the view's width, centred
		top = (cropper.getHeight() - cropper.getWidth()) / 2;
	}

	/** A triangle with its right angle at (100, top + 100) and legs of 100. */
	private void drawTriangle(int startY) {
		// The press point is where the outline starts: top + 100 closes the triangle, while top -
		// 10 lies above the image.
		Ui.touch(cropper, MotionEvent.ACTION_DOWN, 100, startY);
		Ui.touch(cropper, MotionEvent.ACTION_MOVE, 200, top + 100);
		Ui.touch(cropper, MotionEvent.ACTION_UP, 100, top + 200);
	}

	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs whatever the click posted before the test checks the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void apply() {
		// Makes AsyncTask work run at once on the calling thread, so the crop finishes before the
		// checks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Ui.click(freeHand, "Apply");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the erase screen on the sticker, swipes across its middle, and taps the button. */
	private void swipeAcrossAndTap(Intent intent, String button) {
		EraseScreen screen = Ui.open(EraseScreen.class, intent);
		View view = screen.findViewById(R.id.eraseview);
		float y = view.getHeight() / 2f;
		Ui.touch(view, MotionEvent.ACTION_DOWN, 0, y);
		Ui.touch(view, MotionEvent.ACTION_MOVE, view.getWidth(), y);
		Ui.click(screen, button);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void outlineIsCutSavedAndErased() {
		openFreeHand(Color.BLUE);
		drawTriangle(top + 100);
		answer(BUTTON_POSITIVE);
		apply();
		answer(BUTTON_POSITIVE);

		Intent erase = shadowOf(freeHand).getNextStartedActivity();
		assertEquals(EraseScreen.class.getName(), erase.getComponent().getClassName());
		String path = erase.getStringExtra("imagepath");
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(100, saved.getWidth(), 1);
		assertEquals(100, saved.getHeight(), 1);
		// In sticker coordinates the triangle keeps the points with x + y at most 100, so (10, 10)
		// is inside and (95, 95) lies beyond the slanted edge.
		assertEquals(Color.BLUE, saved.getPixel(10, 10));
		assertEquals(0, Color.alpha(saved.getPixel(95, 95)));

		swipeAcrossAndTap(erase, "Save");
		saved = BitmapFactory.decodeFile(path);
		// The swipe along the middle cleared row 50, while row 5 is far enough from it to stay
		// blue.
		assertEquals(0, Color.alpha(saved.getPixel(10, 50)));
		assertEquals(Color.BLUE, saved.getPixel(10, 5));
	}

	@Test
	public void cancelledEraseLeavesFile() throws Exception {
		String path = ImageSaver.saveBitmap(Ui.photo(100, 100, Color.BLUE), 100, 100, "sticker");
		// A snapshot of the written bytes, compared again after the cancelled swipe.
		byte[] before = Files.readAllBytes(Paths.get(path));
		swipeAcrossAndTap(new Intent().putExtra("imagepath", path), "Cancel");
		assertArrayEquals(before, Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void nothingLeftSavesNothing() {
		// A fully transparent photo leaves nothing to cut, so Apply must close its dialog without
		// starting the erase screen.
		openFreeHand(Color.TRANSPARENT);
		apply();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(freeHand).getNextStartedActivity());
	}

	@Test
	public void declinedCropKeepsBitmap() {
		openFreeHand(Color.BLUE);
		drawTriangle(top + 100);
		answer(BUTTON_NEGATIVE);
		// Declining leaves the view on the very bitmap object in BitmapStore, not a copy.
		assertSame(BitmapStore.bitmap, cropper.getBitmap());
	}

	@Test
	public void pressOutsideImageDrawsNoOutline() {
		openFreeHand(Color.BLUE);
		drawTriangle(top - 10);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
