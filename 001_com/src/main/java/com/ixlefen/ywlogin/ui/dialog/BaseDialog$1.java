/*
 * Key listener holding the BaseDialog and the Activity it was constructed with; onKey is native.
 * Under the OnKeyListener contract, a true result marks the key event as handled and stops further
 * dispatch.
 */
package com.ixlefen.ywlogin.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import shellsuperv.vmppro;

class BaseDialog$1 implements DialogInterface.OnKeyListener {
    final BaseDialog this$0;
    final Activity val$mContext;

    static {
        vmppro.init(2848);
    }

    BaseDialog$1(BaseDialog dialog, Activity activity) {
        this.this$0 = dialog;
        this.val$mContext = activity;
    }

    public native boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
}
