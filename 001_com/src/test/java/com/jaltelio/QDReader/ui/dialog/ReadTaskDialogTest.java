package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qd.ui.component.widget.QDUIButton;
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
import java.util.ArrayList;
import java.util.List;

import app.App;

/** The reading-task sheet: texts from the task; confirm and leave are told and leave it open; close tells leave and shuts it; with the countdown it leaves by itself after four ticks, and closing stops the countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadTaskDialogTest {

    private static final TaskDialogBean TASK = new Gson().fromJson(
            "{\"Title\":\"再读10分钟\",\"SubTitle\":\"可得50点币\",\"OkText\":\"继续阅读\",\"CancelText\":\"残忍离开\"}", TaskDialogBean.class);

    private static ReadTaskDialog open(Activity activity, boolean countdown, List<String> told) {
        ReadTaskDialog dialog = new ReadTaskDialog(activity, TASK, countdown, false);
        dialog.setListener(new ReadTaskDialog.OnTaskDialogListener() {
            @Override
            public void onTaskConfirm() {
                told.add("confirm");
            }

            @Override
            public void onTaskLeave() {
                told.add("leave");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void buttonsAndCountdown() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> told = new ArrayList<>();

        ReadTaskDialog plain = open(activity, false, told);
        assertEquals("再读10分钟", ((TextView) plain.findViewById(ViewIds.taskTitle)).getText().toString());
        assertEquals("继续阅读", ((QDUIButton) plain.findViewById(ViewIds.btnTask)).getText().toString());
        assertEquals("残忍离开", ((TextView) plain.findViewById(ViewIds.btnLeave)).getText().toString());
        plain.findViewById(ViewIds.btnTask).performClick();
        plain.findViewById(ViewIds.btnLeave).performClick();
        assertTrue(plain.isShowing());
        plain.findViewById(ViewIds.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(plain.isShowing());
        assertEquals("[confirm, leave, leave]", told.toString());

        told.clear();
        ReadTaskDialog timed = open(activity, true, told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(timed.isShowing());
        assertEquals(0, told.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(timed.isShowing());
        assertEquals("[leave]", told.toString());

        told.clear();
        ReadTaskDialog closed = open(activity, true, told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        closed.findViewById(ViewIds.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, told.size());
    }
}
