package com.galtedor.wildlifephotobg.image.filter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galtedor.wildlifephotobg.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvolutionFilterTest {
	/**
	 * Every pixel of a flat 3x3 image has the same neighbourhood.
	 */
	private final Bitmap grey = Ui.photo(3, 3, Color.rgb(100, 100, 100));

	/** The red channel at (x, 1) after a kernel of three equal rows. */
	private static int red(Bitmap image, int x, double... row) {
		ConvolutionFilter filter = new ConvolutionFilter(3);
		filter.setKernel(new double[][] { row, row, row });
		// Only the middle row is read, so all three kernel rows fall on image rows.
		return Color.red(ConvolutionFilter.applyFilter(image, filter).getPixel(x, 1));
	}

	@Test
	public void kernelIsReadByRowAndColumn() {
		// a vertical edge between x = 2 and x = 3 is found, the flat parts are not
		Bitmap edge = Ui.halves(Color.BLACK, Color.WHITE, 6, 3);
		// At x = 2, the left neighbour is black and the right is white, giving 255 - 0 = 255. At x
		// = 1 and x = 4 the neighbours are equal, giving 0.
		assertEquals(255, red(edge, 2, -1, 0, 1));
		assertEquals(0, red(edge, 1, -1, 0, 1));
		assertEquals(0, red(edge, 4, -1, 0, 1));
	}

	@Test
	public void boxBlurKeepsFractions() {
		double ninth = 1 / 9.0;
		// Nine ninths of 100 sum to 100. Truncating each term would give 9 * 11 = 99.
		assertEquals(100, red(grey, 1, ninth, ninth, ninth));
	}

	@Test
	public void negativeSumsClampToZero() {
		// The sum of -9000 clamps to 0 instead of wrapping around.
		assertEquals(0, red(grey, 1, -10, -10, -10));
	}
}
