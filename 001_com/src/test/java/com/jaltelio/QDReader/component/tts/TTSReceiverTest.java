package com.jaltelio.QDReader.component.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.bus.event.TTSNotificationEvent;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The buttons of the read-aloud notification, as the reader hears them on the app's bus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTSReceiverTest {

    private final List<TTSNotificationEvent> heard = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onTts(TTSNotificationEvent event) {
        heard.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(this);
        TTSNotificationUtil.isPlaying = false;
    }

    private TTSNotificationEvent press(String action) {
        new TTSReceiver().onReceive(app, new Intent(app, TTSReceiver.class).setAction(action));
        return heard.get(heard.size() - 1);
    }

    @Test
    public void closeRemovesTheNotificationAndStopsReading() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1009, new Notification.Builder(app).setContentTitle("tts").build());

        assertEquals(106, press("ACTION_TTS_CANCEL_PLAY_NOTIFICATION").getEventType());
        assertNull(shadowOf(manager).getNotification(1009));
    }

    @Test
    public void playPauseFollowsWhetherItIsReading() {
        TTSNotificationUtil.isPlaying = true;
        TTSNotificationEvent pause = press("ACTION_TTS_PLAY_PAUSE_NOTIFICATION");
        assertEquals(103, pause.getEventType());
        assertArrayEquals(new Object[]{1}, pause.getParams());

        TTSNotificationUtil.isPlaying = false;
        assertEquals(102, press("ACTION_TTS_PLAY_PAUSE_NOTIFICATION").getEventType());
        assertEquals(105, press("ACTION_TTS_NEXT_CHAPTER_NOTIFICATION").getEventType());
    }
}
