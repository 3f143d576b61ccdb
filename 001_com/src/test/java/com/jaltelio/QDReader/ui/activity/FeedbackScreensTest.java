package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.other.ActionUrlProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The crash and feedback screens, opened as the crash handler and the web pages' feedback call open
 * them, on the manifest's QDApplication with no user signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class FeedbackScreensTest {

    @Test
    public void crashScreenSendsTheUserToTheCrashHelp() {
        // the extras QDCrashManager's handler puts on the screen's intent
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), QDCrashHandleActivity.class);
        crash.putExtra("EXTRA_STACK_TRACE", "java.lang.IllegalStateException: test");
        crash.putExtra("EXTRA_ERROR_STACK_INFO", "main: java.lang.IllegalStateException: test");
        crash.putExtra("EXTRA_RESTART_ACTIVITY_CLASS", SplashActivity.class);
        QDCrashHandleActivity screen = Robolectric.buildActivity(QDCrashHandleActivity.class, crash).setup().get();
        screen.findViewById(R.id.btnCrashFeedback).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(QDBrowserActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("Url").startsWith("https://"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void crashFeedbackAsksForLoginThenReturnsToTheShelf() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processFeedBackBug(host, null, true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(QDUserFeedBugActivity.class.getName(), open.getComponent().getClassName());

        QDUserFeedBugActivity feedback = Robolectric.buildActivity(QDUserFeedBugActivity.class, open).setup().get();
        assertEquals(QDLoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the support page returns: after a crash the main screen opens on the shelf
        feedback.onActivityResult(1017, Activity.RESULT_OK, null);
        Intent main = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MainGroupActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("MainScreen", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        assertTrue(feedback.isFinishing());
    }
}
