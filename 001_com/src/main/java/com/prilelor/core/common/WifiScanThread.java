/*
 * Turns Wi-Fi on, reads the MAC up to 10 times at 500 ms intervals and stores each reading in
 * DeviceIdProvider's cachedMac, then turns Wi-Fi off again.
 */
package com.prilelor.core.common;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

final class WifiScanThread extends Thread {
    private final WifiManager wifiManager;

    WifiScanThread(final WifiManager wm) {
        wifiManager = wm;
    }

    @Override
    public final void run() {
        wifiManager.setWifiEnabled(true);
        for (int i = 0; i < 10; i++) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            DeviceIdProvider.setCachedMac(wifiInfo.getMacAddress());
            // Leaves the loop as soon as a non-null MAC is stored.
            if (DeviceIdProvider.getCachedMac() != null) {
                break;
            }
            try {
                Thread.sleep(500);
            } catch (final InterruptedException e) {
            }
        }
        // Runs whether or not a MAC was found, after at most about five seconds of polling.
        wifiManager.setWifiEnabled(false);
    }
}
