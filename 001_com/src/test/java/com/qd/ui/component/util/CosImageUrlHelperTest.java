package com.qd.ui.component.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The size parameters that image urls on the cloud store get, and the size variants of a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CosImageUrlHelperTest {

    private static final String COVER = "https://cover-1.cos.myqcloud.com/a.jpg";

    @Test
    public void cloudUrlsGetTheRequestedSize() {
        assertEquals(COVER + "?imageView2/1/w/100/h/200", CosImageUrlHelper.buildQcloudImageUrl(COVER, 100, 200));
        assertEquals(COVER + "?imageMogr2/thumbnail/100x", CosImageUrlHelper.buildQcloudImageUrl(COVER, 100, 0));
        assertEquals(COVER + "?imageMogr2/thumbnail/x200", CosImageUrlHelper.buildQcloudImageUrl(COVER, -1, 200));
        assertEquals(COVER + "?imageMogr2/cut/x300", CosImageUrlHelper.cropToHeight(COVER, 300));
        String sized = "https://x.myqcloud.com/a_small.jpg";
        assertEquals(sized, CosImageUrlHelper.buildQcloudImageUrl(sized, 100, 0));
        assertEquals("https://example.org/a.jpg", CosImageUrlHelper.buildQcloudImageUrl("https://example.org/a.jpg", 100, 200));
        assertEquals(null, CosImageUrlHelper.cropToHeight(null, 300));
    }

    @Test
    public void sizeVariantsSwapTheSuffix() {
        assertEquals("p_large.jpg", CosImageUrlHelper.toLargeSize("p_original.jpg"));
        assertEquals("p_large.jpg", CosImageUrlHelper.toLargeSize("p_small.jpg"));
        assertEquals("p_original.jpg", CosImageUrlHelper.toOriginalSize("p_large.jpg"));
        assertEquals("p_small.jpg", CosImageUrlHelper.toSizeVariant("p_original.jpg", 3));
        assertEquals("p_large.jpg", CosImageUrlHelper.toSizeVariant("p_original.jpg", 2));
        assertEquals("p_small.jpg", CosImageUrlHelper.toSizeVariant("p_small.jpg", 2));
    }
}
