/*
 * Carries a recharge response with a result code, tip texts, a link, a message and a list of
 * ChargeProductItem offers. It is built empty or filled in one step by the six-argument
 * constructor.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class AlipayRespItem extends ReChargeRespItem {

    /**
     * Result, Tips and Message hide the public fields of the same names in ReChargeRespItem. Code
     * that holds this object as a ReChargeRespItem reads the superclass copies, which neither
     * constructor here sets.
     */
    public int Result;
    public String Tips;
    public String GoodsTip;
    public String TipsUrl;
    public String Message;
    public ArrayList<ChargeProductItem> Data;

    public AlipayRespItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public AlipayRespItem(int result, String tips, String goodsTip, String tipsUrl, ArrayList<ChargeProductItem> data, String message) {
        Result = result;
        Tips = tips;
        GoodsTip = goodsTip;
        TipsUrl = tipsUrl;
        Data = data;
        Message = message;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
