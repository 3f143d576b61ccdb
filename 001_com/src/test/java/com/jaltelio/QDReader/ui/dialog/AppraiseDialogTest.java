package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.dialog.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The rate-the-app prompt: each control tells the listener its own answer and leaves closing to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppraiseDialogTest {

    @Test
    public void eachControlTellsItsOwnAnswer() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        AppraiseDialog appraise = new AppraiseDialog(activity);
        appraise.setListener(new AppraiseDialog.AppraiseListener() {
            @Override
            public void onAgree(BaseDialog dialog) {
                assertSame(appraise, dialog);
                answers.add("agree");
            }

            @Override
            public void onDisagree(BaseDialog dialog) {
                answers.add("disagree");
            }

            @Override
            public void onClose(BaseDialog dialog) {
                answers.add("close");
            }
        });
        appraise.showAtCenter();
        Dialog shown = ShadowDialog.getLatestDialog();

        for (int id : new int[]{R.id.btnDisAgree, R.id.fClose, R.id.btnAgree}) {
            shown.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown.isShowing());
        }
        assertEquals("[disagree, close, agree]", answers.toString());
    }
}
