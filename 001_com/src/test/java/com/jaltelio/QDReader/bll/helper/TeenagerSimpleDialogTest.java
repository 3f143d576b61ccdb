package com.jaltelio.QDReader.bll.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.App;
import kotlin.Unit;

/** The teen-mode prompt: each button hands the dialog to its own callback, which decides whether it closes; without a callback the prompt stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeenagerSimpleDialogTest {

    @Test
    public void buttonsCallTheirOwnCallback() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        TeenagerSimpleDialog dialog = new TeenagerSimpleDialog(activity,
                d -> { calls.add("cancel"); d.dismiss(); return Unit.INSTANCE; },
                d -> { calls.add("enter"); return Unit.INSTANCE; });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.btnEnterTeen).performClick();
        assertEquals("[enter]", calls.toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[enter, cancel]", calls.toString());
        assertFalse(dialog.isShowing());

        TeenagerSimpleDialog silent = new TeenagerSimpleDialog(activity, null, null);
        silent.show();
        silent.findViewById(R.id.btnCancel).performClick();
        silent.findViewById(R.id.btnEnterTeen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(silent.isShowing());
    }
}
