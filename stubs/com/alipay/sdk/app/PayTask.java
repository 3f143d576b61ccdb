/*
 * Stand-in for the Alipay SDK's PayTask, the entry point through which the app hands an order
 * to the Alipay billing service, which cannot be had here. Every payment answers unpaid (the
 * user cancelled, resultStatus 6001); only a test's own call to setNextResult gives another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Waited on while the pay page is open; H5PayActivity wakes it when it closes. */
    public static final Object lock = new Object();

    private static final String UNPAID = "resultStatus={6001};memo={};result={}";

    private static String nextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the answer of the next pay call. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }
}
