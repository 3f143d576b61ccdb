/*
 * Abstract base for recharge sections. CountSection, PromotionSection, TextSection and
 * TitleSection each return their own type code from getType.
 */
package com.jaltelio.QDReader.component.entity.a;

public abstract class RechargeSection {
    public static final int TYPE_PROMOTION = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_COUNT = 4;
    public static final int TYPE_AD = 5;
    public static final int TYPE_TITLE = 8;

    public abstract int getType();
}
