/*
 * Abstract broadcast receiver for payment results whose onReceive and getResult are native;
 * subclasses read the result through the protected mResult field.
 */
package com.ixlefen.pay.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import com.ixlefen.pay.core.entity.PayResultItem;

import shellsuperv.vmppro;

public abstract class PayResultReceiver extends BroadcastReceiver {

    protected PayResultItem mResult;

    @CallSuper
    @Override
    public native void onReceive(Context context, Intent intent);

    static {
        vmppro.init(3556);
        vmppro.init(3555);
    }
    protected native PayResultItem getResult();
}
