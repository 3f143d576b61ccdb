/*
 * Base for the recharge-screen row models. Subclasses such as the gear, pay-button, pay-way and ad
 * models each return a fixed TYPE_ constant.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public abstract class ChargeViewModel {
    public static final int TYPE_GEAR = 2;
    public static final int TYPE_PAY_BUTTON = 3;
    public static final int TYPE_CHARGE_WAY = 4;
    public static final int TYPE_AD = 5;
    public static final int TYPE_PHONE = 6;
    public static final int TYPE_CARD = 7;
    public static final int TYPE_PROMPT = 8;

    /**
     * Returns one of the TYPE_ codes above to name this row's kind.
     */
    public abstract int getType();
}
