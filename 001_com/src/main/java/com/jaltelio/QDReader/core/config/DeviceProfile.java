/*
 * Holds one process-wide profile of the device and the app build, and turns it into identifiers, a
 * User-Agent string and pipe-delimited report strings for the server. The constructor first runs
 * the inherited base-info setup, then loads the distribution source and flavor, then resolves the
 * device id, so the source is already set when the User-Agent is built from it. The source,
 * flavor, package-type caches and User-Agent suffix are static, so every caller shares them. Most
 * are computed on first use and then reused. Identifiers come from fallback chains: the live SDK
 * value first, then a value saved in preferences or the config store, and each chain saves what it
 * finds.
 */
package com.jaltelio.QDReader.core.config;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.crypto.CipherUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.nywbeacon.event.UserAction;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceProfile extends AppInfo2 {
    private static volatile DeviceProfile instance;
    private static boolean debugMode;
    /**
     * Cache for isSpecialChannel: -1 means not yet known, 2 means the main package name, 1 means
     * any other name.
     */
    private static int packageType = -1;
    private static int appFlavor;
    /**
     * Cache for isOtherPackage, with a different encoding: -1 unknown, 0 main package, 1 other
     * package.
     */
    private static int packageTypeCache = -1;
    private static String apkSource;
    private static String userAgentSuffix;
    /**
     * Set by loadApkSource so that the stored source is read only once unless a reload is forced.
     */
    private static boolean sourceLoaded;
    /**
     * Starts empty. getOaid reloads it from preferences for as long as it stays blank.
     */
    private static String oaid = "";

    private String deviceToken;
    private int threadCount;
    private int cacheSize;
    private int poolSize;
    private int loginType = 0;
    private int timeoutSeconds = 14;
    private boolean crashReportEnabled = false;
    private ReferrerInfo networkInfo = null;
    private String userAgent;
    private int netType;

    /**
     * The order matters. initDefaults loads apkSource, and initIdentifiers then URL-encodes it
     * into the User-Agent. If the order were reversed, the encoding would see an unloaded source.
     */
    private DeviceProfile() {
        super.initBaseInfo();
        initDefaults();
        initIdentifiers();
    }

    /**
     * Double-checked locking. The volatile field lets threads that skip the lock see a fully
     * constructed instance.
     */
    public static DeviceProfile getInstance() {
        if (instance == null) {
            synchronized (DeviceProfile.class) {
                if (instance == null) {
                    instance = new DeviceProfile();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until getInstance has run. It does not rerun initDefaults, so the source and
     * flavor stay as they were. initIdentifiers keeps an existing deviceId because it fills only
     * empty values.
     */
    public static void refresh() {
        if (instance != null) {
            instance.reloadBaseInfo();
            instance.initIdentifiers();
        }
    }

    public static void setOaid(String oaid) {
        DeviceProfile.oaid = oaid;
    }

    public static String getOaid() {
        // The stored preference is read again on every call while the value is blank, so a value
        // saved later is still picked up.
        if (StringUtils2.isBlank(oaid)) {
            oaid = PreferenceUtils.getString(ApplicationContext.getInstance(), "HUAWEI_OAID", "");
        }
        return oaid;
    }

    public static String getQimei() {
        // In the test environment, a non-blank override in the config store takes priority.
        // Otherwise the live SDK value is used, then the copy saved in preferences.
        if (isTestEnv()) {
            if (!StringUtils2.isBlank(QDConfig.getInstance().GetSetting("QMEI_Test", ""))) {
                return QDConfig.getInstance().GetSetting("QMEI_Test", "");
            }
        }

        String qimei = UserAction.getQIMEI();
        if (StringUtils2.isBlank(qimei)) {
            qimei = PreferenceUtils.getString(ApplicationContext.getInstance(), "BEACON_QIMEI", "");
        }
        return qimei;
    }

    public static String getQimeiNew() {
        if (isTestEnv()) {
            if (!StringUtils2.isBlank(QDConfig.getInstance().GetSetting("QMEI_Test_36", ""))) {
                return QDConfig.getInstance().GetSetting("QMEI_Test_36", "");
            }
        }

        String qimei = UserAction.getQimeiNew();
        if (StringUtils2.isBlank(qimei)) {
            qimei = PreferenceUtils.getString(ApplicationContext.getInstance(), "BEACON_QIMEI_36", "");
        }
        // Lowercased so the 36-character form is compared the same way whichever source supplied
        // it.
        return qimei.toLowerCase();
    }

    public static long getUserIdFromToken() {
        String token = QDConfig.getInstance().GetSetting("SettingUserToken", "");
        // The token is split on '|' and needs at least seven fields. For "42|a|b|c|d|e|f" the
        // result is 42. A non-numeric first field throws NumberFormatException to the caller.
        if (token != null && token.length() > 0) {
            String[] parts = token.split("\\|");
            if (parts != null && parts.length >= 7) {
                return Long.valueOf(parts[0]);
            }
        }
        return 0L;
    }

    public static void loadApkSourceDefault() {
        loadApkSource(false);
    }

    public static void loadApkSource(boolean forceReload) {
        if (forceReload || !sourceLoaded) {
            // The flag is set before the read, so a failing read is not retried unless forceReload
            // is true.
            sourceLoaded = true;
            try {
                String source = QDConfig.getInstance().GetSetting("Source", "");
                // When nothing is stored, the inherited default source is used and written back,
                // so later reads find it.
                if (source.equals("")) {
                    Logger.d("apkSource", "SettingSource is empty");
                    apkSource = AppInfo2.defaultSource;
                    QDConfig.getInstance().SetSetting("Source", apkSource);
                } else {
                    apkSource = source;
                }
                Logger.d("apkSource", "SettingSource: " + QDConfig.getInstance().GetSetting("Source", ""));
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    public static void initAppFlavor(boolean forceReload) {
        // The flavor is 42 for a non-main package name and 1 for the main one. The source is then
        // loaded, honouring forceReload.
        if (isOtherPackage()) {
            appFlavor = 42;
        } else {
            appFlavor = 1;
        }
        loadApkSource(forceReload);
    }

    public static boolean isSupportedCpu() {
        String cpuArch = getCpuArchitecture();

        // getCpuArchitecture never returns an empty string, so this check always passes. Only an
        // architecture containing "x86" is rejected, and "unknown" counts as supported.
        if (!TextUtils.isEmpty(cpuArch)) {
            String arch = cpuArch.toLowerCase();
            return !arch.contains("x86");
        }
        return true;
    }

    public static boolean isTestEnv() {
        AppInfo2.checkTestEnv();
        return AppInfo2.testEnv;
    }

    public static boolean isCepingtuan() {
        AppInfo2.loadDefaultSource();
        loadApkSourceDefault();
        // Both sources are loaded first, so a match in either the stored source or the inherited
        // default is enough.
        return "cepingtuan".equals(apkSource) || "cepingtuan".equals(defaultSource);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isOtherPackage() {
        // If the package name cannot be read, the package is cached as the main one (0) and is not
        // checked again.
        if (packageTypeCache == -1) {
            try {
                String pkg = ApplicationContext.getInstance().getPackageName();
                if ("com.jaltelio.QDReader".equalsIgnoreCase(pkg)) {
                    packageTypeCache = 0;
                } else {
                    packageTypeCache = 1;
                }
            } catch (Exception e) {
                Logger.exception(e);
                packageTypeCache = 0;
            }
        }
        return packageTypeCache == 1;
    }

    public static boolean isLargeScreen(Context context) {
        try {
            Configuration config = context.getResources().getConfiguration();
            // 15 masks the screen-size bits of screenLayout. A value of 3 or more means the
            // Android size class large or xlarge.
            int screenSize = 15 & config.screenLayout;
            return screenSize >= 3;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readCpuInfo() {
        // The x86 ABI answers "Intel" without reading the file, and getCpuArchitecture maps that
        // to "x86".
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return "Intel";
        }

        String content = "";
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/cpuinfo", "r");
            byte[] buffer = new byte[1024];
            // A single read of at most 1024 bytes, so only the start of /proc/cpuinfo is examined.
            reader.read(buffer);
            String raw = new String(buffer);
            // Bytes the read did not fill stay zero, so the text is cut at the first NUL. If the
            // file cannot be opened, the result is "".
            int nullIndex = raw.indexOf(0);
            if (nullIndex != -1) {
                content = raw.substring(0, nullIndex);
            } else {
                content = raw;
            }
            reader.close();
        } catch (IOException e) {
            Logger.exception(e);
        }
        return content;
    }

    public static String getCpuArchitecture() {
        String cpuInfo = readCpuInfo();
        String arch = "unknown";

        // Only the first matching family counts. Text with no known family returns "unknown" with
        // no suffix.
        if (cpuInfo.contains("ARMv5")) {
            arch = "armv5";
        } else if (cpuInfo.contains("ARMv6")) {
            arch = "armv6";
        } else if (cpuInfo.contains("ARMv7")) {
            arch = "armv7";
        } else if (cpuInfo.contains("Intel")) {
            arch = "x86";
        } else {
            return arch;
        }

        // neon takes priority over vfpv3, and both over " vfp". The leading space makes " vfp"
        // match a separate flag token. For example, "ARMv7 ... neon vfpv3" gives "armv7_neon", and
        // "Intel" alone gives "x86_none".
        if (cpuInfo.contains("neon")) {
            arch += "_neon";
        } else if (cpuInfo.contains("vfpv3")) {
            arch += "_vfpv3";
        } else if (cpuInfo.contains(" vfp")) {
            arch += "_vfp";
        } else {
            arch += "_none";
        }

        return arch;
    }

    public static String encrypt(String data, String key) {
        return encryptWithKey(data, key);
    }

    public static String encryptWithKey(String data, String key) {
        // Returns "" if the cipher throws, so callers get an empty string instead of an exception.
        String encrypted = "";
        try {
            encrypted = CipherUtil.encrypt(data, key);
        } catch (Exception e) {
            Logger.exception(e);
        }
        return encrypted;
    }

    public void initDefaults() {
        initAppFlavor(false);
    }

    public void initIdentifiers() {
        // Fallback chain: the SDK id, then the hardware id, then a UUID kept in the config store.
        // The stored UUID keeps the id stable across launches when the first two are empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getQimei();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ScreenUtil.getHardwareId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            String uuid = QDConfig.getInstance().GetSetting("UUID", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = ScreenUtil.getHardwareId();
                if (TextUtils.isEmpty(uuid)) {
                    // The dashes are removed from a random UUID, leaving 32 hex characters, and
                    // the first 15 are kept.
                    uuid = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 15);
                }
                QDConfig.getInstance().SetSetting("UUID", uuid);
            }
            deviceId = uuid;
        }

        // The saved copy is written again only when one of the two sources has a value, so an
        // empty result never overwrites it.
        String preQimei = PreferenceUtils.getString(ApplicationContext.getInstance(), "BEACON_QIMEI", "");
        if (TextUtils.isEmpty(preQimei)) {
            preQimei = UserAction.getQIMEI();
        }
        if (!TextUtils.isEmpty(preQimei)) {
            PreferenceUtils.setString(ApplicationContext.getInstance(), "BEACON_QIMEI", preQimei);
        }
        QDConfig.getInstance().setDeviceId(deviceId);
        // Rebuilt after the id is set so the User-Agent carries the current version and source.
        setUserAgent("Mozilla/mobile");
    }

    public void onForeground(boolean fromBackground) {
    }

    public void onBackground(boolean toBackground) {
    }

    /**
     * Produces 18 '|'-separated fields in a fixed order. With hideLocation the coordinates become
     * "0.0". Fields are not escaped, so the positions hold only while no value contains '|'. A
     * null deviceToken appears as "null".
     */
    public String buildReportParams(boolean hideLocation, double latitude, double longitude) {
        StringBuffer sb = new StringBuffer();
        if (hideLocation) {
            sb.append(getDeviceId());
            sb.append("|");
            sb.append("0.0");
            sb.append("|");
            sb.append("0.0");
            sb.append("|");
            sb.append(versionName);
            sb.append("|");
            sb.append(screenWidth);
            sb.append("|");
            sb.append(screenHeight);
            sb.append("|");
            sb.append(apkSource);
            sb.append("|");
            sb.append(osVersion);
            sb.append("|");
            sb.append(appFlavor);
            sb.append("|");
            sb.append(phoneModel);
            sb.append("|");
            sb.append(deviceToken);
            sb.append("|");
            sb.append(carrier);
            sb.append("|");
            sb.append(manufacturer);
            sb.append("|");
            sb.append(brand);
            sb.append("|");
            sb.append(cpuAbi);
            sb.append("|");
            sb.append(getClientId());
            sb.append("|");
            sb.append(androidId);
            sb.append("|");
            sb.append(getQimei());
        } else {
            sb.append(getDeviceId());
            sb.append("|");
            sb.append(latitude);
            sb.append("|");
            sb.append(longitude);
            sb.append("|");
            sb.append(versionName);
            sb.append("|");
            sb.append(screenWidth);
            sb.append("|");
            sb.append(screenHeight);
            sb.append("|");
            sb.append(apkSource);
            sb.append("|");
            sb.append(osVersion);
            sb.append("|");
            sb.append(appFlavor);
            sb.append("|");
            sb.append(phoneModel);
            sb.append("|");
            sb.append(deviceToken);
            sb.append("|");
            sb.append(carrier);
            sb.append("|");
            sb.append(manufacturer);
            sb.append("|");
            sb.append(brand);
            sb.append("|");
            sb.append(cpuAbi);
            sb.append("|");
            sb.append(getClientId());
            sb.append("|");
            sb.append(androidId);
            sb.append("|");
            sb.append(getQimei());
        }
        return sb.toString();
    }

    /**
     * Produces 19 '|'-separated fields. They include the user id from the token and the current
     * time in milliseconds, so no two calls give the same string.
     */
    public String buildUserInfoString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getDeviceId());
        sb.append("|");
        sb.append(versionName);
        sb.append("|");
        sb.append(screenWidth);
        sb.append("|");
        sb.append(screenHeight);
        sb.append("|");
        sb.append(apkSource);
        sb.append("|");
        sb.append(osVersion);
        sb.append("|");
        sb.append(appFlavor);
        sb.append("|");
        sb.append(phoneModel);
        sb.append("|");
        sb.append(versionCode);
        sb.append("|");
        sb.append(defaultSource);
        sb.append("|");
        sb.append(buildType);
        sb.append("|");
        sb.append(getUserIdFromToken());
        sb.append("|");
        sb.append(System.currentTimeMillis());
        sb.append("|");
        sb.append(releaseFlag);
        sb.append("|");
        sb.append(getQimei());
        sb.append("|");
        sb.append(getClientId());
        sb.append("|");
        // The referrer slot is left empty when there is no referrer, but its separator is still
        // written so the OAID and new QIMEI stay at fixed positions.
        if (networkInfo != null && !TextUtils.isEmpty(networkInfo.referrer)) {
            sb.append(networkInfo.referrer);
        }
        sb.append("|");
        sb.append(getOaid());
        sb.append("|");
        sb.append(getQimeiNew());
        return sb.toString();
    }

    public String getEncryptedInfo() {
        // Encrypts the user-info string with a fixed key. The result is "" if encryption fails.
        return encryptWithKey(buildUserInfoString(), "YOUR_16CHAR_KEY_");
    }

    /** The device config value that ComicHelper copies into ComicConfig; kept in the config store. */
    public String getConfigValue() {
        return QDConfig.getInstance().GetSetting("ConfigValue", "");
    }

    public String getApkSource() {
        return apkSource;
    }

    public String getSystemInfo() {
        String info = "";
        String[] fields = new String[]{"null", "null", "null", "null"};
        FileReader reader = null;
        try {
            reader = new FileReader("/proc/version");
            BufferedReader bufferedReader = new BufferedReader(reader, 8192);
            // The third whitespace token of the first line of /proc/version is the kernel release.
            // For "Linux version 4.4.0 ..." it is "4.4.0". If the read fails, the field keeps the
            // text "null".
            String[] parts = bufferedReader.readLine().split("\\s+");
            if (parts.length > 2) {
                fields[0] = parts[2];
            }
            bufferedReader.close();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        fields[1] = Build.VERSION.RELEASE;
        fields[2] = Build.MODEL;
        fields[3] = Build.DISPLAY;
        for (int i = 0; i < fields.length; i++) {
            info = info + fields[i];
        }
        // The four fields are joined with no separator. Any '|' becomes '_' so the result cannot
        // break pipe-delimited strings.
        return info.replaceAll("\\|", "_");
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserAgentSuffix() {
        return userAgentSuffix;
    }

    public boolean isOfficialPackage() {
        return releaseFlag == 1;
    }

    /**
     * Whether the device is rooted: an su binary stands in one of the usual system folders.
     */
    public boolean isRooted() {
        String[] folders = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/", "/su/bin/"};
        for (String folder : folders) {
            if (new java.io.File(folder + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSpecialChannel() {
        // Unlike isOtherPackage, a failure resets the cache to -1, so the next call tries again.
        if (packageType == -1) {
            try {
                String pkg = ApplicationContext.getInstance().getPackageName();
                if ("com.jaltelio.QDReader".equalsIgnoreCase(pkg)) {
                    packageType = 2;
                } else {
                    packageType = 1;
                }
            } catch (Exception e) {
                Logger.exception(e);
                packageType = -1;
            }
        }
        return packageType == 1;
    }

    /** Whether the account pages use the backup domain (QDPrivateStatSettingActivity); off unless the setting is "1". */
    public boolean useBackupDomain() {
        return "1".equals(QDConfig.getInstance().GetSetting("SettingUseBackupDomain", "0"));
    }

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public void setCrashReportEnabled(boolean enabled) {
        crashReportEnabled = enabled;
    }

    public void setUserAgent(String userAgent) {
        try {
            // Keeps only characters from 0x1F to 0x7F, which drops non-ASCII characters and most
            // control characters. The suffix is appended after that. For source "a b", the suffix
            // ends "/a+b".
            String filtered = userAgent.replaceAll("[^\\x1F-\\x7F]", "");
            StringBuilder sb = new StringBuilder();
            sb.append(" QDReaderAndroid/");
            sb.append(versionName);
            sb.append("/");
            sb.append(versionCode);
            sb.append("/");
            sb.append(URLEncoder.encode(apkSource, "utf-8"));
            this.userAgent = filtered + sb.toString();
            // Stored statically, so callers can read the suffix without the base agent.
            userAgentSuffix = sb.toString();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void setDeviceToken(String token) {
        this.deviceToken = token;
    }

    public void initNetworkInfo() {
        // The result may be null. buildUserInfoString checks for null before reading the referrer.
        networkInfo = HuaweiReferrerFetcher.fetchReferrer(ApplicationContext.getInstance());
    }

    public ReferrerInfo getNetworkInfo() {
        return networkInfo;
    }

    public int getNetType() {
        return netType;
    }

    public int getCacheSize() {
        // Zero means unset and falls back to 12. getPoolSize does the same with 10.
        if (cacheSize == 0) {
            cacheSize = 12;
        }
        return cacheSize;
    }

    public int getPoolSize() {
        if (poolSize == 0) {
            poolSize = 10;
        }
        return poolSize;
    }

    public int getThreadCount() {
        // Recomputed on every call: 42 for a non-main package, 30 otherwise.
        if (isOtherPackage()) {
            threadCount = 42;
        } else {
            threadCount = 30;
        }
        return threadCount;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
