package com.jaltelio.QDReader.audiobook.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.audiobook.AudioLayoutRes;
import com.jaltelio.QDReader.audiobook.AudiobookViewIds;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** The player notification: its previous and next buttons follow the playing chapter's place in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioNotificationUtilTest {

    @After
    public void tearDown() {
        AudioServiceManager.service = null;
    }

    @Test
    public void onTheLastOfThreeChaptersPreviousStaysClickable() throws Exception {
        // The third of three chapters plays, with no sleep timer set.
        AudioServiceManager.service = (IAudioPlayerService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAudioPlayerService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCurrentIndex": return 2;
                        case "size": return 3;
                        case "getSleepTimer": return 0;
                        default: return null;
                    }
                });
        Context context = RuntimeEnvironment.getApplication();
        Method create = AudioNotificationUtil.class.getDeclaredMethod("createPlayerRemoteViews", Context.class,
                SongInfo.class, boolean.class, ComponentName.class, int.class, int.class);
        create.setAccessible(true);
        RemoteViews views = (RemoteViews) create.invoke(null, context, new SongInfo("", 7), true,
                new ComponentName(context, AudioPlayerService.class), 3, AudioLayoutRes.player_notification_view);

        FrameLayout parent = new FrameLayout(context);
        assertTrue(views.apply(context, parent).findViewById(AudiobookViewIds.btnPre).hasOnClickListeners());
    }
}
