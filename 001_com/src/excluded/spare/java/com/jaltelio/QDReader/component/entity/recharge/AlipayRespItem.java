/*
 * Adds a result code, tip texts, a tip link, a message and a list of product entries to the fields
 * of ReChargeRespItem.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import java.util.ArrayList;

public class AlipayRespItem extends ReChargeRespItem {
    public int Result;
    public String Tips;
    public String GoodsTip;
    public String TipsUrl;
    public ArrayList<ChargeProductItem> Data;
    public String Message;

    public AlipayRespItem(){
        super();
    }

    /**
     * The list is stored by reference, not copied.
     */
    public AlipayRespItem(int result,String tips,String goodsTip,String tipsUrl, ArrayList<ChargeProductItem> data,String message){
        Result = result;
        Tips = tips;
        GoodsTip = goodsTip;
        TipsUrl = tipsUrl;
        Data = data;
        Message = message;
    }
}
