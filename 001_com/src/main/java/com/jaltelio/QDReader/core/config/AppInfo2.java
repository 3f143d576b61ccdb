package com.jaltelio.QDReader.core.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtils;

/**
 * The app's and the device's identity, read once from the package and the system: version,
 * channel, screen, model and ids. DeviceProfile builds the request and report strings on it.
 */
public class AppInfo2 {

    public static final int APP_ID = 10;
    public static final int AREA_ID = 30;

    /** The channel the package was built for; the application sets it from the package at start. */
    public static String channel = "";
    /** The source a fresh install reports until a Source setting is saved: the channel. */
    public static String defaultSource = "";
    /** The test environment, switched on the debug screen (preference QD_APP_DEBUG). */
    public static boolean testEnv;

    protected String deviceId;
    protected String imei = "";
    protected String androidId = "";
    protected String versionName = "";
    protected int versionCode;
    protected int screenWidth;
    protected int screenHeight;
    protected String osVersion = "";
    protected String phoneModel = "";
    protected String manufacturer = "";
    protected String brand = "";
    protected String cpuAbi = "";
    protected String carrier = "";
    protected String buildType = "";
    /** 1 for a release (official) build. */
    protected int releaseFlag;

    public static void checkTestEnv() {
        Context context = ApplicationContext.getInstance();
        testEnv = context != null
                && "true".equals(PreferenceUtils.getString(context, "QD_APP_DEBUG", "false"));
    }

    public static void loadDefaultSource() {
        if (TextUtils.isEmpty(defaultSource) && !TextUtils.isEmpty(channel)) {
            defaultSource = channel;
        }
    }

    /** Reads the package, screen and device fields. */
    protected void initBaseInfo() {
        Context context = ApplicationContext.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
            releaseFlag = (info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) == 0 ? 1 : 0;
        } catch (Exception e) {
            versionName = "";
            versionCode = 0;
        }
        buildType = releaseFlag == 1 ? "release" : "debug";
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        osVersion = Build.VERSION.RELEASE;
        phoneModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        brand = Build.BRAND;
        cpuAbi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        carrier = tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        loadDefaultSource();
        checkTestEnv();
    }

    /** Reads the fields again, as after a change of screen or configuration. */
    protected void reloadBaseInfo() {
        initBaseInfo();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceKey() {
        return getDeviceId();
    }

    /** The id this install reports as its client: the system's Android id. */
    public String getClientId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    public boolean isLogin() {
        return QDUserManager.getInstance().isLoggedIn();
    }

    public long getUserId() {
        return QDUserManager.getInstance().getUserId();
    }

    public int getAppId() {
        return APP_ID;
    }

    public int getAreaId() {
        return AREA_ID;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppChannel() {
        return getChannel();
    }

    public String getChannelFlag() {
        return getChannel();
    }

    public String getBuildFlavor() {
        return getChannel();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getBuildNumber() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The first number of the version name: 7 for "7.9.2". */
    public int getVersionMajor() {
        return versionPart(0);
    }

    /** The second number of the version name: 9 for "7.9.2". */
    public int getVersionMinor() {
        return versionPart(1);
    }

    private int versionPart(int index) {
        String[] parts = versionName == null ? new String[0] : versionName.split("\\.");
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getPlatform() {
        return "Android";
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getModel() {
        return phoneModel;
    }

    public String getDeviceModel() {
        return phoneModel;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceBrand() {
        return brand;
    }

    public boolean isDebug() {
        return releaseFlag != 1;
    }

    public boolean isDebugEnabled() {
        return isDebug();
    }

    public boolean isTestEnvironment() {
        checkTestEnv();
        return testEnv;
    }

    /** The test builds of the pay and push services are used in the test environment. */
    public boolean isOverseasBuild() {
        return isTestEnvironment();
    }
}
