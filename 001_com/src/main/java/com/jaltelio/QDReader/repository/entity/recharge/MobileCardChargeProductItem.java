/*
 * Lists the ChargeProductItem goods offered for one pay type under an id. The goods list stays
 * null until assigned.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

import java.util.List;

public class MobileCardChargeProductItem {

    public String id;
    public String payType;
    public List<ChargeProductItem> goods;

    public MobileCardChargeProductItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
