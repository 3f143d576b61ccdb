/*
 * Holds an order id and extra JSON data. EXTRA_MESSAGE_AUTH_CODE names one key string.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import org.json.JSONObject;

public class PlaceOrderInfo {
    public static final String EXTRA_MESSAGE_AUTH_CODE = "message_auth_code";
    public String orderId;
    public JSONObject extraInfo;
}
