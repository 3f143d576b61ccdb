package com.jaltelio.QDReader.component.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.jaltelio.QDLoginSDK.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The crash helper's screen watcher: it knows the resumed screen and the last live one, keeps the lifecycle trail
 * for crash reports, and tells observers when the app's first screen starts and, 700 ms after the last pause, when
 * none is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDActivityManagerTest {

    @Test
    public void tracksScreensForCrashReports() {
        QDActivityManager manager = QDActivityManager.getInstance();
        int[] created = {0};
        int[] gone = {0};
        ActivityObserver observer = new ActivityObserver() {
            @Override
            public void onCreate() {
                created[0]++;
            }

            @Override
            public void onDestroy() {
                gone[0]++;
            }
        };
        manager.addObserver(observer);
        manager.attachApplication(RuntimeEnvironment.getApplication());

        ActivityController<RegisterActivity> first = Robolectric.buildActivity(RegisterActivity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, created[0]);
        assertSame(first.get(), manager.getTopVisibleActivity());
        first.pause();
        assertSame(second.get(), manager.getTopVisibleActivity());
        assertSame(second.get(), manager.getLastValidCreatedActivity());

        second.pause().stop().destroy();
        assertSame(first.get(), manager.getLastValidCreatedActivity());
        assertNull(manager.getTopVisibleActivity());
        first.stop();
        assertEquals(0, gone[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1, gone[0]);

        String trail = manager.getActivityStack();
        assertTrue(trail, trail.contains("RegisterActivity->onCreate->null\nRegisterActivity->onStart->null\nRegisterActivity->onResume->null\n"));
        assertTrue(trail, trail.contains("Activity->onDestroy->null\n"));
        manager.removeObserver(observer);
    }

    @Test
    public void tellsObserversTheAppCameToForegroundThenWentToBackground() {
        QDActivityManager manager = QDActivityManager.getInstance();
        int[] foreground = {0};
        int[] background = {0};
        ActivityObserver observer = new ActivityObserver() {
            @Override
            public void onCreate() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onForeground() {
                foreground[0]++;
            }

            @Override
            public void onBackground() {
                background[0]++;
            }
        };
        manager.addObserver(observer);
        manager.attachApplication(RuntimeEnvironment.getApplication());

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, foreground[0]);
        assertEquals(0, background[0]);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1, foreground[0]);
        assertEquals(1, background[0]);
        manager.removeObserver(observer);
    }
}
