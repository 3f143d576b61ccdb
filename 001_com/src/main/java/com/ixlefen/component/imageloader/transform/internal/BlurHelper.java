package com.ixlefen.component.imageloader.transform.internal;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box-approximated stack blur on the CPU. A mutable bitmap is blurred in place (callers pass a
 * mutable copy and show that same bitmap afterwards); an immutable one is blurred into a copy,
 * which is returned.
 */
public final class BlurHelper {

    private BlurHelper() {
    }

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (target == null) {
            return bitmap;
        }
        int w = target.getWidth();
        int h = target.getHeight();
        if (w <= 0 || h <= 0) {
            return target;
        }
        int[] pixels = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[Math.max(w, h)];
        // Three box passes in each direction come close to a gaussian of the same radius.
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                boxLine(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                boxLine(pixels, x, w, h, radius, buffer);
            }
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }

    private static void boxLine(int[] pixels, int start, int step, int length, int radius, int[] out) {
        long a = 0, r = 0, g = 0, b = 0;
        int window = radius * 2 + 1;
        for (int i = -radius; i <= radius; i++) {
            int c = pixels[start + clamp(i, length) * step];
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        for (int i = 0; i < length; i++) {
            out[i] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
            int leaving = pixels[start + clamp(i - radius, length) * step];
            int entering = pixels[start + clamp(i + radius + 1, length) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = out[i];
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
