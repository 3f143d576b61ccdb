package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.core.config.QDConfig;

/**
 * Decides who receives the charge results: the pay SDK (YWPayCore, through which RechargeManager
 * places and pays every order) or the app's own receivers. The WeChat pay entry hands the callback
 * to the SDK's activity when this is on.
 */
public final class ChargeReceiverRegistrar {

    private ChargeReceiverRegistrar() {
    }

    /**
     * Read from the config store under "SettingUseIxlefenPay"; on unless it is set to "0".
     */
    public static boolean shouldUseIxlefenPay() {
        return !"0".equals(QDConfig.getInstance().GetSetting("SettingUseIxlefenPay", "1"));
    }
}
