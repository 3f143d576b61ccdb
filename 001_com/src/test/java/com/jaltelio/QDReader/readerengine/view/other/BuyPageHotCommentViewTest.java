package com.jaltelio.QDReader.readerengine.view.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.entity.buy.HotComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import app.App;

/** The buy page's hot comments: a short list plays through once and then the playback stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuyPageHotCommentViewTest {

    @Test
    public void oneCommentPlaysOnceAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        BuyPageHotCommentView view = new BuyPageHotCommentView(activity);
        view.loadComments(100L, 200L, Collections.singletonList(new HotComment("", "Good chapter")), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
