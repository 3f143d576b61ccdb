package com.ixlefen.pay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The pay screens' short messages.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /** Shows msg for duration (Toast.LENGTH_SHORT or LENGTH_LONG); an empty message shows nothing. */
    public static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
