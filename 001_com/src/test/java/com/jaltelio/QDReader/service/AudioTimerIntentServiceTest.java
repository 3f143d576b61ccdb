package com.jaltelio.QDReader.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The audio services that pause a playing book: the sleep timer, and the network watcher on mobile data. */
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
public class AudioTimerIntentServiceTest {

    private final List<String> calls = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AudioServiceManager.service = (IAudioPlayerService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAudioPlayerService.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return "isPlaying".equals(method.getName()) ? Boolean.TRUE : null;
                });
    }

    @After
    public void tearDown() {
        AudioServiceManager.service = null;
    }

    @Test
    public void sleepTimerPausesWhenItRunsOutAndClearsItsSetting() {
        QDConfig.getInstance().SetSetting("SettingAudioStopTime", "1800000");
        QDConfig.getInstance().SetSetting("SettingAudioTimeType", "2");
        while (shadowOf(app).getNextStartedService() != null) { }
        AudioTimerIntentService.startTimer(app, 60_000L);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AudioTimerIntentService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildIntentService(AudioTimerIntentService.class, start).create().get().onHandleIntent(start);
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(-1, calls.indexOf("pause"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("pause", calls.get(calls.size() - 1));
        assertEquals("0", QDConfig.getInstance().GetSetting("SettingAudioStopTime", ""));
        assertEquals("0", QDConfig.getInstance().GetSetting("SettingAudioTimeType", ""));
    }

    @Test
    public void changedSleepTimerPausesOnlyAtTheNewTime() {
        while (shadowOf(app).getNextStartedService() != null) { }
        AudioTimerIntentService.startTimer(app, 60_000L);
        Intent first = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(AudioTimerIntentService.class, first).create().get().onHandleIntent(first);
        // changed to two minutes; the service ran again as a new instance
        AudioTimerIntentService.startTimer(app, 120_000L);
        Intent second = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(AudioTimerIntentService.class, second).create().get().onHandleIntent(second);

        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertEquals(-1, calls.indexOf("pause"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("pause", calls.get(calls.size() - 1));
    }

    @Test
    public void networkWatcherPausesPlayingOnMobileData() {
        Robolectric.buildService(NetworkStatusService.class).create();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        Intent mobileUp = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile);
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(mobileUp)) {
            receiver.onReceive(app, mobileUp);
        }
        assertEquals("pause", calls.get(calls.size() - 1));
    }
}
