/*
 * Process-wide TeenagerCallBack that implements the interface itself and also holds another
 * TeenagerCallBack, set through the package-private bindCallBack. Its four callbacks have native
 * bodies.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.text.SpannableStringBuilder;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

/**
 * 用于管理防沉迷回调，全局单例
 */
public class TeenagerCallBackUtil implements TeenagerCallBack {

    static {
        vmppro.init(3416);
        vmppro.init(3415);
        vmppro.init(3414);
        vmppro.init(3413);
        vmppro.init(3412);
        vmppro.init(3411);
    }

    /**
     * The instance is created in this holder's static block. The JVM runs that block once, on the
     * holder's first use and under its class-initialization lock, so TeenagerCallBackUtil can load
     * without building the instance.
     */
    private static class SingletonHolder {
        private static final TeenagerCallBackUtil INSTANCE;

        static {
            vmppro.init(3426);
            AppMethodBeat.i(58210);
            INSTANCE = new TeenagerCallBackUtil();
            AppMethodBeat.o(58210);
        }

        static native TeenagerCallBackUtil _access$000();
    }

    public native static TeenagerCallBackUtil getInstance();

    /**
     * This is null until bindCallBack or another member assigns it.
     */
    private TeenagerCallBack teenagerCallBack;

    native void bindCallBack(TeenagerCallBack teenagerCallBack);

    @Override
    public native SpannableStringBuilder buildAgreement();

    @Override
    public native void onTeenagerStatusChanged(int status);

    @Override
    public native void onTeenagerBack(int status);

    @Override
    public native void onTeenagerToLogin();
}
