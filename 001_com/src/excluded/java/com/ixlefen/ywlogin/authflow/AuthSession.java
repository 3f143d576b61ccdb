/*
 * Runs phone-number login steps around operator SDK listeners, with per-session state in
 * AuthSession and a shared instance that InstanceHolder builds when that holder class is first
 * initialized. The nested LoginCallbackAdapter subclasses each keep the session and a caller
 * callback. Inner listeners keep the listener passed to their constructor, forming chains. The
 * ResultListener forwarders keep a Handler and callback for their String results. The two Runnable
 * tasks turn an AuthTokenResult into a form, post it to a HostConfig URL, and pass the request's
 * return value, handler and callback to LoginResultDispatcher.
 */
package com.ixlefen.ywlogin.authflow;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import app.http.RequestFacade;
import app.login.callback.LoginResultDispatcher;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.listener.CustomInterface;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.unicom.xiaowo.account.shield.LoginThemeConfig;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.ixlefen.ywlogin.HostConfig;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.response.AuthTokenResult;
import com.ixlefen.ywlogin.response.LoginResponse;
import com.ixlefen.ywlogin.response.PhoneLoginConfig;
import com.ixlefen.ywlogin.response.PhoneLoginResult;

import shellsuperv.vmppro;

public class AuthSession
{
    /**
     * Static, so one flag is shared by every AuthSession. As a static boolean it reads false until
     * something assigns it.
     */
    public static boolean debugEnabled;
    /**
     * Configuration held on the session instance. It is null on a fresh object until assigned, so
     * code that reads it must allow for the unset case.
     */
    public PhoneLoginConfig sessionConfig;
    /**
     * PhoneLoginResult held on the session, the same type PreLoginListener receives in
     * onOperatorPreLogin. It is null on a new instance until assigned.
     */
    public PhoneLoginResult preLoginResult;
    /**
     * Instance state rather than static, so separate AuthSession objects do not share it. The
     * constructor sets it to false.
     */
    public boolean loggingIn;
    
    /**
     * Each constructor and run method in this class brackets its body with AppMethodBeat.i and
     * AppMethodBeat.o using the same id, recording entry and exit for Matrix tracing. Keep the two
     * ids equal when editing.
     */
    public AuthSession() {
        AppMethodBeat.i(66954);
        // Sets the flag explicitly, so every newly built session starts with it false, whichever
        // holder or caller creates it.
        loggingIn = false;
        AppMethodBeat.o(66954);
    }
    
    public static native AuthSession t();
    
    public native void x(final PhoneLoginConfig p0);
    
    private native void y(@NonNull final Activity p0);
    
    private native void n(@NonNull final Context p0, @NonNull final LoginCallbackAdapter p1);
    
    private native AuthRegisterViewConfig r(@NonNull final Context p0, final LoginCallbackAdapter p1);
    
    private native AuthRegisterViewConfig s(@NonNull final Context p0, final LoginCallbackAdapter p1);
    
    private native LoginThemeConfig u(@NonNull final Context p0);
    
    private native LoginThemeConfig v(@NonNull final Context p0);
    
    private native int w();
    
    public native void A(final Activity p0, final LoginCallbackAdapter p1);
    
    private native void C(@NonNull final LoginCallbackAdapter p0);
    
    public native void E(final Activity p0, final String p1, final String p2, final LoginCallbackAdapter p3);
    
    private native void H(@NonNull final LoginCallbackAdapter p0);
    
    public native void G(final Activity p0, final LoginCallbackAdapter p1);
    
    private native void I(@NonNull final LoginCallbackAdapter p0);
    
    public native void J(final Activity p0, final LoginCallbackAdapter p1);
    
    private native void D(final String p0, final String p1, @NonNull final LoginCallbackAdapter p2);
    
    public native void K(final Activity p0, final LoginCallbackAdapter p1);
    
    private native void o(@NonNull final LoginCallbackAdapter p0);
    
    private native void p(@NonNull final LoginCallbackAdapter p0);
    
    private native void F(final int p0, @NonNull final AuthTokenResult p1, final LoginCallbackAdapter p2);
    
    private native void B(final String p0, final String p1, final int p2, @NonNull final AuthTokenResult p3, final LoginCallbackAdapter p4);
    
