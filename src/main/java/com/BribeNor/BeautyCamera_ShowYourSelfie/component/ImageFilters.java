/*
 * Blurs a bitmap on the CPU. It copies the pixels into an int array, runs a separable box blur
 * twice along rows and then columns through a second buffer, and writes the result into a new
 * ARGB_8888 bitmap. All four channels, alpha included, are averaged the same way.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.component;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image effects computed in plain Java.
 */
public class ImageFilters {

    private ImageFilters() {
    }

    /**
     * A blurred copy of the source: two box-blur passes of the given radius in each direction,
     * which comes close to a gaussian blur. The source is left as it is; null gives null.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of zero or less skips blurring and returns a plain copy of the pixels.
        if (radius > 0) {
            int[] temp = new int[pixels.length];
            // The row pass writes pixels into temp and the column pass writes temp back into
            // pixels, so after each loop the result is in pixels, where setPixels reads it.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, temp, width, height, radius, true);
                boxBlur(temp, pixels, width, height, radius, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its radius neighbours along rows (horizontal) or columns, with a
     * running sum per channel; positions past the edge repeat the edge pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Rows step by 1 through the array and columns by width, so one loop serves both
        // directions. Each line begins at line * width for a row, or at index line for a column.
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the window sum for position 0 with the window from -radius to +radius;
            // clamping repeats the first pixel for the negative positions.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the integer mean of the window. For a row of 10, 20, 30 with
                // radius 1 the sums run 40, 60, 80, so the output is 13, 20, 26.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // After writing position i the window slides one step: the pixel at i - radius
                // drops out and the one at i + radius + 1 comes in. Both are clamped, so the edge
                // pixels count again at the ends.
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Indices below 0 become 0, and indices at or past length become length - 1.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
