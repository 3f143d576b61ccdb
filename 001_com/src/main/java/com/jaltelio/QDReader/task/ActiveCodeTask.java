package com.jaltelio.QDReader.task;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Stand-in for the activation-code service (a code is exchanged for coins on the account, a
 * charge of its own): the service and its request are not rebuilt, so no code is ever redeemed;
 * each redeem answers nothing, which the activation-code screen shows as a failed request.
 */
public class ActiveCodeTask {
    private final Activity activity;

    public ActiveCodeTask(Activity activity) {
        this.activity = activity;
    }

    /** The service's answer for the code (Result 0 when redeemed), here always none. */
    public JSONObject redeem(String code) {
        return null;
    }
}
