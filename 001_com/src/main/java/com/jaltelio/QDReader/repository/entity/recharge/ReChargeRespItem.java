/*
 * Base recharge response: pay type, status, order id, untyped Data, result code, message, tips,
 * app id and a JSON promotion. AlipayRespItem extends it.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ReChargeRespItem {

    public int PayType;
    public int Status;
    public String OrderId;
    public Object Data;
    public int Result;
    public String Message;
    public String Tips;
    public String AppId;
    public JSONObject Promotion;

    public ReChargeRespItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
