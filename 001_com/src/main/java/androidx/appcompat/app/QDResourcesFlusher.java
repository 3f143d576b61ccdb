package androidx.appcompat.app;

import android.content.res.Resources;

/**
 * Opens AppCompat's package-private ResourcesFlusher to the app: after a configuration change
 * below Android O, it drops the drawables Resources cached for the old configuration.
 */
public class QDResourcesFlusher {

    public static void flush(Resources resources) {
        ResourcesFlusher.flush(resources);
    }
}
