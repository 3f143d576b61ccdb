package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.entity.TaskDialogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.App;

/** The reading-task sheet's leave button counts the seconds down: 3, then 2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadTaskDialogCountdownTest {

    @Test
    public void leaveButtonShowsTheSecondsLeft() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskDialogBean task = new Gson().fromJson("{\"Title\":\"再读10分钟\",\"CancelText\":\"残忍离开\"}", TaskDialogBean.class);
        ReadTaskDialog dialog = new ReadTaskDialog(activity, task, true, false);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        String first = ((TextView) dialog.findViewById(ViewIds.btnLeave)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String second = ((TextView) dialog.findViewById(ViewIds.btnLeave)).getText().toString();
        assertTrue(first, first.contains("3"));
        assertTrue(second, second.contains("2"));
    }
}
