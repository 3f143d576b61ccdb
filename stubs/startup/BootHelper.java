// Stand-in for the outside boot library (package "startup") that QDApplication.initCore calls
// first; the library is not available. It takes the Application once, as the library's entry
// point does; nothing in the app reads it back.
package startup;

import android.app.Application;

public final class BootHelper {
    private static volatile Application application;

    private BootHelper() {
    }

    public static void init(Application app) {
        if (app != null && application == null) {
            application = app;
        }
    }
}
