package com.tencent.upgrade.util;

import android.widget.Toast;

import com.tencent.upgrade.core.GlobalValues;
import com.tencent.upgrade.thread.ThreadManager;

/**
 * Short toasts of the upgrade SDK, shown on the main thread.
 */
public class ToastUtil {

    public static void show(final String message) {
        if (GlobalValues.instance.context == null) {
            return;
        }
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalValues.instance.context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
