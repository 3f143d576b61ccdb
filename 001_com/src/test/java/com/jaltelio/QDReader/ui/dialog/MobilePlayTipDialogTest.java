package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;

/** The play-on-mobile-data tip: refusing stores nothing, agreeing stores the permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobilePlayTipDialogTest {

    private final List<String> answers = new ArrayList<>();

    private void answer(Activity activity, int buttonId) {
        new MobilePlayTipDialog(activity, 1L, new MobilePlayTipDialog.MobilePlayListener() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        }).show();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyAgreeingAllowsPlayOnMobileData() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        answer(activity, ViewIds.btnLeft);
        assertEquals("cancel", answers.get(0));
        assertEquals("0", QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0"));

        answer(activity, ViewIds.btnRight);
        assertEquals("confirm", answers.get(1));
        assertEquals("1", QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0"));
    }
}
