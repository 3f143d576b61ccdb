// Stand-in for the one-login SDK's SIM reader (not served): reads the SIM's operator code
// (MCC+MNC) from the TelephonyManager, which needs no permission; the flag tells whether
// READ_PHONE_STATE is granted, which nothing read here needs.
package com.geetest.onelogin.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SimInfoProvider {

    private static final SimInfoProvider INSTANCE = new SimInfoProvider();

    private String simOperator = "";

    public static SimInfoProvider getInstance() {
        return INSTANCE;
    }

    public void loadSimInfo(Context context, boolean hasReadPhoneState) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager != null ? manager.getSimOperator() : null;
        simOperator = code != null ? code : "";
    }

    String getSimOperator() {
        return simOperator;
    }
}
