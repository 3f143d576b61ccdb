package app.platform.core.base;

import android.app.Application;
import android.content.Context;

import app.App;

/**
 * One-time platform set-up after start-up: keeps the application context and, where the App
 * holder is still empty (a process that skipped attachBaseContext's init), fills it.
 */
public class PlatformInit {

    private static final PlatformInit INSTANCE = new PlatformInit();

    private Context context;

    private PlatformInit() {
    }

    public static PlatformInit getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context appContext) {
        if (appContext == null || context != null) {
            return;
        }
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (App.getInstance() == null && context instanceof Application) {
            App.init((Application) context);
        }
    }

    public Context getContext() {
        return context;
    }
}
