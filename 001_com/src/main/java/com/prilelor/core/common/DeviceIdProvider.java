/*
 * Supplies a device identifier and the local IP address. The identifier is the mac column of the
 * first PRILELOR_IDS row in the 'prilelor' database; if that is blank, it falls back to the Wi-Fi
 * MAC. If that is also blank and Wi-Fi is off, WifiScanThread is started, which switches Wi-Fi on
 * briefly and reports through the shared cachedMac field.
 */
package com.prilelor.core.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceIdProvider {
    /**
     * Written both here and by WifiScanThread through the package-private accessors below.
     */
    private static String cachedMac = "";

    public static String getDeviceId(final Context context) {
        return readDeviceId(context);
    }

    private static String readDeviceId(final Context context) {
        final DatabaseHelper helper = new DatabaseHelper(context, "prilelor");
        final SQLiteDatabase db = helper.getReadableDatabase();
        final Cursor cursor = db.query("PRILELOR_IDS",
                null, null, null, null, null, null);
        String result = "";
        // Only the first row is read, even if the table holds several.
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor
                        .getColumnIndex("mac"));
            }
        }
        cursor.close();
        db.close();

        // Null, empty or whitespace-only values all count as missing.
        if (result == null || result.trim().length() == 0) {
            result = getWifiMac(context);
            if (result == null || result.trim().length() == 0) {
                try {
                    final WifiManager wm = (WifiManager) context.getSystemService("wifi");
                    if (wm != null) {
                        cachedMac = wm.getConnectionInfo().getMacAddress();
                        // The scan thread starts only when no MAC is reported and Wi-Fi is
                        // disabled.
                        if (cachedMac == null && !wm.isWifiEnabled()) {
                            new WifiScanThread(wm).start();
                        }
                    }
                } catch (final Exception ex) {

                }
                // Reads again at once without waiting for the thread, so a MAC the thread finds
                // later lands only in cachedMac.
                result = getWifiMac(context);
            }

        }

        return result;
    }

    private static String getWifiMac(final Context context) {
        final WifiManager wifiManager = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));
        // A missing Wi-Fi service gives an empty string instead of a null.
        return (wifiManager == null) ? "" : wifiManager.getConnectionInfo().getMacAddress();
    }


    static String getCachedMac() {
        return cachedMac;
    }

    static void setCachedMac(final String mac) {
        DeviceIdProvider.cachedMac = mac;
    }

    public static String getLocalIp(final Context context) {
        final WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, falls back to the first non-loopback interface address.
        return !wifiManager.isWifiEnabled() ? getFirstIpAddress() : intToIp(wifiManager.getConnectionInfo().getIpAddress());
    }

    private static String intToIp(final int ip) {
        String ipstr = null;
        try {
            ipstr = new StringBuilder(String.valueOf(ip & 0xFF)).append(".")
                    .append(ip >> 8 & 0xFF).append(".").append(ip >> 16 & 0xFF)
                    .append(".").append(ip >> 24 & 0xFF).toString();
        } catch (final Exception e) {
        }
        return ipstr;
    }

    /**
     * Returns the first non-loopback address in enumeration order, which may be IPv6; returns null
     * when none exists or enumeration fails.
     */
    private static String getFirstIpAddress() {
        try {
            final Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                final Enumeration addresses = ((NetworkInterface) interfaces
                        .nextElement()).getInetAddresses();
                while (addresses.hasMoreElements()) {
                    final InetAddress address = (InetAddress) addresses
                            .nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress()
                                .toString();
                    }
                }
            }
        } catch (final SocketException ex) {
        }
        return null;
    }
}
