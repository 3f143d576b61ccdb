package com.jaltelio.QDReader.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The two network receivers of the manifest when the phone falls back to mobile data while a book is
 * being played aloud: the audio stops unless the user allowed playing over mobile data.
 */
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
public class NetworkStateChangeReceiverTest {

    private final List<String> calls = new ArrayList<>();
    private Application app;
    private Intent mobileUp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(manager).setActiveNetworkInfo(mobile);
        mobileUp = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile);
        SongInfo song = new SongInfo("chapter.mp3", 1L);
        AudioServiceManager.service = (IAudioPlayerService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAudioPlayerService.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    switch (method.getName()) {
                        case "isPlaying": return true;
                        case "getCurrentSong": return song;
                        default: return null;
                    }
                });
    }

    @After
    public void tearDown() {
        AudioServiceManager.service = null;
        QDConfig.getInstance().SetSetting("SettingMobilePlayAudio", "0");
    }

    @Test
    public void mobileDataStopsPlayingUnlessAllowed() {
        int[] connected = new int[1];
        NetworkStateChangeReceiver receiver = new NetworkStateChangeReceiver();
        receiver.setNetworkConnectedListener(() -> connected[0]++);
        receiver.onReceive(app, mobileUp);
        assertEquals(1, connected[0]);
        assertEquals("stop", calls.get(calls.size() - 1));

        calls.clear();
        QDConfig.getInstance().SetSetting("SettingMobilePlayAudio", "1");
        receiver.onReceive(app, mobileUp);
        assertEquals(-1, calls.indexOf("stop"));
    }

    @Test
    public void connectivityReceiverStopsPlayingOnMobileData() {
        // the player binder's setShuffle(false) is AudioPlayerService.stopPlayback(false)
        new ConnectivityReceiver().onReceive(app, mobileUp);
        assertEquals("setShuffle", calls.get(calls.size() - 1));

        calls.clear();
        QDConfig.getInstance().SetSetting("SettingMobilePlayAudio", "1");
        new ConnectivityReceiver().onReceive(app, mobileUp);
        assertEquals(-1, calls.indexOf("setShuffle"));
    }
}
