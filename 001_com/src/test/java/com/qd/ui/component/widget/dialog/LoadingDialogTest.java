package com.qd.ui.component.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.resources.ViewIds;

/** The UI kit's loading dialog: shows the message and a spinning icon, opens only once however often it is shown, and stops spinning when closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

    @Test
    public void spinsWhileShownOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(activity);
        loading.setMessage("正在提交");
        loading.showAtCenter();
        shadowOf(Looper.getMainLooper()).idle();
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertTrue(loading.isShowing());
        loading.showAtCenter();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("正在提交", ((TextView) root.findViewById(ViewIds.tvLoading)).getText().toString());
        View icon = root.findViewById(ViewIds.ivLoading);
        assertNotNull(icon.getAnimation());
        loading.setMessage("即将完成");
        assertEquals("即将完成", ((TextView) root.findViewById(ViewIds.tvLoading)).getText().toString());

        loading.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertNull(icon.getAnimation());
    }
}
