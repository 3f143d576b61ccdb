/*
 * Decides by reflection whether the operator login SDK, named by the class name given to the
 * constructor, exposes what this code expects. checkAvailable chains five private probes with
 * short-circuit &&, so the first failing probe skips the rest: an exact version-string match, then
 * members of the named class, then classes and overloads in the com.cmic.sso.sdk packages. Only
 * the inherited class name is used as state, so each call repeats the reflection lookups.
 */
package com.geetest.onelogin.sdkcheck;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cmic.sso.sdk.auth.TokenListener;
import com.cmic.sso.sdk.h.u;
import com.geetest.onelogin.auth.OperatorSdkInfo;
import com.geetest.onelogin.util.ReflectionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class CmccSdkChecker extends OperatorSdkInfo {
    public CmccSdkChecker(String className) {
        super(className);
    }

    private boolean checkSdkVersion() {
        AppMethodBeat.i(78436);
        // Any result that is not a String, including null, makes the version check fail.
        Object sdkVersion = ReflectionUtils.getStaticField(this.getClassName(), "SDK_VERSION", String.class);
        if (sdkVersion instanceof String) {
            // Only this exact string passes; for example "quick_login_android_5.8.1" returns
            // false.
            boolean matches = TextUtils.equals("quick_login_android_5.8.0", (String) sdkVersion);
            // Every return path closes the trace marker opened on entry, so o is called before
            // each return.
            AppMethodBeat.o(78436);
            return matches;
        }
        AppMethodBeat.o(78436);
        return false;
    }

    private boolean hasRequiredApi() {
        AppMethodBeat.i(78462);
        String className = this.getClassName();
        // Each method probe gives an exact parameter list, and the two field probes give exact
        // types; && stops at the first member that is absent.
        boolean available = ReflectionUtils.isMethodAvailable(className, "setDebugMode", new Class[]{Boolean.TYPE}) && ReflectionUtils.isMethodAvailable(className, "getInstance", new Class[]{Context.class}) && ReflectionUtils.isMethodAvailable(className, "setOverTime", new Class[]{Long.TYPE}) && ReflectionUtils.isClassAvailable("com.cmic.sso.sdk.auth.TokenListener") && ReflectionUtils.isMethodAvailable(className, "commonInit", new Class[]{com.cmic.sso.sdk.a.class, String.class, String.class, String.class, Integer.TYPE, TokenListener.class}) && ReflectionUtils.isFieldAvailable(className, "mHandler", Handler.class) && ReflectionUtils.isClassAvailable("com.cmic.sso.sdk.a") && ReflectionUtils.isFieldAvailable(className, "mAuthBusiness", com.cmic.sso.sdk.auth.a.class) && ReflectionUtils.isMethodAvailable(className, "callBackResult", new Class[]{String.class, String.class, com.cmic.sso.sdk.a.class, JSONObject.class, Throwable.class});
        AppMethodBeat.o(78462);
        return available;
    }

    private boolean hasBusinessMethods() {
        AppMethodBeat.i(78471);
        // All three overloads of b must exist; they differ only in the second parameter (int,
        // String, long).
        boolean available = ReflectionUtils.isMethodAvailable("com.cmic.sso.sdk.a", "b", new Class[]{String.class, Integer.TYPE}) && ReflectionUtils.isMethodAvailable("com.cmic.sso.sdk.a", "b", new Class[]{String.class, String.class}) && ReflectionUtils.isMethodAvailable("com.cmic.sso.sdk.a", "b", new Class[]{String.class, Long.TYPE});
        AppMethodBeat.o(78471);
        return available;
    }

    private boolean hasAuthClasses() {
        AppMethodBeat.i(78480);
        // The class com.cmic.sso.sdk.auth.b is checked before it is used as a parameter type of a.
        boolean available = ReflectionUtils.isClassAvailable("com.cmic.sso.sdk.auth.b") && ReflectionUtils.isMethodAvailable("com.cmic.sso.sdk.auth.a", "a", new Class[]{String.class, com.cmic.sso.sdk.a.class, com.cmic.sso.sdk.auth.b.class});
        AppMethodBeat.o(78480);
        return available;
    }

    private boolean hasTokenClasses() {
        AppMethodBeat.i(78486);
        // The nested class is named by its binary name with '$', then used as the parameter type
        // of method a on u.
        boolean available = ReflectionUtils.isClassAvailable("com.cmic.sso.sdk.h.u$a") && ReflectionUtils.isMethodAvailable("com.cmic.sso.sdk.h.u", "a", new Class[]{u.a.class});
        AppMethodBeat.o(78486);
        return available;
    }

    // The SDK is usable only if its version matches and every reflected member is present.
    @Override
    protected boolean checkAvailable() {
        AppMethodBeat.i(78430);
        // The version check comes first, so a non-matching release skips all member lookups.
        boolean available = checkSdkVersion() && hasRequiredApi() && hasBusinessMethods() && hasAuthClasses() && hasTokenClasses();
        AppMethodBeat.o(78430);
        return available;
    }
}
