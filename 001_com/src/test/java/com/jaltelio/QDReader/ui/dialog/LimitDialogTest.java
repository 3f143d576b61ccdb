package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The limit dialog shown for a failed action check: its rows come from the server's Limits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LimitDialogTest {

    @Test
    public void agreementRowWhoseLinkTextIsNotInItsTextStillShows() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject data = new JSONObject("{\"Title\":\"Check\",\"Limits\":[{\"LimitType\":20,\"LimitName\":\"I agree to the terms\","
                + "\"ActionList\":[{\"ActionUrl\":\"https://example.com/privacy\",\"Text\":\"Privacy policy\"}]}]}");
        new LimitDialog(activity, 2, data).show();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> rows = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(rows, "I agree to the terms", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
    }
}
