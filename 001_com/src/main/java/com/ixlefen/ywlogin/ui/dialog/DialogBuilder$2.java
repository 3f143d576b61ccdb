/*
 * Click listener that stores a DialogInterface click listener, an int type and a close-dialog
 * flag. These are the same values taken by DialogBuilder.initClickListener(View, OnClickListener,
 * int, boolean). onClick is native, and the static block makes a single vmppro.init call.
 */
package com.ixlefen.ywlogin.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import shellsuperv.vmppro;

class DialogBuilder$2 implements View.OnClickListener {
    final DialogBuilder this$0;
    final DialogInterface.OnClickListener val$listener;
    final int val$type;
    final boolean val$closeDialog;

    static {
        vmppro.init(2834);
    }

    DialogBuilder$2(DialogBuilder builder, DialogInterface.OnClickListener listener, int type, boolean closeDialog) {
        this.this$0 = builder;
        this.val$listener = listener;
        this.val$type = type;
        this.val$closeDialog = closeDialog;
    }

    public native void onClick(View view);
}
