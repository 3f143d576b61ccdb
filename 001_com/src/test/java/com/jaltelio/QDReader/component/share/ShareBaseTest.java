package com.jaltelio.QDReader.component.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.repository.entity.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBaseTest {

    @Test
    public void aShareWithoutImagesDoesNotReuseTheLastSharesImages() {
        boolean[] passed = {false};
        String[] message = {null};
        ShareBase share = new ShareBase() {
            @Override
            protected void doShare() {
                passed[0] = checkShareType();
            }
        };
        ShareItem withImage = new ShareItem();
        withImage.ImageUrls = new String[]{"https://pic.example/a.jpg"};
        share.startShare(null, withImage, (ok, msg, item) -> message[0] = msg);
        assertTrue(passed[0]);

        share.startShare(null, new ShareItem(), (ok, msg, item) -> message[0] = msg);
        assertFalse(passed[0]);
        assertEquals("分享失败，无效的imageUrl", message[0]);
    }
}