    public native void q();
    
    private native void z(final boolean p0, final long p1);
    
    public static native void a(final AuthSession p0, final String p1, final String p2, final int p3, final AuthTokenResult p4, final LoginCallbackAdapter p5);
    
    public static native void b(final AuthSession p0, final LoginCallbackAdapter p1);
    
    public static native void c(final AuthSession p0, final String p1, final String p2, final LoginCallbackAdapter p3);
    
    public static native PhoneLoginResult d(final AuthSession p0);
    
    public static native PhoneLoginResult e(final AuthSession p0, final PhoneLoginResult p1);
    
    public static native void f(final AuthSession p0, final boolean p1, final long p2);
    
    public static native PhoneLoginConfig g(final AuthSession p0);
    
    public static native void h(final AuthSession p0, final LoginCallbackAdapter p1);
    
    public static native int i(final AuthSession p0);
    
    public static native void j(final AuthSession p0, final int p1, final AuthTokenResult p2, final LoginCallbackAdapter p3);
    
    public static native void k(final AuthSession p0, final LoginCallbackAdapter p1);
    
    public static native boolean l();
    
    public static native boolean m(final boolean p0);
    
    static {
        // Static initializer that runs once, when AuthSession is initialized. These calls
        // therefore complete before any of its static native methods is entered or any instance is
        // constructed. Each nested class has its own static block, which runs independently on
        // that class's first use.
        vmppro.init(1541);
        vmppro.init(1540);
        vmppro.init(1539);
        vmppro.init(1538);
        vmppro.init(1537);
        vmppro.init(1536);
        vmppro.init(1535);
        vmppro.init(1534);
        vmppro.init(1533);
        vmppro.init(1532);
        vmppro.init(1531);
        vmppro.init(1530);
        vmppro.init(1529);
        vmppro.init(1528);
        vmppro.init(1527);
        vmppro.init(1526);
        vmppro.init(1525);
        vmppro.init(1524);
        vmppro.init(1523);
        vmppro.init(1522);
        vmppro.init(1521);
        vmppro.init(1520);
        vmppro.init(1519);
        vmppro.init(1518);
        vmppro.init(1517);
        vmppro.init(1516);
        vmppro.init(1515);
        vmppro.init(1514);
        vmppro.init(1513);
        vmppro.init(1512);
        vmppro.init(1511);
        vmppro.init(1510);
        vmppro.init(1509);
        vmppro.init(1508);
        vmppro.init(1507);
        vmppro.init(1506);
        vmppro.init(1505);
    }
    
    /**
     * Holder-class idiom. The instance is created in this class's static initializer, so it is
     * built on first access to InstanceHolder rather than when AuthSession loads. JVM
     * class-initialization locking makes that creation happen once, even with several threads.
     */
    public static class InstanceHolder
    {
        public static native AuthSession a();
        
        /**
         * Final, so the reference cannot be replaced after the static block assigns it. Every
         * reader of InstanceHolder.instance sees the same object.
         */
        public static final AuthSession instance;
        
        static {
            // This call precedes construction. The new AuthSession() below also triggers
            // AuthSession's own static block if it has not run yet.
            vmppro.init(1564);
            AppMethodBeat.i(66904);
            instance = new AuthSession();
            AppMethodBeat.o(66904);
        }
    }
    
    /**
     * ResultListener whose native onResult takes a single String. It keeps only the Handler and
     * callback given to its constructor, both final, so they stay fixed for the listener's
     * lifetime.
     */
    public static class TokenResultForwarder extends ResultListener
    {
        public final LoginCallbackAdapter callback;
        public final Handler handler;
        
        @Override
        public native void onResult(final String p0);
        
        static {
            vmppro.init(1546);
        }
        
        public TokenResultForwarder(final AuthSession authSession, final Handler handler, final LoginCallbackAdapter callback) {
            this.handler = handler;
            this.callback = callback;
            AppMethodBeat.i(66877);
            AppMethodBeat.o(66877);
        }
    }
    
    /**
     * Same shape as TokenResultForwarder: a ResultListener with a native String handler plus a
     * final Handler and callback, set once in the constructor.
     */
    public static class PreLoginResultForwarder extends ResultListener
    {
        public final LoginCallbackAdapter callback;
        public final Handler handler;
        
