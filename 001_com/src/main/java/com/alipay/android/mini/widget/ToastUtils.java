/*
 * Shows a long-duration toast in the centre of the screen with no offset; the toast is not
 * returned, so callers cannot cancel it.
 */
package com.alipay.android.mini.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {
    public static void showCenteredToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
