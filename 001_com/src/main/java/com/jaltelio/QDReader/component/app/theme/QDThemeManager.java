/*
 * Reads and writes night-mode and eye-protection settings as integers stored as strings in
 * QDConfig, caching each parsed value in a shared concurrent map. Setters write through to both
 * config and cache, and clearCache forces the next read to parse the config again. getThemeColor
 * and getEyeProtectionColor turn these settings into an ARGB overlay color.
 */
package com.jaltelio.QDReader.component.app.theme;

import androidx.annotation.ColorInt;

import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.config.QDConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 夜间模式主题相关常用方法。
 */
public class QDThemeManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeType {
    }

    /**
     * Holds the last value read or written for each setting key; entries stay until clearCache.
     */
    private static ConcurrentHashMap<String, Integer> valueCache = new ConcurrentHashMap<>();

    public static void clearCache(){
        valueCache.clear();
    }

    @ColorInt
    public static int getDefaultColor(){
        return 0;
    }

    public static int getDefaultType(){
        return 1002;
    }

    /*
     * 获取白天/夜间模式
     */
    public static int getNightMode() {
        return getSetting("SettingIsNight", 0);
    }

    /**
     * 设置白天/夜间模式
     */
    public static void setNightMode(int value) {
        setSetting("SettingIsNight", value);
    }

    /**
     * 切换白天/夜间模式
     */
    public static void toggleNightMode() {
        // Any stored value other than 1 flips to 1.
        int theme = getNightMode() == 1 ? 0 : 1;
        setNightMode(theme);
    }

    public static int getEyeProtection() {
        return getSetting("SettingIsEyeProtection", 0);
    }

    public static void setEyeProtection(int value) {
        setSetting("SettingIsEyeProtection", value);
    }

    public static void toggleEyeProtection() {
        int eyeProtection = getEyeProtection() == 1 ? 0 : 1;
        setEyeProtection(eyeProtection);
    }

    public static void setEyeProAlphaValue(int alpha) {
        setSetting("SettingEyeProAlphaValue", alpha);
    }


    public static void setEyeProBlueValue(int blue) {
        setSetting("SettingEyeProBlueValue", blue);
    }

    private static int getSetting(String key, int defaultValue) {
        Integer cached = valueCache.get(key);
        if (cached != null) {
            return cached;
        } else {
            // Integer.parseInt throws NumberFormatException if the stored string is not an
            // integer; the default is passed to the config in its string form.
            int value = Integer.parseInt(QDConfig.getInstance().GetSetting(key, String.valueOf(defaultValue)));
            valueCache.put(key, value);
            return value;
        }
    }

    private static void setSetting(String key, int value) {
        QDConfig.getInstance().SetSetting(key, String.valueOf(value));
        valueCache.put(key, value);
    }


    /**
     * 获取夜间模式的当前颜色值。
     */
    @ColorInt
    public static int getThemeColor() {
        int color = getDefaultColor();
        if (getNightMode() != 1) {
            color = 0;
        }

        // Eye protection is layered onto the base color with ColorUtil.compositeColor.
        if (getEyeProtection() == 1)
            color = ColorUtil.compositeColor(color, getEyeProtectionColor());

        return color;
    }

    /**
     * 获取护眼模式颜色值
     */
    @ColorInt
    public static int getEyeProtectionColor() {
        int alphaValue = getSetting("SettingEyeProAlphaValue", 5);
        int blueValue = getSetting("SettingEyeProBlueValue", 30);
        // Percent settings scale to alpha bytes: the default alpha setting 5 gives 5/100·0.5·255 =
        // 6.375, truncated to 6, and the default blue setting 30 gives 30/100·0.2·255 = 15.3,
        // truncated to 15 and placed as the alpha of the fixed RGB below.
        int alpha = (int) (alphaValue / 100.0F * 0.5 * 255.0) & 0xff;
        int blue = ((int) (blueValue / 100.0F * 0.2 * 255.0) & 0xff) << 24 | 0xff7800;
        int color = 0 | (alpha << 24);
        // At night only the tinted color is returned, without the extra alpha layer.
        if (getNightMode() == 1){
            return blue;
        }
        return ColorUtil.compositeColor(color, blue);
    }
}
