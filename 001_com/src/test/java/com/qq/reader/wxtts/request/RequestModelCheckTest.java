package com.qq.reader.wxtts.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.reader.wxtts.sdk.InitParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The TTS engine's online/offline switch (0 = online, 1 = offline) and the connectivity receiver that feeds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestModelCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void connect(NetworkInfo info, RequestModelCheck check) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        check.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void modeFollowsNetworkErrorsAndRetries() {
        RequestModelCheck check = new RequestModelCheck(app, new InitParams());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connect(wifi, check);
        assertEquals(0, check.checkSdkModel(0, 1));

        connect(null, check);
        assertEquals(1, check.checkSdkModel(0, 0));
        connect(wifi, check);
        assertEquals(0, check.checkSdkModel(0, 0));

        check.setOfflineCount(2);
        assertEquals(1, check.checkSdkModel(0, 0));
        assertEquals(1, check.checkSdkModel(0, 0));
        assertEquals(0, check.checkSdkModel(0, 0));

        check.setCurrentReqErrorCode(502);
        assertEquals(1, check.checkSdkModel(0, 0));
        check.setCurrentReqErrorCode(404);
        assertEquals(0, check.checkSdkModel(0, 0));

        assertEquals(0, check.checkSdkModel(1, 5));
        for (int i = 0; i < 10; i++) {
            assertEquals(1, check.checkSdkModel(0, 2));
        }
        assertEquals(1, check.checkSdkModel(0, 0));
        check.release();
        assertFalse(check.mAtomicBoolean.get());
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        assertEquals(0, check.checkSdkModel(0, 0));
    }
}
