/*
 * Collects what a payment request needs. The qdAmount and money amount are fixed at construction.
 * The carrier phone number, the card serial and password, and the verify ratio are filled in by
 * setters as the pay way requires.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class PayRequestInfo {
    private final long mQdAmount;
    private final double mAmount;

    //运营商
    private String mPhoneNumber;

    //充值卡
    private String mCardSn;
    private String mCardPwd;
    /**
     * Starts at -1 rather than 0, so getVerifyRatio returns -1 until setVerifyRatio is called.
     */
    private double mVerifyRatio = -1;

    public PayRequestInfo(long qdAmount, double amount) {
        this.mQdAmount = qdAmount;
        this.mAmount = amount;
    }

    public long getQdAmount() {
        return mQdAmount;
    }

    public double getAmount() {
        return mAmount;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public String getCardSn() {
        return mCardSn;
    }

    public void setCardSn(String cardSn) {
        mCardSn = cardSn;
    }

    public String getCardPwd() {
        return mCardPwd;
    }

    public void setCardPwd(String cardPwd) {
        mCardPwd = cardPwd;
    }

    public double getVerifyRatio() {
        return mVerifyRatio;
    }

    public void setVerifyRatio(double verifyRatio) {
        mVerifyRatio = verifyRatio;
    }
}
