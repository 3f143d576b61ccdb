package com.jaltelio.QDReader.components.entity.charge;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * One entry of a charge promotion's "PromotionConfig" list: the price it applies to
 * ("Condition"), what it gives ("Result": a percentage, an amount off or extra points, as the
 * promotion type says) and the user type it names ("UserTypeName").
 */
public class PromotionItem {
    public double condition;
    public String result;
    public String userTypeName;

    public PromotionItem() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
