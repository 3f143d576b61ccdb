package com.jaltelio.QDReader.autotracker.bean;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.PreferenceUtils;

/**
 * The part of a tracking record that says when and where it was made: the time, the device and
 * its network, the app version, and the user (user id and guid as AutoTracker holds them). All of
 * it is taken when the record is created. loadSource, updateSource, pre and clientIp are left
 * unset, as no part of the app supplies them.
 */
public class BaseTrackItem implements java.io.Serializable {

    protected String logTime;
    protected String qimei;
    protected String imei;
    protected String brand;
    protected String model;
    protected String osVersion;
    protected String networkType;
    protected String clientIp;
    protected String guid;
    protected String userId;
    protected String platform;
    protected String version;
    protected String loadSource;
    protected String updateSource;
    protected String pre;
    protected String event;

    public BaseTrackItem() {
        Application app = ApplicationContext.getInstance();
        logTime = String.valueOf(System.currentTimeMillis());
        imei = QDConfig.getInstance().getImei();
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        platform = "android";
        guid = AutoTracker.getGuid();
        userId = AutoTracker.getUserId();
        if (app != null) {
            qimei = PreferenceUtils.getString(app, "BEACON_QIMEI", "");
            networkType = networkType(app);
            try {
                version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = "";
            }
        }
    }

    private static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public String getLogTime() {
        return logTime;
    }

    public String getQimei() {
        return qimei;
    }

    public String getImei() {
        return imei;
    }

    public String getGuid() {
        return guid;
    }

    public String getUserId() {
        return userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
