package com.qd.ui.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Colour blending for scroll-driven title bars: the fraction and alpha are clamped, channels move separately. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorHelperTest {

    @Test
    public void blendsAndClamps() {
        assertEquals(0x7F80007F, ColorHelper.blendColors(0x00FF0000, 0xFF0000FF, 0.5f));
        assertEquals(0xFF0000FF, ColorHelper.blendColors(0x00FF0000, 0xFF0000FF, 1.7f));
        assertEquals(0x00FF0000, ColorHelper.blendColors(0x00FF0000, 0xFF0000FF, -1f));

        assertEquals(127, ColorHelper.toAlphaFraction(150, 100, 200));
        assertEquals(0, ColorHelper.toAlphaFraction(20, 100, 200));
        assertEquals(255, ColorHelper.toAlphaFraction(900, 100, 200));

        assertEquals(0x80123456, ColorHelper.withAlpha(0xFF123456, 0x80));
        assertThrows(IllegalArgumentException.class, () -> ColorHelper.withAlpha(0xFF123456, 256));
        assertEquals("#112233", ColorHelper.toShortHex(0xFF112233, 6));
        assertEquals("#0000FF05", ColorHelper.toHexString(0x0000FF05));
    }
}
