package com.jaltelio.QDReader.audiobook.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.common.PlayerSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The headset button and the unplugged headset, as the manifest's media-button receiver hears them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class MediaButtonIntentReceiverTest {

    private final List<String> calls = new ArrayList<>();

    /** A bound player in the given state that keeps the calls it gets. */
    private void bindPlayer(boolean playing, int state) {
        AudioServiceManager.service = (IAudioPlayerService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAudioPlayerService.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    switch (method.getName()) {
                        case "isPlaying": return playing;
                        case "getPlayState": return state;
                        default: return null;
                    }
                });
    }

    @After
    public void tearDown() {
        AudioServiceManager.service = null;
    }

    private void receive(Intent intent) {
        new MediaButtonIntentReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    private static Intent headsetHook(int action) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
    }

    @Test
    public void headsetPressPausesWhilePlayingAndResumesWhenPaused() {
        PlayerSettings.playMode = 2;
        bindPlayer(true, 0);
        receive(headsetHook(KeyEvent.ACTION_DOWN));
        assertEquals(new ArrayList<String>(), calls);
        receive(headsetHook(KeyEvent.ACTION_UP));
        assertEquals("pause", calls.get(calls.size() - 1));
        assertEquals(0, PlayerSettings.playMode);

        calls.clear();
        bindPlayer(false, 1);
        receive(headsetHook(KeyEvent.ACTION_UP));
        assertEquals("resume", calls.get(calls.size() - 1));
    }

    @Test
    public void unpluggedHeadsetPausesOnlyInStateZero() {
        bindPlayer(true, 0);
        receive(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals("pause", calls.get(calls.size() - 1));

        calls.clear();
        bindPlayer(true, 3);
        receive(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals(-1, calls.indexOf("pause"));
    }
}
