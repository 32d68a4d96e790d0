/*
 * Applies a 3x3 convolution to a bitmap pixel by pixel. Each output RGB channel is the
 * kernel-weighted sum of the 3x3 neighbourhood, divided by divisor, plus offset, and clamped to
 * 0–255. Alpha is copied from the centre pixel. A filter is created with a size, given weights
 * through setKernel or the public kernel field, then passed to the static applyFilter.
 */
package com.galtedor.wildlifephotobg.image.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionFilter {
    public double[][] kernel;
    public double divisor;
    public double offset;
     
    public ConvolutionFilter (int size)
    {
        kernel = new double[size][size];
        // A divisor of 1 and an offset of 0 leave the weighted sum unchanged.
        divisor = 1;
        offset = 0;
    }
 
    public void setKernel (double[][] kernel)
    {
        // Copies only the top-left 3x3 of the given array. Both that array and the constructor's
        // size must therefore be at least 3.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                this.kernel[row][col] = kernel[row][col];
    }
 
    public static Bitmap applyFilter (Bitmap image, ConvolutionFilter filter)
    {
        int width = image.getWidth();
        int height = image.getHeight();
 
        // The one-pixel border is never written and keeps createBitmap's initial pixels. Only
        // (1,1) through (width-2,height-2) are set, and images under 3 pixels wide or high get no
        // writes at all.
        Bitmap result = Bitmap.createBitmap (width, height, image.getConfig());
 
        int A, R, G, B;
        double sumR, sumG, sumB;
        int[][] pixels = new int[3][3];
 
        for (int y = 0; y < height - 2; ++y)
        {
            for (int x = 0; x < width - 2; ++x)
            {
                // get pixel matrix
                for (int i = 0; i < 3; ++i)
                {
                    for (int j = 0; j < 3; ++j)
                    {
                        // pixels[i][j] is row y+i, column x+j, so the window's top-left is (x,y)
                        // and its centre, written below, is (x+1,y+1).
                        pixels[i][j] = image.getPixel(x + j, y + i);
                    }
                }
 
                // get alpha of center pixel
                A = Color.alpha (pixels[1][1]);
 
                // init color sum
                sumR = sumG = sumB = 0;
 
                // get sum of RGB on matrix
                for (int i = 0; i < 3; ++i)
                {
                    for (int j = 0; j < 3; ++j)
                    {
                        sumR += (Color.red(pixels[i][j]) * filter.kernel[i][j]);
                        sumG += (Color.green(pixels[i][j]) * filter.kernel[i][j]);
                        sumB += (Color.blue(pixels[i][j]) * filter.kernel[i][j]);
                    }
                }
 
                // get final Red
                R = (int)(sumR / filter.divisor + filter.offset);
                // The cast truncates toward zero, e.g. 12.7 becomes 12. Kernels with negative or
                // large weights can push the sum outside 0–255, so it is clamped: a sum of -40
                // gives 0 and 300 gives 255.
                if (R < 0)
                { R = 0; }
                else if (R > 255)
                { R = 255; }
 
                // get final Green
                G = (int)(sumG / filter.divisor + filter.offset);
                if (G < 0)
                { G = 0; }
                else if (G > 255)
                { G = 255; }
 
                // get final Blue
                B = (int)(sumB / filter.divisor + filter.offset);
                if (B < 0)
                { B = 0; }
                else if (B > 255)
                { B = 255; }
 
                // apply new pixel
                result.setPixel(x + 1, y + 1, Color.argb (A, R, G, B));
            }
        }
 
        return result;
    }
}
