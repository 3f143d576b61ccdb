package com.tencent.upgrade.core;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.tencent.upgrade.bean.UpgradeStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A received strategy ends the check, so that the next check runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NormalStrategyHandlerTest {

    @Test
    public void silentDownloadOffWifiEndsTheCheck() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalValues values = GlobalValues.instance;
        values.context = app;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));
        UpgradeStrategy strategy = new Gson().fromJson("{\"tacticsId\":\"t1\",\"updateStrategy\":3,"
                + "\"apkBasicInfo\":{\"versionCode\":2,\"versionName\":\"2.0\",\"apkMd5\":\"abc\"}}", UpgradeStrategy.class);
        int versionCode = values.currentVersionCode;
        values.currentVersionCode = 1;
        values.isRunning = true;
        try {
            NormalStrategyHandler.get().handleNewStrategy(strategy, true);
            assertFalse("the upgrade check is still marked running", values.isRunning);
        } finally {
            values.currentVersionCode = versionCode;
            values.isRunning = false;
        }
    }
}
