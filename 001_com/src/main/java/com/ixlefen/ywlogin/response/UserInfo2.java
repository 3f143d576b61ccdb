/*
 * Holds the signed-in user's state in one shared instance: account and session strings, profile
 * fields, status flags and the phone-bind flow settings. getInstance returns the instance that
 * UserInfoHolder creates when it is first initialized. getAppId and getAreaId read integers from
 * the ContentValues that LoginBridge.getLoginParams returns, and fall back to 0. Most accessors,
 * and the flag setters t, u, v and w, are native. The phone-bind setters only store their
 * argument, with no checks or locking.
 */
package com.ixlefen.ywlogin.response;

import android.content.ContentValues;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class UserInfo2 {
    static {
        vmppro.init(3455);
        vmppro.init(3454);
        vmppro.init(3453);
        vmppro.init(3452);
        vmppro.init(3451);
        vmppro.init(3450);
        vmppro.init(3449);
        vmppro.init(3448);
        vmppro.init(3447);
        vmppro.init(3446);
        vmppro.init(3445);
        vmppro.init(3444);
        vmppro.init(3443);
        vmppro.init(3442);
        vmppro.init(3441);
        vmppro.init(3440);
        vmppro.init(3439);
        vmppro.init(3438);
        vmppro.init(3437);
        vmppro.init(3436);
        vmppro.init(3435);
        vmppro.init(3434);
        vmppro.init(3433);
    }

    public static native UserInfo2 j();

    public native int a();

    public native String b();

    public native String c();

    public native String d();

    public native String e();

    public native String f();

    public native int g();

    public native String h();

    public native String i();

    public native String k();

    public native String l();

    /**
     * Only records trace entry and exit, so every field starts as null or false.
     */
    public UserInfo2() {
        AppMethodBeat.i(69116);
        AppMethodBeat.o(69116);
    }

    public static class UserInfoHolder {
        public static final UserInfo2 instance;

        static {
            vmppro.init(3464);
            AppMethodBeat.i(69040);
            // The holder idiom lets the JVM create this once, thread-safely, on first access to
            // UserInfoHolder. The constructor is public, though, so other separate instances can
            // still be made.
            instance = new UserInfo2();
            AppMethodBeat.o(69040);
        }

        public static native UserInfo2 a();
    }

    public native String m();

    public native boolean n();

    public native boolean o();

    public native boolean p();

    public native boolean q();

    public native boolean r();

    public native void s(ContentValues values);

    /**
     * These public fields are not volatile, so a write on one thread is not guaranteed to be seen
     * on another without outside synchronization.
     */
    public String ywKey;

    public String ticket;

    public String sessionKey;

    public String userId;

    public String account;

    public String nickname;

    public String region;

    public String phone;

    public String email;

    public String avatarUrl;

    public String token;

    public String uuid;

    public boolean vip;

    public boolean loggedIn;

    public boolean autoLogin;

    public boolean keepLogin;

    public boolean verified;

    public native void t(boolean vip);

    public native void u(boolean loggedIn);

    public native void v(boolean autoLogin);

    public native void w(boolean keepLogin);

    // ---- Members that the app calls by name. ----

    /** The signed-in account's guid, kept beside ywKey. */
    public String ywGuid;

    /** The phone-bind flow's state: its auth page texts and which checks it runs. */
    private ContentValues authPageValues;
    private boolean phoneBindMode;
    private boolean autoLoginMode;
    private boolean checkMode;

    /** The one shared instance (UserInfoHolder's). */
    public static UserInfo2 getInstance() {
        // Returns the same object every time, because the holder's field is final.
        return UserInfoHolder.instance;
    }

    /** The app id that the host handed to LoginBridge.setLoginParams ("appid"), or 0 before that. */
    public int getAppId() {
        return readLoginParam("appid");
    }

    /** The area id that the host handed to LoginBridge.setLoginParams ("areaid"), or 0 before that. */
    public int getAreaId() {
        return readLoginParam("areaid");
    }

    /**
     * getAsInteger returns null both for a missing key and for a value it cannot convert. For
     * example, a stored string "1001" gives 1001, "abc" gives null and so 0, and a Long gives its
     * intValue, which wraps if it is out of int range.
     */
    private static int readLoginParam(String key) {
        ContentValues params = com.ixlefen.ywlogin.LoginBridge.getLoginParams();
        // If params is null because no login parameters have been set, the lookup is skipped and
        // the result becomes 0.
        Integer value = params == null ? null : params.getAsInteger(key);
        // Auto-unboxing a null Integer would throw a NullPointerException, so the explicit null
        // check is needed.
        return value == null ? 0 : value;
    }

    public void setAuthPageValues(ContentValues values) {
        // Stores the caller's ContentValues by reference, so later edits made by the caller show
        // through here.
        this.authPageValues = values;
    }

    public void setPhoneBindMode(boolean phoneBindMode) {
        this.phoneBindMode = phoneBindMode;
    }

    public void setAutoLoginMode(boolean autoLoginMode) {
        this.autoLoginMode = autoLoginMode;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }
}
