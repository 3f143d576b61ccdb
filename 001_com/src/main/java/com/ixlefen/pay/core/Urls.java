/*
 * Keeps base URLs of the payment service for the debug, pre, online and dev environments, plus
 * bare host names for debug and its IPv6 variant. It declares native methods around them: initUrl
 * takes an environment setting, each getter returns one endpoint URL, and buildHostMapForIpv6
 * returns a map of hosts. The static initializer runs the vmppro.init calls first and then creates
 * mUrls empty.
 */
package com.ixlefen.pay.core;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import shellsuperv.vmppro;

public class Urls {
    /**
     * All four base URLs share the same path and differ only in host.
     */
    private static final String HOST_DEBUG = "https://debug.payment.example/ajax/sdk/";
    private static final String HOST_PRE = "https://pre.payment.example/ajax/sdk/";
    private static final String HOST_ONLINE = "https://online.payment.example/ajax/sdk/";
    private static final String HOST_DEV = "https://dev.payment.example/ajax/sdk/";

    /**
     * Bare host names, without scheme or path, for the debug host and its IPv6 counterpart.
     */
    private static final String PURE_HOST_DEBUG = "debug.payment.example";
    private static final String HOST_IPV6_DEBUG = "https://debug6.payment.example/ajax/sdk/";
    private static final String PURE_HOST_IPV6_DEBUG = "debug6.payment.example";

    private static HashMap<String, String> mUrls;

    static native void initUrl(int configEnv);
    static native String getScoreOrderUrl();
    static native String getContractOrderUrl();
    static native String getQueryContractUrl();
    static native String getDeleteContractUrl();
    static native String getQueryOrderUrl();
    static native String getCloseScoreUrl();
    public static native HashMap<String, String> buildHostMapForIpv6();
    static native String getQueryQuickPayContractUrl();
    static native String getDeleteQuickPayContractUrl();
    static native String getPlaceOrderUrl();
    static native String getPayInfoUrl();
    static native String getConfirmPay();
    static native String getActivityConfigUrl();

    static {
        vmppro.init(3544);
        vmppro.init(3543);
        vmppro.init(3542);
        vmppro.init(3541);
        vmppro.init(3540);
        vmppro.init(3539);
        vmppro.init(3538);
        vmppro.init(3537);
        vmppro.init(3536);
        vmppro.init(3535);
        vmppro.init(3534);
        vmppro.init(3533);
        vmppro.init(3532);
        vmppro.init(3531);
        AppMethodBeat.i(122355);
        // Created during class initialization, so the map exists before any static method of the
        // class can run.
        mUrls = new HashMap<>();
        AppMethodBeat.o(122355);
    }
}
