/*
 * Holds a charge order's pay type, status, order id, payload string, result code and message, plus
 * a promotion JSON object.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import org.json.JSONObject;

public class ChargeOrderItem {
    public int PayType;
    public int Status;
    public String OrderId;
    public String Data;
    public int Result;
    public String Message;
    public JSONObject Promotion;
    public ChargeOrderItem(){

    }

    /**
     * This constructor does not set Promotion, which stays null until it is assigned.
     */
    public ChargeOrderItem(int payType, int status, String orderId, String data, int result,String message){
        PayType = payType;
        Status = status;
        OrderId = orderId;
        Data = data;
        Result = result;
        Message = message;
    }
}
