// Stand-in for the one-login SDK's operator lookup (not served): the SIM's operator code
// (MCC+MNC), and its carrier as the SDK's auth factory names them ("CM" China Mobile, "CU" China
// Unicom, "CT" China Telecom, by their public network codes), or "" when there is none. The flag
// of the SDK's calls, whose meaning no caller shows, changes nothing here.
package com.geetest.onelogin.util;

import android.content.Context;

public final class OperatorProvider {

    private static OperatorProvider instance;

    private final Context context;

    private OperatorProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized OperatorProvider getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorProvider(context);
        }
        return instance;
    }

    public String getOperator(boolean flag) {
        SimInfoProvider sim = SimInfoProvider.getInstance();
        sim.loadSimInfo(context, false);
        return sim.getSimOperator();
    }

    public String getOperatorType(boolean flag) {
        String code = getOperator(flag);
        switch (code) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CM";
            case "46001": case "46006": case "46009":
                return "CU";
            case "46003": case "46005": case "46011":
                return "CT";
            default:
                return "";
        }
    }
}
