/*
 * Process-wide singleton that loads an external login SDK at runtime and holds the state the login
 * page reads: custom view configs keyed by id, the theme config and the result dispatcher. initSdk
 * and initSdkWithAppKeys store credentials through CredentialManager and start an app-id lookup
 * when none is stored. Then, unless an AuthPrefs flag blocks loading, they run checkSdkFile, which
 * picks either the SDK copy on disk or the bundled bytes and rebuilds SdkLoader's class loader.
 * After that, initSdkImpl calls getInstance and init on the SDK's entry class by reflection. A
 * failure at either stage clears SdkLoader's cache. The page helpers pause or close whatever page
 * AuthPageHelper currently holds.
 */
package com.unicom.xiaowo.account.shield.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.unicom.xiaowo.account.shield.LoginThemeConfig;
import com.unicom.xiaowo.account.shield.util.AppIdStore;
import com.unicom.xiaowo.account.shield.util.AuthPageHelper;
import com.unicom.xiaowo.account.shield.util.AuthPrefs;
import com.unicom.xiaowo.account.shield.util.ByteUtils;
import com.unicom.xiaowo.account.shield.util.Log2;
import com.unicom.xiaowo.account.shield.util.SdkBytesProvider;
import com.unicom.xiaowo.account.shield.util.SdkLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AuthSdkManager {
    /**
     * Custom views for the auth page, keyed by view id. registerViewConfig fills it and
     * clearViewConfigs empties it; registering an id again replaces the earlier config.
     */
    private HashMap<String, AuthRegisterViewConfig> viewConfigs;
    /**
     * Null until setThemeConfig runs; getThemeConfig builds a default on first read, so its
     * callers never get null.
     */
    private LoginThemeConfig themeConfig;
    /**
     * OneLoginManager.openLoginPage sets this before it starts the login activity, so the page can
     * report its result through it.
     */
    private ResultDispatcher callback;
    /**
     * volatile, so the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile AuthSdkManager instance;

    private AuthSdkManager() {
        // AppMethodBeat.i and o bracket the method for trace timing with the same id; every exit
        // path, including early returns and catch blocks, calls o.
        AppMethodBeat.i(91601);
        this.viewConfigs = new HashMap<>();
        this.themeConfig = null;
        AppMethodBeat.o(91601);
    }

    /**
     * 比较两个版本字符串下标 5 到 9 的字节
     *
     * @param version1 version1
     * @param version2 version2
     * @return 1: 一致 0: 不一致或出错
     */
    private int matchFromIndexFive(String version1, String version2) {
        AppMethodBeat.i(91697);
        // Both strings are encoded with the platform default charset. If either has fewer than 10
        // bytes, the index throws ArrayIndexOutOfBoundsException; a null argument throws
        // NullPointerException. Both are caught below and give 0. Bytes 0 to 4 are never compared,
        // so two strings that differ only there still give 1.
        try {
            byte[] v1Arr = version1.getBytes();
            byte[] v2Arr = version2.getBytes();
            for (int i = 0; i < 5; i++) {
                if (v1Arr[5 + i] != v2Arr[5 + i]) {
                    AppMethodBeat.o(91697);
                    return 0;
                }
            }
            AppMethodBeat.o(91697);
            return 1;
        } catch (Exception e) {
            AppMethodBeat.o(91697);
            return 0;
        }
    }

    public static AuthSdkManager getInstance() {
        AppMethodBeat.i(91604);
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AuthSdkManager.class) {
                if (instance == null) {
                    instance = new AuthSdkManager();
                }
            }
        }
        AuthSdkManager authSdkManager = instance;
        AppMethodBeat.o(91604);
        return authSdkManager;
    }

    private void initSdkImpl(Context context, String appId, String appKey) {
        AppMethodBeat.i(91619);
        try {
            // The class must come from the loader that checkSdkFile prepared with
            // SdkLoader.initClassLoader, so this method only works after that step. The receiver
            // passed to the static getInstance is ignored. The singleton it returns then receives
            // init(context, appId, appKey). Any reflection or init failure lands in the catch
            // block, which clears SdkLoader's cache.
            Class clazz = SdkLoader.getClassLoader().loadClass(new String(ByteUtils.decode("")));
            Object instance = clazz.getMethod("getInstance").invoke(clazz);
            clazz.getMethod("init", Context.class, String.class, String.class).invoke(instance, context, appId, appKey);
        } catch (Exception e) {
            e.printStackTrace();
            SdkLoader.clearCache(context);
        }
        AppMethodBeat.o(91619);
    }

    /**
     * 检查版本
     *
     * @param context context
     */
    private boolean checkSdkFile(Context context) {
        AppMethodBeat.i(91649);
        InputStream inputStream = null;
        try {
            // Reads the SDK bytes on disk and their version string. The bundled bytes are fetched
            // up front, so they are ready if the disk copy is rejected.
            inputStream = SdkLoader.openSdkStream(context);
            byte[] bytes = SdkLoader.readBytes(inputStream);
            String version = SdkLoader.readVersion(bytes);
            byte[] bundledBytes = SdkBytesProvider.getBundledSdk();

            // matchLocal ends true only when the disk version passes the byte 5 to 9 family check
            // and is not below the reference by String.compareTo. That comparison is
            // lexicographic, so for example "2.10" counts as lower than "2.9".
            boolean matchLocal = false;
            if (!TextUtils.isEmpty(version)) {
                if (matchFromIndexFive("", version) == 1) { //是我们sdk版本
                    if ("".compareTo(version) <= 0) {   //读取到的版本不低于当前版本
                        matchLocal = true;
                    }
                } else {
                    Log2.info("Different SDK");
                }
            }

            Log2.info("read " + (matchLocal ? 1 : 0));
            // A rejected or empty version writes the bundled bytes; an accepted one writes the
            // disk bytes back.
            if (!matchLocal) {
                //当前版本大不一致，需要重新释放一下
                SdkLoader.writeBundledSdk(context, bundledBytes);
            } else {
                SdkLoader.writeSdk(context, bytes);
            }
            // Whatever loadSdkData returns is written, and the class loader is rebuilt from it.
            // initSdkImpl then loads classes from this state.
            SdkLoader.writeSdk(context, SdkLoader.loadSdkData(context));
            SdkLoader.initClassLoader(context);
            // The cache is cleared only on the path where the bundled copy was written.
            if (!matchLocal) {
                SdkLoader.clearCache(context);
            }
        } catch (Exception e) {
            // Any exception in the steps above returns false; both init methods then clear the
            // cache and skip initSdkImpl.
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both the success and the failure path. A close error is only printed and
            // does not change the returned value.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(91649);
        }
        return true;
    }

    public static String getEmptyString() {
        return "";
    }

    public void onActivityFocusChanged(Activity activity, boolean hasFocus) {
    }

    /**
     * Closes the page that AuthPageHelper holds and drops the reference, so a later pause or
     * finish finds nothing. With no page it does nothing, and exceptions are swallowed.
     */
    public void finishAuthPage(Context context) {
        AppMethodBeat.i(91678);
        try {
            if (AuthPageHelper.getInstance().getAuthPage() != null) {
                AuthPageHelper.getInstance().getAuthPage().close();
                AuthPageHelper.getInstance().clearAuthPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91678);
    }

    public void registerViewConfig(Context context, String viewId, AuthRegisterViewConfig viewConfig) {
        AppMethodBeat.i(91686);
        try {
            // An empty id or a null config is ignored. The map is recreated if it has become null.
            if (!TextUtils.isEmpty(viewId) && viewConfig != null) {
                if (this.viewConfigs == null) {
                    this.viewConfigs = new HashMap<>();
                }
                this.viewConfigs.put(viewId, viewConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91686);
    }

    /**
     * Entry for the OneLogin credentials. saveCredentials also stores the application context that
     * the token path needs.
     */
    public void initSdk(final Context context, final String appId, final String appKey) {
        AppMethodBeat.i(91665);
        CredentialManager.getInstance().saveCredentials(context, appId, appKey);
        String strTmp = AppIdStore.getOneLoginAppId(context);
        // With no OneLogin app id stored, the id is fetched asynchronously. The callback ignores
        // the outcome, so the SDK load below does not wait for it.
        if (TextUtils.isEmpty(strTmp)) {
            CredentialManager.getInstance().fetchAppIdType1(context, new TokenCallback() {
                @Override
                public void onResult(String result) {
                }
            });
        }
        try {

            // Loading runs only when neither AuthPrefs flag is set. A false result from
            // checkSdkFile clears the cache instead of calling initSdkImpl.
            if (!AuthPrefs.disableSdkLoad && !AuthPrefs.skipSdkLoad) {
                if (checkSdkFile(context)) {
                    initSdkImpl(context, appId, appKey);
                } else {
                    SdkLoader.clearCache(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91665);
    }

    public void setThemeConfig(LoginThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    public void setCallback(ResultDispatcher callback) {
        this.callback = callback;
    }

    public ResultDispatcher getCallback() {
        return this.callback;
    }

    public void pauseAuthPage(Context context) {
        AppMethodBeat.i(91682);
        try {
            if (AuthPageHelper.getInstance().getAuthPage() != null) {
                AuthPageHelper.getInstance().getAuthPage().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91682);
    }

    /**
     * Follows the same sequence as initSdk, but stores the credentials with saveCredentialsAlt and
     * looks up the OnePass app id, which is type 2.
     */
    public void initSdkWithAppKeys(final Context context, final String appId, final String appKey) {
        AppMethodBeat.i(91672);
        CredentialManager.getInstance().saveCredentialsAlt(context, appId, appKey);
        String strTmp = AppIdStore.getOnePassAppId(context);
        if (TextUtils.isEmpty(strTmp)) {
            CredentialManager.getInstance().fetchAppIdType2(context, new TokenCallback() {
                @Override
                public void onResult(String result) {
                }
            });
        }
        try {
            if (!AuthPrefs.disableSdkLoad && !AuthPrefs.skipSdkLoad) {
                if (checkSdkFile(context)) {
                    initSdkImpl(context, appId, appKey);
                } else {
                    SdkLoader.clearCache(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91672);
    }

    public LoginThemeConfig getThemeConfig() {
        AppMethodBeat.i(91612);
        if (this.themeConfig == null) {
            // The default comes from an empty Builder. It is cached, so later setThemeConfig calls
            // are the only way to replace it.
            this.themeConfig = new LoginThemeConfig.Builder().build();
        }
        LoginThemeConfig loginThemeConfig = this.themeConfig;
        AppMethodBeat.o(91612);
        return loginThemeConfig;
    }

    public void clearViewConfigs() {
        AppMethodBeat.i(91689);
        try {
            if (this.viewConfigs != null) {
                this.viewConfigs.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91689);
    }

    public HashMap<String, AuthRegisterViewConfig> getViewConfigs() {
        // Returns the live map, not a copy, so callers that change it change the stored configs.
        return this.viewConfigs;
    }
}
