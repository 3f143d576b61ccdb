/*
 * Shared settings for the phone code login screens, kept as one instance. SingletonHolder creates
 * that instance when the holder class is first initialized, and getInstance is the public entry
 * point. The fields cover the callback, app logo, two agreement names and links, colors, corner
 * radius, dark mode, phone-only login, immersive status bar and the skip key and guid.
 * parseContentValues fills them from a ContentValues. Only the callback and the phone-only flag
 * have setters.
 */
package com.ixlefen.ywlogin.ui.phone;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

/**
 * 手机验证码登录--页面配置
 */
public class PhoneCodeConfig {
    private LoginCallbackAdapter callback;
    /**
     * 应用的Logo资源ID
     */
    private Integer appLogoResId;
    /**
     * 用户协议1名称
     */
    private String agreementOneName;
    /**
     * 用户协议1的跳转地址
     */
    private String agreementOneUrl;
    /**
     * 用户协议2的名称
     */
    private String agreementTwoName;
    /**
     * 用户协议2的跳转地址
     */
    private String agreementTwoUrl;
    /**
     * 用户协议名称的颜色值
     */
    private String agreementNameColor;
    /**
     * 登录/绑定按钮 -- 可点击状态 -- 呈现颜色值
     */
    private String normalColor;

    /**
     * 登录/绑定按钮 -- 不可点击状态 -- 呈现颜色值
     */
    private String disableColor;
    /**
     * 按钮的圆角值
     */
    private int cornersRadius = 0;
    /**
     * 是否为夜览模式
     */
    private boolean darkMode = false;
    /**
     * 是否只使用手机号、验证码登录/绑定
     * 默认为false
     */
    private boolean isOnlyPhoneCodeLogin = false;
    /**
     * 是否使用沉浸式状态栏
     */
    private boolean immersiveStatusBar;


    /**
     * 跳过按钮的key
     */
    private String ywkey;
    /**
     * 跳过按钮的ywGuid
     */
    private String ywguid;

    static {
        vmppro.init(1645);
        vmppro.init(1644);
        vmppro.init(1643);
        vmppro.init(1642);
        vmppro.init(1641);
        vmppro.init(1640);
        vmppro.init(1639);
        vmppro.init(1638);
        vmppro.init(1637);
        vmppro.init(1636);
        vmppro.init(1635);
        vmppro.init(1634);
        vmppro.init(1633);
        vmppro.init(1632);
        vmppro.init(1631);
        vmppro.init(1630);
        vmppro.init(1629);
        vmppro.init(1628);
        vmppro.init(1627);
        vmppro.init(1626);
        vmppro.init(1625);
    }


    /**
     * Private, so the holder's static block is the only place that creates an instance.
     */
    private PhoneCodeConfig() {
    }


    /**
     * The JVM runs a class's static initializer once, so INSTANCE is created a single time and its
     * creation is serialized across threads.
     */
    private static class SingletonHolder {
        private static final PhoneCodeConfig INSTANCE;

        static {
            vmppro.init(1680);
            AppMethodBeat.i(52916);
            INSTANCE = new PhoneCodeConfig();
            AppMethodBeat.o(52916);
        }

        static native PhoneCodeConfig _access$000();
    }


    public static native PhoneCodeConfig getInstance();


    /**
     * 获取协议名称的颜色值
     */

    public native int getAgreementNameColor();


    @NonNull
    public native LoginCallbackAdapter getCallback();


    public native Integer getAppLogoResId();


    public native String getAgreementOneName();


    public native String getAgreementOneUrl();


    public native String getAgreementTwoName();


    public native String getAgreementTwoUrl();


    public native String getNormalColor();


    public native String getDisableColor();


    public native int getCornersRadius();


    public native String getYWKey();


    public native String getYWGuid();


    public native boolean isDarkMode();


    /**
     * No field named phoneCodeLogin exists, so this flag is kept apart from isOnlyPhoneCodeLogin.
     */
    public native boolean isPhoneCodeLogin();


    public native boolean isImmersiveStatusBar();


    /**
     * No field backs this flag directly.
     */
    public native boolean isSupportSkip();


    /**
     * 是否只使用手机号、验证码登录/绑定
     */

    public native boolean isOnlyPhoneCodeLogin();


    /**
     * 设置是否只使用手机号、验证码登录/绑定
     */

    public native void setOnlyPhoneCodeLogin(boolean onlyPhoneCodeLogin);


    /**
     * Replaces the callback the screens report to; getCallback promises a non-null value.
     */
    public native void setCallback(LoginCallbackAdapter callback);


    /**
     * 解析配置
     */
    public native void parseContentValues(ContentValues contentValues);
}
