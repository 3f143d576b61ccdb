/*
 * Pairs an amount and a ratio with a GearsPromotionInfo. setPromotion replaces the promotion
 * outright. updatePromotion stores the new one but keeps the old productId when the new one has
 * none.
 */
package com.jaltelio.QDReader.component.entity.a;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PromotionItem {
    public long amount;
    public double ratio;
    private GearsPromotionInfo promotion;

    public GearsPromotionInfo getPromotion() {
        return promotion;
    }

    /**
     * 只更新信息，更新过程中保留 productId
     */
    public void updatePromotion(GearsPromotionInfo promotion) {
        // Matrix tracing marks method entry and exit with the same id.
        AppMethodBeat.i(114906);
        // Example: old productId "p1", new one blank, so the new object gets "p1". A null argument
        // throws only when the old productId is non-blank.
        if (this.promotion != null && !StringUtils2.isBlank(this.promotion.productId)
                && StringUtils2.isBlank(promotion.productId)) {
            promotion.productId = this.promotion.productId;
        }
        this.promotion = promotion;
        AppMethodBeat.o(114906);
    }

    public void setPromotion(GearsPromotionInfo promotion) {
        this.promotion = promotion;
    }
}
