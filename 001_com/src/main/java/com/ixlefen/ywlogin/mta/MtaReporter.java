/*
 * Holds one reporter whose public fields describe the app, user, device, network and session.
 * Static state holds the last network type, a device key and a network-status listener. The static
 * block builds the instance and the listener together. The listener's callbacks, and the event
 * methods h, i, j and k that take event names, times, durations and locations, are native.
 * FlushRunnable and ReportRunnable do the same thing: each passes the value of
 * NetworkUtils.getIPAddress(true) to b.
 */
package com.ixlefen.ywlogin.mta;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ixlefen.pay.core.utils.NetworkUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class MtaReporter {
    public native static NetworkUtils.NetworkType a(NetworkUtils.NetworkType callback);

    public native static String b(String key);

    public native static MtaReporter c();

    public static final MtaReporter instance;

    /**
     * Static, so all callers share one value, unlike the per-instance fields below.
     */
    public static NetworkUtils.NetworkType callback;
    public static String deviceKey;

    public String packageName;
    public String appId;
    public String channel;

    public String userId;

    public String sdkVersion;

    public String timezone;
    public String language;

    public String region;

    public String networkType;

    public String deviceId;
    public String deviceModel;
    public String deviceBrand;
    public String manufacturer;
    public String osVersion;
    public String appVersion;
    public String screenSize;
    public String carrier;
    public String cpuAbi;
    public String sessionId;
    public String platform;
    public String extra;

    /**
     * Both longs start at 0 until something assigns them.
     */
    public long startTime;
    public long lastReportTime;

    @NonNull
    public native static String d(Context context);

    public native static int e();

    public native static int f();

    public native static void g(Context context, ContentValues values);

    public native static boolean h(String event);

    public native static void i(String event, long time);

    public native static void j(String eventType, String event, String times);

    public native static void k(String event, long duration, String location);

    @Override
    public native String toString();

    public static NetworkUtils.OnNetworkStatusChangedListener connectionListener;

    static {
        vmppro.init(1426);
        vmppro.init(1425);
        vmppro.init(1424);
        vmppro.init(1423);
        vmppro.init(1422);
        vmppro.init(1421);
        vmppro.init(1420);
        vmppro.init(1419);
        vmppro.init(1418);
        vmppro.init(1417);
        vmppro.init(1416);
        vmppro.init(1415);
        AppMethodBeat.i(69745);
        // The final instance is created before connectionListener in the same static block, so
        // both exist as soon as MtaReporter is initialized. connectionListener is public and
        // non-final, so callers can replace it.
        instance = new MtaReporter();
        // Built once during class initialization. onConnected receives the new NetworkType, and
        // onDisconnected takes no argument.
        connectionListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            static {
                vmppro.init(1409);
                vmppro.init(1408);
            }

            @Override
            public native void onConnected(NetworkUtils.NetworkType callback);

            @Override
            public native void onDisconnected();
        };
        AppMethodBeat.o(69745);
    }

    public static final class FlushRunnable implements Runnable {
        @Override
        public void run() {
            AppMethodBeat.i(69616);
            // The String that b returns is dropped. getIPAddress runs on whatever thread executes
            // this Runnable.
            MtaReporter.b(NetworkUtils.getIPAddress(true));
            AppMethodBeat.o(69616);
        }
    }

    /**
     * Same run body as FlushRunnable. Its constructor only records trace entry and exit.
     */
    public static class ReportRunnable implements Runnable {
        public ReportRunnable() {
            AppMethodBeat.i(69533);
            AppMethodBeat.o(69533);
        }

        @Override
        public void run() {
            AppMethodBeat.i(69534);
            MtaReporter.b(NetworkUtils.getIPAddress(true));
            AppMethodBeat.o(69534);
        }
    }
}