        @Override
        public native void onResult(final String p0);
        
        static {
            vmppro.init(1545);
        }
        
        public PreLoginResultForwarder(final AuthSession authSession, final Handler handler, final LoginCallbackAdapter callback) {
            this.handler = handler;
            this.callback = callback;
            AppMethodBeat.i(66813);
            AppMethodBeat.o(66813);
        }
    }
    
    /**
     * Another ResultListener forwarder with the same stored pair: a final Handler and a final
     * callback, and a native onResult(String).
     */
    public static class VerifyResultForwarder extends ResultListener
    {
        public final LoginCallbackAdapter callback;
        public final Handler handler;
        
        @Override
        public native void onResult(final String p0);
        
        static {
            vmppro.init(1557);
        }
        
        public VerifyResultForwarder(final AuthSession authSession, final Handler handler, final LoginCallbackAdapter callback) {
            this.handler = handler;
            this.callback = callback;
            AppMethodBeat.i(66898);
            AppMethodBeat.o(66898);
        }
    }
    
    /**
     * ResultListener forwarder that, like the other three, stores exactly a Handler and a callback
     * and handles its String result natively.
     */
    public static class OperatorResultForwarder extends ResultListener
    {
        public final LoginCallbackAdapter callback;
        public final Handler handler;
        
        @Override
        public native void onResult(final String p0);
        
        static {
            vmppro.init(1458);
        }
        
        public OperatorResultForwarder(final AuthSession authSession, final Handler handler, final LoginCallbackAdapter callback) {
            this.handler = handler;
            this.callback = callback;
            AppMethodBeat.i(66846);
            AppMethodBeat.o(66846);
        }
    }
    
