/*
 * Click listener for the third, neutral button of DialogFactory's options dialog; it ignores which
 * dialog and button fired and passes the bound item's action to the activity.
 */
package com.alipay.android.mini.widget;

import android.content.DialogInterface;

import com.alipay.android.mini.window.sdk.MiniPayActivity;
import com.alipay.android.mini.window.sdk.ResourceHolder;

final class NeutralButtonListener implements DialogInterface.OnClickListener {
    final MiniPayActivity activity;
    /**
     * Item whose label is on the button; only its action is used on click.
     */
    final ResourceHolder item;

    NeutralButtonListener(MiniPayActivity activity, ResourceHolder item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.handleAction(this.item.action);
    }
}
