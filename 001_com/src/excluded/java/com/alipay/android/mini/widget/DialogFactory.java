/*
 * Builds Android alert dialogs and shows them at once: a two-button confirmation dialog from
 * labels and listeners the caller passes in, and an options dialog whose buttons come from a list
 * of ResourceHolder items. Both methods call show() before they return, so the caller gets a
 * dialog that is already visible.
 */
package com.alipay.android.mini.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.mini.window.sdk.MiniPayActivity;
import com.alipay.android.mini.window.sdk.ResourceHolder;

import java.util.List;

public final class DialogFactory {
    /**
     * Read once when the class loads; API level 11 is the point where createConfirmDialog swaps
     * which slot each button goes in.
     */
    private static boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= 11;

    public static Dialog createConfirmDialog(Context context, String msg, String posBtnText,
            DialogInterface.OnClickListener posListener, String negBtnText,
            DialogInterface.OnClickListener negListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // From API 11 on the two buttons swap their positions.
        if (isHoneycombOrLater) {
            // A button is added only when its text is non-empty and its listener is non-null, so a
            // missing text or listener drops that button, and a dialog can end up with no buttons.
            if ((!TextUtils.isEmpty(negBtnText)) && (negListener != null))
                builder.setPositiveButton(negBtnText, negListener);
            if ((!TextUtils.isEmpty(posBtnText)) && (posListener != null))
                builder.setNegativeButton(posBtnText, posListener);
        } else {
            if ((!TextUtils.isEmpty(posBtnText)) && (posListener != null))
                builder.setPositiveButton(posBtnText, posListener);
            if ((!TextUtils.isEmpty(negBtnText)) && (negListener != null))
                builder.setNegativeButton(negBtnText, negListener);
        }

        builder.setMessage(msg);
        Dialog dialog = builder.create();
        // Touches outside the window do not cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener());
        dialog.show();
        return dialog;
    }

    /**
     * The raw list's elements are cast to ResourceHolder, so any other element type throws
     * ClassCastException; an empty list gives a dialog with only the message.
     */
    public static Dialog createOptionsDialog(MiniPayActivity activity, String msg,
            List list) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(msg);
        for (int i = 0; i < list.size(); i++) {
            ResourceHolder item = (ResourceHolder) list.get(i);
            // Items map by index: 0 to -1 (BUTTON_POSITIVE), 1 to -2 (BUTTON_NEGATIVE), 2 to -3
            // (BUTTON_NEUTRAL); items past the third are ignored.
            if (i == 0) {
                dialog.setButton(-1, item.label, new PositiveButtonListener(
                        activity, item));
            } else if (i == 1) {
                dialog.setButton(-2, item.label, new NegativeButtonListener(
                        activity, item));
            } else if (i == 2)
                dialog.setButton(-3, item.label, new NeutralButtonListener(
                        activity, item));
        }

        dialog.show();
        return dialog;
    }
}
