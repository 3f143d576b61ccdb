/*
 * Abstract base for dialogs that wrap a DialogBuilder. The constructor stores the context, gets a
 * LayoutInflater from it, then creates the builder and calls its create(). The public show,
 * dismiss and styling methods are native, and subclasses supply their content through getView. The
 * static block makes fifteen vmppro.init calls, one for each of the fifteen native methods
 * declared here, before any instance exists.
 */
package com.ixlefen.ywlogin.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import shellsuperv.vmppro;

public abstract class BaseDialog {
    static {
        vmppro.init(2863);
        vmppro.init(2862);
        vmppro.init(2861);
        vmppro.init(2860);
        vmppro.init(2859);
        vmppro.init(2858);
        vmppro.init(2857);
        vmppro.init(2856);
        vmppro.init(2855);
        vmppro.init(2854);
        vmppro.init(2853);
        vmppro.init(2852);
        vmppro.init(2851);
        vmppro.init(2850);
        vmppro.init(2849);
    }


    protected Context mContext;
    protected LayoutInflater mInflater;
    protected DialogBuilder mBuilder;
    protected View mView;

    /**
     * Subclass field initializers run only after this constructor returns, so nothing done here,
     * including the builder's create() call, can see a subclass field's value.
     */
    public BaseDialog(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (mBuilder == null)
            mBuilder = new DialogBuilder(mContext);
        mBuilder.create();
    }

    public native DialogBuilder getBuilder();

    public native void dismiss();

    public native boolean isShowing();

    public native void setTransparent(boolean isTransparent);


    /**
     * 触摸无响应
     *
     * @param isNoResponse isNoResponse
     */
    public native void touchDismiss(boolean isNoResponse);

    public native void setOnDismissListener(DialogInterface.OnDismissListener listener);

    public native void setBackGroundStyle(int backGroundStyle);

    public native void setWindowAnimations(int animationStyle);

    public native void setWidth(int width);

    public native void showAtCenter();

    public native void showAtCenter(int animationStyle);

    public native void setGravity(int gravity);

    /**
     * Each concrete dialog returns its own content view here; LoadingRechargeDialog overrides this
     * with a native method.
     */
    protected abstract View getView();

    public native void show(int gravity, int animationStyle);

    public native void show();

    public native void onKeyBack(Activity activity);
}
