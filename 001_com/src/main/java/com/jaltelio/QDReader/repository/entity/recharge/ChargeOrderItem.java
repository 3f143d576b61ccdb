/*
 * Holds one charge order as plain public fields: pay type, status, order id, a string payload,
 * result code, message and a JSON promotion object.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ChargeOrderItem {

    public int PayType;
    public int Status;
    public String OrderId;
    public String Data;
    public int Result;
    public String Message;

    public JSONObject Promotion;

    public ChargeOrderItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Sets every field except Promotion, which stays null until it is assigned directly.
     */
    public ChargeOrderItem(int payType, int status, String orderId, String data, int result, String message) {
        PayType = payType;
        Status = status;
        OrderId = orderId;
        Data = data;
        Result = result;
        Message = message;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
