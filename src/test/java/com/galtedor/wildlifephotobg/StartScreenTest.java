/*
 * Robolectric tests of the launcher: each test gets a fresh StartScreen, whose onCreate sends the
 * photo-pick request, then feeds back a result and checks what is started and stored.
 */
package com.galtedor.wildlifephotobg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.galtedor.wildlifephotobg.crop.CropScreen;
import com.galtedor.wildlifephotobg.image.BitmapStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	/**
	 * JUnit builds a new instance for each test, so these fields open a new screen and capture its
	 * pick request every time.
	 */
	private final StartScreen screen = Ui.open(StartScreen.class, null);
	private final ShadowActivity shadow = shadowOf(screen);
	private final Intent pick = shadow.getNextStartedActivity();

	@Test
	public void pickedPhotoOpensCropMenu() {
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Ui.photo(40, 30, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://photos/1");
		// Serves the encoded PNG for this URI, so the screen's openInputStream reads the photo.
		shadowOf(screen.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(png.toByteArray()));
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		assertEquals(CropScreen.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		// (39, 29) is the bottom-right pixel, which shows the full 40x30 photo was decoded.
		assertEquals(Color.RED, BitmapStore.bitmap.getPixel(39, 29));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cancelledPickStartsNothing() {
		// No data intent is given; a result that is not OK must not read it.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}
}
