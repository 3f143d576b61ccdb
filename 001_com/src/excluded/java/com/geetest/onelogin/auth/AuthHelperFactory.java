/*
 * Picks and builds the operator-specific auth helper for an AuthConfig. A static block fills
 * sdkInfoMap with SDK presence checkers once, when the class loads, and stores on each one whether
 * its class could be found. createAuthHelper then looks up the operator's bean in SdkManager's
 * OperatorConfigStore, puts that bean on the config, and builds a CM, CT or CU helper only when
 * isOperatorEnabled reports the SDK as available. Each exit path pairs AppMethodBeat.i with
 * AppMethodBeat.o under the same number, and null comes back whenever no helper is built.
 */
package com.geetest.onelogin.auth;

import com.geetest.onelogin.auth.telecom.CtAuthHelper;
import com.geetest.onelogin.bean.AuthConfig;
import com.geetest.onelogin.bean.OperatorConfigStore;
import com.geetest.onelogin.app.SdkManager;
import com.geetest.onelogin.auth.unicom.UniAuthHelper;
import com.geetest.onelogin.sdkcheck.CmAuthImpl;
import com.geetest.onelogin.sdkcheck.CmccSdkChecker;
import com.geetest.onelogin.util.Logger2;
import com.geetest.onelogin.util.ExceptionState;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: AuthHelperFactory
 */
public class AuthHelperFactory {

    /**
     * SDK checkers whose enabled flags are written only by the static block below; the shown code
     * reads them afterwards but never changes them.
     */
    private static final Map<String, OperatorSdkInfo> sdkInfoMap = new HashMap<>();


    static {
        AppMethodBeat.i(79166);
        sdkInfoMap.put("", new CmccSdkChecker("com.cmic.sso.sdk.auth.AuthnHelper"));
        sdkInfoMap.put("", new OperatorSdkInfo("com.unigeetest.xiaowo.account.shield.UniAccountHelper"));
        sdkInfoMap.put("", new OperatorSdkInfo("cn.com.chinatelecom.account.api.CtAuth"));
        // The try keeps a throwing checker from failing class initialization; any entries after
        // the one that threw are left unchecked and stay disabled, since OperatorSdkInfo starts
        // with enabled false.
        try {
            for (Map.Entry<String, OperatorSdkInfo> entry : sdkInfoMap.entrySet()) {
                OperatorSdkInfo sdkInfo = entry.getValue();
                sdkInfo.setEnabled(sdkInfo.checkAvailable());
            }
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }
        AppMethodBeat.o(79166);
    }

    private static boolean isOperatorEnabled(String operator) {
        AppMethodBeat.i(79145);
        // containsKey guards the get, so an operator with no entry reports false instead of
        // throwing a NullPointerException.
        boolean enabled = sdkInfoMap.containsKey(operator) && sdkInfoMap.get(operator).isEnabled();
        AppMethodBeat.o(79145);
        return enabled;
    }

    private static BaseAuthHelper createUniAuth(AuthConfig cfg, OperatorConfigStore cStore) {
        AppMethodBeat.i(79151);
        boolean uniEnable = isOperatorEnabled("");
        StringBuilder sb = new StringBuilder();
        // The enabled flag is logged as "1" or "0".
        sb.append("init unisdk, 32").append(uniEnable ? "1" : "0");
        Logger2.log(sb.toString());
        // The bean is put on cfg before the enable check, so cfg carries it even when this method
        // returns null.
        cfg.setOpBean(cStore.getOperatorBean(""));
        if (uniEnable) {
            BaseAuthHelper uniHelper = UniAuthHelper.create(cfg);
            AppMethodBeat.o(79151);
            return uniHelper;
        }
        AppMethodBeat.o(79151);
        return null;
    }

    private static BaseAuthHelper createCmAuth(AuthConfig cfg, OperatorConfigStore cStore) {
        AppMethodBeat.i(79147);
        boolean cmEnable = isOperatorEnabled("");
        StringBuilder sb = new StringBuilder();
        sb.append("").append(cmEnable ? "1" : "0");
        Logger2.log(sb.toString());
        // As in createUniAuth, the bean is attached whether or not a helper is built.
        cfg.setOpBean(cStore.getOperatorBean(""));
        if (cmEnable) {
            BaseAuthHelper cmHelper = new CmAuthImpl(cfg);
            AppMethodBeat.o(79147);
            return cmHelper;
        }
        AppMethodBeat.o(79147);
        return null;
    }


    public static BaseAuthHelper createAuthHelper(AuthConfig cfg) {
        AppMethodBeat.i(79159);
        // operator must be non-null, because toLowerCase is called on it. The store is queried
        // with the lowercased name, but the switch below matches the original case. So "cm" passes
        // the store check yet falls to default and returns null.
        String operator = cfg.getOperator();
        String _op = operator.toLowerCase();
        OperatorConfigStore cStore = SdkManager.getInstance().getOperatorConfigStore();
        // When the store has no bean for this operator, the method logs and returns null before it
        // tries any helper.
        if (cStore.getOperatorBean(operator.toLowerCase()) == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(operator);
            sb.append("");
            Logger2.log(sb.toString());
            AppMethodBeat.o(79159);
            return null;
        }
        BaseAuthHelper helper;
        switch (operator) {
            case "CM": {
                helper = createCmAuth(cfg, cStore);
                break;
            }

            case "CT": {
                // CT is built inline here rather than through a helper method, with the same step
                // of attaching the bean first.
                cfg.setOpBean(cStore.getOperatorBean(_op));
                if (isOperatorEnabled(operator)) {
                    helper = new CtAuthHelper(cfg);
                } else {
                    AppMethodBeat.o(79159);
                    return null;
                }
                break;
            }

            case "CU": {
                helper = createUniAuth(cfg, cStore);
                break;
            }

            default: {
                AppMethodBeat.o(79159);
                return null;
            }
        }
        // helper can still be null here for CM or CU, because their create methods return null
        // when the SDK is disabled.
        Logger2.debug("build operator: " + helper);
        AppMethodBeat.o(79159);
        return helper;
    }
}
