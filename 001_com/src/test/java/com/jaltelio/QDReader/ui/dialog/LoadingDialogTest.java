package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog (the UI kit's copy is joined into it): shows the message it was given, shows a new one at once, and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

    @Test
    public void showsItsMessageUntilClosed() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(activity);
        loading.setMessage("正在提交");
        loading.showAtCenter();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isShowing());

        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("正在提交", ((TextView) root.findViewById(R.id.show_message)).getText().toString());
        loading.setMessage("即将完成");
        assertEquals("即将完成", ((TextView) root.findViewById(R.id.show_message)).getText().toString());

        loading.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void showMessageWithoutTextOpensTheDialog() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(activity);
        loading.showMessage(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isShowing());

        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("", ((TextView) root.findViewById(R.id.show_message)).getText().toString());
        loading.dismiss();
    }
}
