package com.jaltelio.QDReader.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.receiver.NetworkStateChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Tells its listener when mobile data or Wi-Fi comes up, and says nothing while both are down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStateChangeReceiverTest {

    private final int[] connected = new int[1];

    private void network(ConnectivityManager manager, int type, boolean up) {
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void connectedListenerHearsOnlyAConnection() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateChangeReceiver receiver = new NetworkStateChangeReceiver();
        receiver.setConnectedListener(() -> connected[0]++);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        network(manager, ConnectivityManager.TYPE_MOBILE, false);
        network(manager, ConnectivityManager.TYPE_WIFI, false);
        receiver.onReceive(app, change);
        assertEquals(0, connected[0]);

        network(manager, ConnectivityManager.TYPE_WIFI, true);
        receiver.onReceive(app, change);
        assertEquals(1, connected[0]);

        receiver.clearConnectedListener();
        receiver.onReceive(app, change);
        assertEquals(1, connected[0]);
    }
}
