package com.jaltelio.QDReader.core.config;

/**
 * The channel switch that ChargeInfoSetManager needs for its default charge way: whether this
 * install charges through PayPal. Off unless its setting is "1".
 */
public class ChannelConfig {

    public static boolean isPayPalChannel() {
        return "1".equals(QDConfig.getInstance().GetSetting("SettingPayPalChannel", "0"));
    }
}
