package com.minovan.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The connectivity receiver tells its listeners the network type (0 none, 1 wifi, 2/3/4 G, 5 other). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PMNetworkReceiverTest {

    private final List<Integer> told = new ArrayList<>();
    private final NetworkChangeListener listener = told::add;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PMNetworkReceiver.addListener(listener);
    }

    @After
    public void tearDown() {
        PMNetworkReceiver.removeListener(listener);
    }

    private int receive(NetworkInfo active) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        new PMNetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return told.get(told.size() - 1);
    }

    private static NetworkInfo network(int type, int subType) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void wifiChangeIsPassedOn() {
        assertEquals(1, receive(network(ConnectivityManager.TYPE_WIFI, 0)));
        new PMNetworkReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(1, told.size());
    }

    @Test
    public void mobileSubtypesMapToTheirGeneration() {
        assertEquals(2, receive(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE)));
        assertEquals(3, receive(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_A)));
        assertEquals(4, receive(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)));
        assertEquals(5, receive(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR)));
        assertEquals(0, receive(null));
    }
}
