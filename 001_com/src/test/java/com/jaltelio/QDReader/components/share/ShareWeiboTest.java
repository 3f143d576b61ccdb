package com.jaltelio.QDReader.components.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Sharing to Weibo: the image URL's scheme is checked, and a local image whose request Weibo refuses is a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareWeiboTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String share(Activity activity, String imageUrl) {
        ShareItem item = new ShareItem();
        item.Title = "书名";
        item.ImageUrl = imageUrl;
        Object[] result = new Object[3];
        new ShareWeibo().startShare(activity, item, (succeed, message, shared) -> {
            result[0] = succeed;
            result[1] = message;
            result[2] = shared;
        });
        assertSame(item, result[2]);
        assertFalse((Boolean) result[0]);
        return (String) result[1];
    }

    @Test
    public void imageIsCheckedBeforeSharing() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("分享失败，无效的imageUrl", share(activity, "ftp://host/a.png"));
        assertTrue(share(activity, "a.png").startsWith("分享失败，参数错误："));
        File png = tmp.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("分享失败", share(activity, "sdcard://" + png.getPath()));
    }
}
