package com.jaltelio.QDReader.framework.widget.toast;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * System toasts made on the application's context, so a toast asked for by a closing activity
 * neither leaks it nor fails with its window gone. init gives the application.
 */
public class QDToastCompat {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    private static Context context(Context context) {
        return application != null ? application : context.getApplicationContext();
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context(context), text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context(context), resId, duration);
    }
}
