package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The circle-joined tip shows once: closing it stores that it was seen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleJoinSuccessDialogTest {

    @Test
    public void showsOnlyUntilItHasBeenClosed() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleJoinSuccessDialog.showJoinSuccessDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", QDConfig.getInstance().GetSetting("SettingCircleJoinSuccess", "0"));

        CircleJoinSuccessDialog.showJoinSuccessDialog(activity);
        assertSame(first, ShadowDialog.getLatestDialog());
    }
}
