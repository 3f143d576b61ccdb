/*
 * Lists the ChargeProductItem goods offered under one id and one pay-type string.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import java.util.List;

public class MobileCardChargeProductItem {
    public String id;
    public String payType;
    public List<ChargeProductItem> goods;

    public MobileCardChargeProductItem() {

    }
}
