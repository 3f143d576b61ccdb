/*
 * Carries a recharge response as public mutable fields; Data is an untyped Object and Promotion
 * stays a raw JSONObject, so callers must cast or parse them themselves.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ReChargeRespItem {
    public String AppId;

    public int PayType;

    public Object Data;

    public String Tips;

    public int Result;

    public String Message;


    public String OrderId;

    public int Status;

    public JSONObject Promotion;

    public ReChargeRespItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
