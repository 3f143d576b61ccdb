package com.jaltelio.QDReader.components.entity.charge;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * The order a charge way is about to place: the amount chosen (in yuan, as text) with its points,
 * the product and account it is for, and the phone number or prepaid card it is paid with.
 * The amount set with setMoney is the one getAmount reads.
 */
public class ChargeInfo {
    private int chargeType;
    /** -1 until a pay channel is chosen (the tabs test -1, 0 and 1). */
    private int payChannel = -1;
    private String productId = "";
    private String accountId = "";
    private String money;
    private String dianNumber;
    private String dianText;
    private String qidianBiText;
    private String mobile;
    private String cardNumber;
    private String cardPassword;
    private String cardAmount;
    private String cardValue;
    private String operatorId;

    public ChargeInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public int getChargeType() {
        return chargeType;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getProductId() {
        return productId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAmount() {
        return money;
    }

    public void setDianNumber(String dianNumber) {
        this.dianNumber = dianNumber;
    }

    public void setDianText(String dianText) {
        this.dianText = dianText;
    }

    public void setQidianBiText(String qidianBiText) {
        this.qidianBiText = qidianBiText;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public String getCardAmount() {
        return cardAmount;
    }

    public String getCardValue() {
        return cardValue;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public String toString() {
        return "ChargeInfo{chargeType=" + chargeType + ", payChannel=" + payChannel + ", productId=" + productId
                + ", money=" + money + ", dianNumber=" + dianNumber + "}";
    }
}
