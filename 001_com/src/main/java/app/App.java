package app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running Application for the app.* helpers that have no Context of their own. The
 * Application sets it when it starts; before that both getters return null.
 */
public class App {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getInstance() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
