package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The card-resource download prompt: each button closes it and tells its own answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadResourceDialogTest {

    private final List<String> answers = new ArrayList<>();

    private Dialog answer(Activity activity, int buttonId) {
        DownloadResourceDialog dialog = new DownloadResourceDialog(activity, 3);
        dialog.setLeftCallback(() -> {
            answers.add("left");
            return kotlin.Unit.INSTANCE;
        });
        dialog.setRightCallback(() -> {
            answers.add("right");
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void eachButtonClosesWithItsAnswer() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(answer(activity, R.id.btnRight).isShowing());
        assertFalse(answer(activity, R.id.btnLeft).isShowing());
        assertEquals("[right, left]", answers.toString());
    }
}
