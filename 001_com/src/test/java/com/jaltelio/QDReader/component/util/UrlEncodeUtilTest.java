package com.jaltelio.QDReader.component.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Header values: printable ASCII goes as it is, anything else is URL-encoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlEncodeUtilTest {

    @Test
    public void onlyNonPrintableValuesAreEncoded() {
        assertEquals("Pixel 9\t~", UrlEncodeUtil.encodeIfNeeded("Pixel 9\t~"));
        assertEquals("%E4%B9%A6+a", UrlEncodeUtil.encodeIfNeeded("书 a"));
        assertEquals("a%0Ab", UrlEncodeUtil.encodeIfNeeded("a\nb"));
        assertEquals("%7F", UrlEncodeUtil.encodeIfNeeded("\u007f"));
        assertEquals("", UrlEncodeUtil.encodeIfNeeded(null));
    }
}
