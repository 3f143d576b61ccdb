package com.jaltelio.QDReader.component.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A share link copied before the app starts: it is opened once, then cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchClipBoardUtilTest {

    @Test
    public void aClearedLinkIsNotOpenedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // starts from a cleared clipboard, as an earlier launch leaves it
        LaunchClipBoardUtil.INSTANCE.clearClipText(app);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "qdd.gg/abc"));
        assertEquals("qdd.gg/abc", LaunchClipBoardUtil.INSTANCE.getDeeplinkClipBoard(app));
        // as DeeplinkManager.checkClipBoard does once it has opened the link
        LaunchClipBoardUtil.INSTANCE.clearClipText(app);

        assertEquals("", LaunchClipBoardUtil.INSTANCE.getDeeplinkClipBoard(app));
    }
}
