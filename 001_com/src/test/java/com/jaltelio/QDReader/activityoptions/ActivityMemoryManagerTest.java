package com.jaltelio.QDReader.activityoptions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDLoginSDK.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The open-page limit: a registered screen opened once more than its limit closes its oldest open copy; a destroyed copy no longer counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityMemoryManagerTest {

    @Test
    public void oldestPageClosesOverTheLimit() {
        ActivityMemoryManager.add(RegisterActivity.class, 2);
        ActivityMemoryManager.manageActivity(RuntimeEnvironment.getApplication());

        ActivityController<RegisterActivity> first = Robolectric.buildActivity(RegisterActivity.class).setup();
        ActivityController<RegisterActivity> second = Robolectric.buildActivity(RegisterActivity.class).setup();
        assertFalse(first.get().isFinishing());
        RegisterActivity third = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());

        first.pause().stop().destroy();
        RegisterActivity fourth = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(second.get().isFinishing());
        assertFalse(third.isFinishing());
        assertFalse(fourth.isFinishing());
    }
}
