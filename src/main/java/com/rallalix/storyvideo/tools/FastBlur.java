package com.rallalix.storyvideo.tools;

import android.graphics.Bitmap;

/**
 * Box blur of the given radius, run as a horizontal then a vertical pass over the pixels, which
 * is the same as blurring each pixel with the mean of the square around it.
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        pass(pix, tmp, w, h, 1, w, radius);
        pass(tmp, pix, h, w, w, 1, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines of length len (count of them) along step, lines being lineStep apart.
     */
    private static void pass(int[] src, int[] dst, int len, int count, int step, int lineStep, int r) {
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int lo = Math.max(0, i - r), hi = Math.min(len - 1, i + r), n = hi - lo + 1;
                int a = 0, red = 0, g = 0, b = 0;
                for (int k = lo; k <= hi; k++) {
                    int c = src[start + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                dst[start + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