    /**
     * Overrides only onPhoneCanAutoLogin and onError, both natively. Any other callback it
     * receives uses whatever LoginCallbackAdapter itself provides.
     */
    public static class AutoLoginListener extends LoginCallbackAdapter
    {
        /**
         * Session and outer callback are fixed at construction. A listener built for one session
         * keeps pointing at it.
         */
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        
        @Override
        public native void onPhoneCanAutoLogin();
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1460);
            vmppro.init(1459);
        }
        
        public AutoLoginListener(final AuthSession session, final LoginCallbackAdapter callback) {
            this.session = session;
            this.callback = callback;
            AppMethodBeat.i(66569);
            AppMethodBeat.o(66569);
        }
    }
    
    /**
     * Overrides three callbacks natively: onOperatorLogin with an AuthTokenResult,
     * onPhoneAutoBindCancel with a code and message, and onError.
     */
    public static class BindCancelListener extends LoginCallbackAdapter
    {
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        
        @Override
        public native void onOperatorLogin(@NonNull final AuthTokenResult p0);
        
        @Override
        public native void onPhoneAutoBindCancel(final int p0, final String p1);
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1551);
            vmppro.init(1550);
            vmppro.init(1549);
        }
        
        public BindCancelListener(final AuthSession session, final LoginCallbackAdapter callback) {
            this.session = session;
            this.callback = callback;
            AppMethodBeat.i(66799);
            AppMethodBeat.o(66799);
        }
        
        /**
         * Static nested class, so it has no implicit reference to an enclosing object. The parent
         * BindCancelListener is reachable only through the listener field passed to the
         * constructor.
         */
        public static class PhoneAutoBindCancelListener extends LoginCallbackAdapter
        {
            /**
             * The parent listener this one was built with. Through it, the parent's session and
             * callback are also reachable.
             */
            public final BindCancelListener listener;
            
            @Override
            public native void onPhoneAutoBind();
            
            @Override
            public native void onError(final int p0, final String p1);
            
            static {
                vmppro.init(1569);
                vmppro.init(1568);
            }
            
            public PhoneAutoBindCancelListener(final BindCancelListener listener) {
                this.listener = listener;
                AppMethodBeat.i(66782);
                AppMethodBeat.o(66782);
            }
        }
    }
    
    /**
     * Click handler for the onelogin CustomInterface. The native onClick receives a Context, while
     * the session and callback come from construction.
     */
    public static class ViewClickListener implements CustomInterface
    {
        public final LoginCallbackAdapter callback;
        public final AuthSession session;
        
        @Override
        public native void onClick(final Context p0);
        
        static {
            vmppro.init(1567);
        }
        
        public ViewClickListener(final AuthSession session, final LoginCallbackAdapter callback) {
            this.session = session;
            this.callback = callback;
            AppMethodBeat.i(66529);
            AppMethodBeat.o(66529);
        }
    }
    
    /**
     * Overrides onPhoneCanAutoLogin and onError natively, holding the same session and callback
     * pair as AutoLoginListener.
     */
    public static class AutoLoginCheckListener extends LoginCallbackAdapter
    {
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        
        @Override
        public native void onPhoneCanAutoLogin();
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1559);
            vmppro.init(1558);
        }
        
        public AutoLoginCheckListener(final AuthSession session, final LoginCallbackAdapter callback) {
            this.session = session;
            this.callback = callback;
            AppMethodBeat.i(66726);
            AppMethodBeat.o(66726);
        }
    }
    
    /**
     * Besides the session and callback, it carries the ywGuid and ywKey strings it was built with.
     * Its native overrides of onPhoneCanAutoLogin and onError have those values available.
     */
    public static class AutoLoginFallbackListener extends LoginCallbackAdapter
    {
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        public final String ywGuid;
        public final String ywKey;
        
        @Override
        public native void onPhoneCanAutoLogin();
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1561);
            vmppro.init(1560);
        }
        
        public AutoLoginFallbackListener(final AuthSession session, final LoginCallbackAdapter callback, final String ywGuid, final String ywKey) {
            this.session = session;
            this.callback = callback;
            this.ywGuid = ywGuid;
            this.ywKey = ywKey;
            AppMethodBeat.i(66625);
            AppMethodBeat.o(66625);
        }
    }
    
    /**
     * Handles onOperatorLogin and onError natively. Like AutoLoginFallbackListener, it also keeps
     * ywGuid and ywKey next to the session and callback.
     */
    public static class BindListener extends LoginCallbackAdapter
    {
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        public final String ywGuid;
        public final String ywKey;
        
        @Override
        public native void onOperatorLogin(@NonNull final AuthTokenResult p0);
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1455);
            vmppro.init(1454);
        }
        
        public BindListener(final AuthSession session, final LoginCallbackAdapter callback, final String ywGuid, final String ywKey) {
            this.session = session;
            this.callback = callback;
            this.ywGuid = ywGuid;
            this.ywKey = ywKey;
            AppMethodBeat.i(66658);
            AppMethodBeat.o(66658);
        }
        
        /**
         * Static nested listener linked to its BindListener only through the listener field. It
         * overrides onPhoneAutoBind and onError.
         */
        public static class PhoneAutoBindListener extends LoginCallbackAdapter
        {
            public final BindListener listener;
            
            @Override
            public native void onPhoneAutoBind();
            
            @Override
            public native void onError(final int p0, final String p1);
            
            static {
                vmppro.init(1544);
                vmppro.init(1543);
            }
            
            public PhoneAutoBindListener(final BindListener listener) {
                this.listener = listener;
                AppMethodBeat.i(66628);
                AppMethodBeat.o(66628);
            }
        }
    }
    
    /**
     * Receives an AuthTokenResult in onOperatorLogin and has its own onError, both native. It
     * holds a session and callback.
     */
    public static class OperatorLoginFallbackListener extends LoginCallbackAdapter
    {
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        
        @Override
        public native void onOperatorLogin(@NonNull final AuthTokenResult p0);
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1453);
            vmppro.init(1452);
        }
        
        public OperatorLoginFallbackListener(final AuthSession session, final LoginCallbackAdapter callback) {
            this.session = session;
            this.callback = callback;
            AppMethodBeat.i(66758);
            AppMethodBeat.o(66758);
        }
        
        /**
         * Handles onPhoneAutoLogin, which carries a LoginResponse, and onError. Its parent
         * OperatorLoginFallbackListener is reached only through the listener field.
         */
        public static class PhoneAutoLoginListener extends LoginCallbackAdapter
        {
            public final OperatorLoginFallbackListener listener;
            
            @Override
            public native void onPhoneAutoLogin(final LoginResponse p0);
            
            @Override
            public native void onError(final int p0, final String p1);
            
            static {
                vmppro.init(1566);
                vmppro.init(1565);
            }
            
            public PhoneAutoLoginListener(final OperatorLoginFallbackListener listener) {
                this.listener = listener;
                AppMethodBeat.i(66745);
                AppMethodBeat.o(66745);
            }
        }
    }
    
    /**
     * CustomInterface click handler that keeps only a callback and no session reference.
     */
    public static class ButtonClickListener implements CustomInterface
    {
        public final LoginCallbackAdapter callback;
        
        @Override
        public native void onClick(final Context p0);
        
        static {
            vmppro.init(1451);
        }
        
        public ButtonClickListener(final AuthSession authSession, final LoginCallbackAdapter callback) {
            super();
            this.callback = callback;
            AppMethodBeat.i(66519);
            AppMethodBeat.o(66519);
        }
    }
    
    /**
     * Same callback pair as OperatorLoginFallbackListener: onOperatorLogin with an AuthTokenResult
     * and onError, bound to a session and callback.
     */
    public static class OperatorLoginListener extends LoginCallbackAdapter
    {
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        
        @Override
        public native void onOperatorLogin(@NonNull final AuthTokenResult p0);
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1457);
            vmppro.init(1456);
        }
        
        public OperatorLoginListener(final AuthSession session, final LoginCallbackAdapter callback) {
            this.session = session;
            this.callback = callback;
            AppMethodBeat.i(66613);
            AppMethodBeat.o(66613);
        }
        
        /**
         * Inner listener whose native onPhoneAutoLogin receives a LoginResponse. Its parent
         * OperatorLoginListener is available only through the listener field.
         */
        public static class OperatorLoginPhoneAutoListener extends LoginCallbackAdapter
        {
            public final OperatorLoginListener listener;
            
            @Override
            public native void onPhoneAutoLogin(final LoginResponse p0);
            
            @Override
            public native void onError(final int p0, final String p1);
            
            static {
                vmppro.init(1553);
                vmppro.init(1552);
            }
            
            public OperatorLoginPhoneAutoListener(final OperatorLoginListener listener) {
                this.listener = listener;
                AppMethodBeat.i(66582);
                AppMethodBeat.o(66582);
            }
        }
    }
    
    /**
     * Overrides onPhoneCanAutoLogin and onError natively, with the session and callback captured
     * at construction.
     */
    public static class AutoLoginStatusListener extends LoginCallbackAdapter
    {
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        
        @Override
        public native void onPhoneCanAutoLogin();
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1563);
            vmppro.init(1562);
        }
        
        public AutoLoginStatusListener(final AuthSession session, final LoginCallbackAdapter callback) {
            this.session = session;
            this.callback = callback;
            AppMethodBeat.i(66765);
            AppMethodBeat.o(66765);
        }
    }
    
    /**
     * Receives a PhoneLoginResult in onOperatorPreLogin and errors in onError. The session it
     * holds has a preLoginResult field of that same type.
     */
    public static class PreLoginListener extends LoginCallbackAdapter
    {
        public final AuthSession session;
        public final LoginCallbackAdapter callback;
        
        @Override
        public native void onOperatorPreLogin(@NonNull final PhoneLoginResult p0);
        
        @Override
        public native void onError(final int p0, final String p1);
        
        static {
            vmppro.init(1548);
            vmppro.init(1547);
        }
        
        public PreLoginListener(final AuthSession session, final LoginCallbackAdapter callback) {
            this.session = session;
            this.callback = callback;
            AppMethodBeat.i(66702);
            AppMethodBeat.o(66702);
        }
    }
    
    /**
     * Runnable that turns one AuthTokenResult into a form and posts it. All inputs are final
     * fields, so running the task twice sends the same values each time.
     */
    public static class TokenReportTask implements Runnable
    {
        public final AuthTokenResult authResult;
        public final LoginCallbackAdapter callback;
        public final Handler handler;
        public final int phoneSdkType;
        
        @Override
        public void run() {
            AppMethodBeat.i(66501);
            // Starts from getBaseParams() and adds keys. ContentValues.put replaces any existing
            // value under the same key, so the values below win over base entries with matching
            // names.
            final ContentValues params = BookRolePresenter2.getInstance().getBaseParams();
            // The SDK type comes from the constructor argument, not from the token result.
            params.put("phonesdktype", Integer.valueOf(this.phoneSdkType));
            // If authResult is null, a NullPointerException is thrown here, before anything is
            // posted. Example: with phoneSdkType 1 and a result code of 0, the form carries
            // phonesdktype=1 and phonetype=0, both boxed as Integer.
            params.put("phonetype", Integer.valueOf(this.authResult.getResultCode()));
            // Keys and getters do not match by name: the token goes under token, the operator type
            // under accesscode, and the result message under authcode. Keep this exact mapping
            // when editing.
            params.put("token", this.authResult.getToken());
            params.put("accesscode", this.authResult.getOperatorType());
            params.put("authcode", this.authResult.getResultMsg());
            // The URL comes from HostConfig.getPhoneAutoLoginUrl(), and the post's return value
            // goes straight to handlePhoneAutoLogin with this task's handler and callback. Nothing
            // here catches exceptions, so a failing post propagates to whichever thread runs the
            // task.
            LoginResultDispatcher.handlePhoneAutoLogin(new RequestFacade().post(HostConfig.getPhoneAutoLoginUrl(), params), this.handler, this.callback);
            AppMethodBeat.o(66501);
        }
        
        /**
         * Stores every argument except the session in final fields. The AppMethodBeat pair around
         * an otherwise empty tail keeps the tracing brackets balanced.
         */
        public TokenReportTask(final AuthSession authSession, final int phoneSdkType, final AuthTokenResult authResult, final Handler handler, final LoginCallbackAdapter callback) {
            this.phoneSdkType = phoneSdkType;
            this.authResult = authResult;
            this.handler = handler;
            this.callback = callback;
            AppMethodBeat.i(66499);
            AppMethodBeat.o(66499);
        }
    }
    
    /**
     * Same form-building pattern as TokenReportTask, plus ywGuid and ywKey. It targets the bind
     * endpoint and dispatcher instead of the auto-login ones.
     */
    public static class LoginReportTask implements Runnable
    {
        public final AuthTokenResult authResult;
        public final LoginCallbackAdapter callback;
        public final Handler handler;
        public final int phoneSdkType;
        public final String ywGuid;
        public final String ywKey;
        
        @Override
        public void run() {
            AppMethodBeat.i(66512);
            // ContentValues accepts null string values, so a null ywGuid or ywKey is sent as a
            // null entry rather than being left out.
            final ContentValues params = BookRolePresenter2.getInstance().getBaseParams();
            params.put("ywguid", this.ywGuid);
            params.put("ywkey", this.ywKey);
            // From here on, the keys and their sources are identical to TokenReportTask:
            // phonesdktype, phonetype, token, accesscode, authcode.
            params.put("phonesdktype", Integer.valueOf(this.phoneSdkType));
            params.put("phonetype", Integer.valueOf(this.authResult.getResultCode()));
            params.put("token", this.authResult.getToken());
            params.put("accesscode", this.authResult.getOperatorType());
            params.put("authcode", this.authResult.getResultMsg());
            // Differs from TokenReportTask only in the URL, HostConfig.getPhoneAutoBindUrl(), and
            // the dispatcher method, handlePhoneAutoBind.
            LoginResultDispatcher.handlePhoneAutoBind(new RequestFacade().post(HostConfig.getPhoneAutoBindUrl(), params), this.handler, this.callback);
            AppMethodBeat.o(66512);
        }
        
        /**
         * Argument order places ywGuid and ywKey before the SDK type. Swapping the two strings
         * would silently send them under the wrong keys, since both are String.
         */
        public LoginReportTask(final AuthSession authSession, final String ywGuid, final String ywKey, final int phoneSdkType, final AuthTokenResult authResult, final Handler handler, final LoginCallbackAdapter callback) {
            this.ywGuid = ywGuid;
            this.ywKey = ywKey;
            this.phoneSdkType = phoneSdkType;
            this.authResult = authResult;
            this.handler = handler;
            this.callback = callback;
            AppMethodBeat.i(66511);
            AppMethodBeat.o(66511);
        }
    }
}
