/*
 * Reads and writes the user's recharge choices as string settings in the shared QDConfig store:
 * the last charge way, the way currently selected, the last amount for each wallet, and the last
 * phone-bill and phone-card entries. Each getter rebuilds its value from stored strings with an
 * empty or "0" default, so it returns a usable value before anything was saved. Numbers are stored
 * in their String.valueOf form and parsed back with Double.parseDouble or Integer.parseInt. One
 * instance is shared through getIntence, and its methods all go through the same config object, so
 * a value written by a setter is what the matching getter returns later.
 */
package com.jaltelio.QDReader.component.recharge;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.ChannelConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.module.R;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayItem;

public class ChargeInfoSetManager {
    /**
     * Created on the first getIntence call and then kept in this static field.
     */
    private static ChargeInfoSetManager instance;
    /**
     * Setting keys for the last amount of each wallet and for the user name; a setter and its
     * getter must use the same key to meet.
     */
    private String alipayKey = "alipayLastPay";
    private String weixinPayKey = "weixinpayLastPay";
    private String qqWalletKey = "qqWalletLastPay";
    private String userNameKey = "userNameKey";
    private QDConfig config = QDConfig.getInstance();

    /**
     * The static synchronized method and the inner block lock the same class monitor, so only one
     * thread can create the instance; the first call creates it and every later call returns that
     * same object.
     */
    public static synchronized ChargeInfoSetManager getIntence() {
        ChargeInfoSetManager chargeInfoSetManager;
        synchronized (ChargeInfoSetManager.class) {
            if (instance == null) {
                instance = new ChargeInfoSetManager();
            }
            chargeInfoSetManager = instance;
        }
        return chargeInfoSetManager;
    }

    /**
     * The stored key decides the branch: with a non-empty key the saved name and uri are returned
     * as stored, even if those two are empty; with an empty key a default is built from string
     * resources with an empty Uri.
     */
    public ChargeWayItem getLastChargeItem() {
        String key = this.config.GetSetting("SettingLastChargeKey1", "");
        String url = this.config.GetSetting("SettingLastChargeUrl1", "");
        String name = this.config.GetSetting("SettingLastCharge1", "");
        ChargeWayItem item = new ChargeWayItem();

        if (!TextUtils.isEmpty(key)) {
            item.Key = key;
            item.Name = name;
            item.Uri = url;
        } else {
            // no last charge saved: fall back to the channel's default payment
            if (ChannelConfig.isPayPalChannel()) {
                key = ApplicationContext.getInstance().getString(R.string.charge_channel_paypal);
                name = ApplicationContext.getInstance().getString(R.string.charge_paypal);
            } else {
                key = ApplicationContext.getInstance().getString(R.string.charge_channel_weixin);
                name = ApplicationContext.getInstance().getString(R.string.charge_weixin);
            }
            item.Key = key;
            item.Name = name;
            item.Uri = "";
        }

        return item;
    }

    /**
     * With nothing saved, the "0" default gives 0.0; stored text that is not a number makes
     * parseDouble throw NumberFormatException.
     */
    public double getAlipayLastPay() {
        return Double.parseDouble(this.config.GetSetting(this.alipayKey, "0"));
    }

    public double getQQWalletLastPay() {
        return Double.parseDouble(this.config.GetSetting(this.qqWalletKey, "0"));
    }

    /**
     * Unlike getLastChargeItem there is no fallback, so with nothing saved all three fields are
     * empty strings.
     */
    public ChargeWayItem getSelectedChargeWay() {
        String key = this.config.GetSetting("SettingSelectedChargeWayKey", "");
        String name = this.config.GetSetting("SettingSelectedChargeWayName", "");
        String url = this.config.GetSetting("SettingSelectedChargeWayUrl", "");
        ChargeWayItem item = new ChargeWayItem();
        item.Key = key;
        item.Name = name;
        item.Uri = url;

        return item;
    }

    public double getWeiXinpayLastPay() {
        return Double.parseDouble(this.config.GetSetting(this.weixinPayKey, "0"));
    }

    /**
     * Stored as String.valueOf text, e.g. 12.5 is written as "12.5" and getAlipayLastPay parses it
     * back to 12.5.
     */
    public void setAlipayLastPay(double lastPay) {
        this.config.SetSetting(this.alipayKey, String.valueOf(lastPay));
    }

    public void setQQWalletLastPay(double lastPay) {
        this.config.SetSetting(this.qqWalletKey, String.valueOf(lastPay));
    }

    /**
     * The three keys are written one after another; if a write throws, the exception is only
     * printed, so keys already written keep the new value and the rest keep their old ones.
     */
    public void setSelectedChargeWay(String key, String name, String url) {
        try {
            this.config.SetSetting("SettingSelectedChargeWayKey", key);
            this.config.SetSetting("SettingSelectedChargeWayName", name);
            this.config.SetSetting("SettingSelectedChargeWayUrl", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserName(String name) {
        this.config.SetSetting(this.userNameKey, name);
    }

    public void setWeiXinpayLastPay(double lastPay) {
        this.config.SetSetting(this.weixinPayKey, String.valueOf(lastPay));
    }

    /**
     * The phone-bill charge last filled in (ChargeMobileView): the number, the operator and the
     * price of the chosen amount; empty and 0 until one was saved.
     */
    public MessageChargeInfo getMessageChargeInfo() {
        MessageChargeInfo info = new MessageChargeInfo();
        info.phoneNum = this.config.GetSetting("SettingMessageChargePhone", "");
        info.operator = this.config.GetSetting("SettingMessageChargeOperator", "");
        info.price = Double.parseDouble(this.config.GetSetting("SettingMessageChargePrice", "0"));
        return info;
    }

    /**
     * Keeps the operator and price; the number only when savePhoneNum is set.
     */
    public void saveMessageChargeInfo(String phoneNum, String operator, double price, boolean savePhoneNum) {
        // When savePhoneNum is false the stored number is left as it was, not cleared, so
        // getMessageChargeInfo can return an older number together with the new operator and
        // price.
        if (savePhoneNum) {
            this.config.SetSetting("SettingMessageChargePhone", phoneNum);
        }
        this.config.SetSetting("SettingMessageChargeOperator", operator);
        this.config.SetSetting("SettingMessageChargePrice", String.valueOf(price));
    }

    /**
     * The phone-card charge last made: the card's operator and its value; empty and 0 until one
     * was saved.
     */
    public CardChargeInfo getCardChargeInfo() {
        CardChargeInfo info = new CardChargeInfo();
        info.operator = this.config.GetSetting("SettingCardChargeOperator", "");
        // The value was stored with String.valueOf(int), so parseInt reads it back, e.g.
        // saveCardChargeInfo(op, 50) stores "50" and this yields 50.
        info.cardValue = Integer.parseInt(this.config.GetSetting("SettingCardChargeValue", "0"));
        return info;
    }

    public void saveCardChargeInfo(String operator, int cardValue) {
        this.config.SetSetting("SettingCardChargeOperator", operator);
        this.config.SetSetting("SettingCardChargeValue", String.valueOf(cardValue));
    }

    /**
     * Filled by getMessageChargeInfo; changing its fields writes nothing back to the config.
     */
    public static class MessageChargeInfo {
        public String phoneNum;
        public String operator;
        public double price;
    }

    /**
     * Filled by getCardChargeInfo; like MessageChargeInfo it is a detached copy of the stored
     * values.
     */
    public static class CardChargeInfo {
        public String operator;
        public int cardValue;
    }
}
