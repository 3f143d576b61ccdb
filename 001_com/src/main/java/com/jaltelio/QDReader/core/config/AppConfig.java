package com.jaltelio.QDReader.core.config;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.ScreenUtil;

/**
 * The app's configuration as the older code reads it: its identity (through DeviceProfile), the
 * QDInfo header, the test and CePing (测评) modes, the new-message flag and where captures are
 * saved.
 */
public class AppConfig {

    private static final String SETTING_NEW_MESSAGE = "SettingHasNewMessage";

    private static volatile AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private DeviceProfile profile() {
        return DeviceProfile.getInstance();
    }

    /** The encrypted user-info string sent as the QDInfo request header. */
    public String getQDInfo() {
        return profile().getEncryptedInfo();
    }

    public String getQDHeader() {
        return getQDInfo();
    }

    /** The plain (unencrypted) user-info string. */
    public String getClientInfo() {
        return profile().buildUserInfoString();
    }

    /** Kernel, release, model and display of the system, for feedback. */
    public String getDeviceInfo() {
        return profile().getSystemInfo();
    }

    public String getIdentifier() {
        return profile().getDeviceId();
    }

    public String getDeviceId() {
        return profile().getDeviceId();
    }

    public String getQdid() {
        return profile().getDeviceId();
    }

    public long getUserId() {
        return profile().getUserId();
    }

    public int getAppId() {
        return profile().getAppId();
    }

    public String getChannel() {
        return profile().getChannel();
    }

    public String getChannelId() {
        return profile().getChannel();
    }

    public int getVersionCode() {
        return profile().getVersionCode();
    }

    public int getBuildNumber() {
        return profile().getBuildNumber();
    }

    public String getVersionName() {
        return profile().getVersionName();
    }

    public String getVersion() {
        return getVersionName();
    }

    public String getAppVersion() {
        return getVersionName();
    }

    public String getUserAgent() {
        return profile().getUserAgent();
    }

    public void setUserAgent(String userAgent) {
        profile().setUserAgent(userAgent);
    }

    public String getUserAgentSuffix() {
        return profile().getUserAgentSuffix();
    }

    public int getScreenWidth() {
        return profile().getScreenWidth();
    }

    public int getScreenHeight() {
        return profile().getScreenHeight();
    }

    public void setScreenWidth(int width) {
        profile().screenWidth = width;
    }

    public void setScreenHeight(int height) {
        profile().screenHeight = height;
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public int getOrientation() {
        return ApplicationContext.getInstance().getResources().getConfiguration().orientation;
    }

    /** 1 while the system is in night (dark) mode, else 0. */
    public int getTheme() {
        int night = ApplicationContext.getInstance().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }

    /** The phone number of the SIM when the system gives it; else "". */
    public String getMobileNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) ApplicationContext.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public boolean isDebug() {
        return profile().isDebug();
    }

    public boolean isLogEnabled() {
        return isDebug();
    }

    public boolean isTestEnvironment() {
        return DeviceProfile.isTestEnv();
    }

    public boolean isTestMode() {
        return DeviceProfile.isTestEnv();
    }

    public static boolean isTestEnv() {
        return DeviceProfile.isTestEnv();
    }

    /** The CePing (tester) package. */
    public boolean isCePingMode() {
        return DeviceProfile.isCepingtuan();
    }

    public boolean isTester() {
        return isCePingMode();
    }

    /** Whether a message came in that the user has not looked at; kept across starts. */
    public boolean getMessageFlag() {
        return "1".equals(QDConfig.getInstance().GetSetting(SETTING_NEW_MESSAGE, "0"));
    }

    public void setMessageFlag(boolean hasNew) {
        QDConfig.getInstance().SetSetting(SETTING_NEW_MESSAGE, hasNew ? "1" : "0");
    }

    public void setHasNewMsg(boolean hasNew) {
        setMessageFlag(hasNew);
    }

    public void setHasNewMessage(boolean hasNew) {
        setMessageFlag(hasNew);
    }

    /** The profile tab shows a dot while a new message is unread. */
    public boolean shouldShowProfileDot() {
        return getMessageFlag();
    }

    /** Teenager mode restricts the app: its free-reading and newcomer offers are off. */
    public static boolean isRestrictedMode() {
        String value = QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0");
        try {
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whether MainGroupActivity.getGlobalMsg skips pulling the all-device messages. Nothing in the
     * app writes a setting or cloud switch that turns this pull off, so it is never disabled.
     */
    public static boolean isGlobalMsgDisabled() {
        return false;
    }

    /**
     * Whether the reader's page-curl flip (flip type 1, QDSuperEngineView) can be shown; without it
     * the reader falls back to the cover flip. PageCurlView needs nothing past the app's minimum API
     * level, and nothing in the app records a device as unable, so it is always supported.
     */
    public static boolean isFlipSupported() {
        return true;
    }

    /** The folder (without a trailing separator) where saved pictures go. */
    public static String getSavePath() {
        String path = StoragePaths2.getImagePath();
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static String getCaptureDirPath() {
        return getSavePath();
    }

    public static boolean isTablet(Context context) {
        return ScreenUtil.isTablet();
    }

    public static String getImei() {
        return ScreenUtil.getImei();
    }

    public static String getQimei() {
        return DeviceProfile.getQimei();
    }
}
