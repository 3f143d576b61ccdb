/*
 * Callback for a tap on a whole-number charge amount, passed as money.
 */
package com.jaltelio.QDReader.fragment.charge;

/**
 *
 * 充值整数点击
 *
 */
public interface ChargeIntSelectListener {

    public void onChargeIntClick(int money);
}
