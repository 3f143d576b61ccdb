/*
 * Decides whether to drop and later restore the Wi-Fi connection around an operation, using the
 * carrier type from CarrierCache, the device brand and the SDK level. isWifiSwitchRequired answers
 * the question ahead of time. startWifiSwitch sets the shared wifiOpened flag and disconnects.
 * stopWifiSwitch reconnects only when that flag is set and then clears it. So start and stop are
 * meant to be called as a pair on the single instance.
 */
package com.geetest.onelogin.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.geetest.common.support.FeatureSupport;
import com.geetest.onelogin.device.DeviceInfoCollector;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * wifi切换
 */
public class WifiController {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static WifiController instance;

    /**
     * Set only by startWifiSwitch and cleared by stopWifiSwitch; it records that a disconnect was
     * requested and needs undoing.
     */
    private boolean wifiOpened = false;

    public static WifiController getInstance() {
        AppMethodBeat.i(81257);
        if (instance == null) {
            synchronized (WifiController.class) {
                if (instance == null) {
                    instance = new WifiController();
                }
            }
        }
        WifiController wifiController = instance;
        AppMethodBeat.o(81257);
        return wifiController;
    }


    private WifiController() {

    }

    public void startWifiSwitch(Context context) {
        AppMethodBeat.i(81260);
        try {
            // The flag is only recomputed while clear, so a second start before stop keeps it true
            // and disconnects again.
            if (!wifiOpened) {
                // p为获取当前系统版本号
                int p = Build.VERSION.SDK_INT;
                // Requires carrier type "3" plus either an Oppo device or SDK level 23, e.g. "3"
                // on a non-Oppo device at SDK 28 gives false and nothing is touched.
                if (CarrierCache.getOperatorType().equals("3") && (DeviceInfoCollector.isOppoDevice() || p == 23)) {
                    wifiOpened = true;
                } else {
                    wifiOpened = false;
                }
            }
            Logger2.debug("wifi start n=" + wifiOpened);
            if (wifiOpened) {
                setWifiEnabled(context, false);
            }
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(81260);
    }

    public void stopWifiSwitch(Context context) {
        AppMethodBeat.i(81263);
        try {
            Logger2.debug("wifi stop n=" + wifiOpened);
            // Reconnecting only when the flag is set keeps stop harmless when start never
            // disconnected.
            if (wifiOpened) {
                setWifiEnabled(context, true);
                wifiOpened = false;
            }
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(81263);
    }

    /**
     * 判断当前是否需要切换wifi
     */
    public boolean isWifiSwitchRequired(Context context) {
        AppMethodBeat.i(81258);
        int p = Build.VERSION.SDK_INT;
        // Only devices below Android Q that are Oppo qualify; the operator type is loaded lazily
        // when still empty before being compared.
        if (p < android.os.Build.VERSION_CODES.Q && DeviceInfoCollector.isOppoDevice()) {
            if (TextUtils.isEmpty(CarrierCache.getOperatorType())) {
                CarrierCache.initOperatorType(context);
            }
            boolean isEquals = CarrierCache.getOperatorType().equals("3");
            AppMethodBeat.o(81258);
            return isEquals;
        } else {
            AppMethodBeat.o(81258);
            return false;
        }
    }

    public static void setWifiEnabled(Context context, boolean b) {
        AppMethodBeat.i(81266);
        // On Q and later, or without CHANGE_WIFI_STATE, this returns without acting, so callers
        // cannot rely on the connection changing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppMethodBeat.o(81266);
            return;
        }
        if (!FeatureSupport.hasPermission(context, Manifest.permission.CHANGE_WIFI_STATE)) {
            AppMethodBeat.o(81266);
            return;
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            try {
                // Only the current connection is dropped or re-established; the Wi-Fi radio itself
                // stays on.
                if (b) {
                    wm.reconnect();
                } else {
                    wm.disconnect();
                }
                Logger2.debug("wifi sws s=" + b);
            } catch (Exception e) {
                ExceptionState.recordException(e);
            }
        }
        AppMethodBeat.o(81266);
    }
}
