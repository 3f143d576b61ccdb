// Stand-in for the Alipay SDK's resource lookup (package "common"), which its mini cashier's UI
// elements use to find their layouts, views, drawables, dimensions and styleables by name; the
// SDK is not part of this build. It does the plain Android lookup by name in the running app's
// package (0, or an empty styleable, when the app has no such resource or no app is running).
package common;

import android.content.Context;

import com.jaltelio.QDReader.core.ApplicationContext;

public final class ResourceLookup {

    private ResourceLookup() {
    }

    public static int getResourceId(String name, String type) {
        Context context = ApplicationContext.getInstance();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static final class Res {

        private Res() {
        }

        public static int getIdentifier(String name, String type) {
            return getResourceId(name, type);
        }

        /** The attribute ids of the styleable of that name in the app's R, as aapt writes them. */
        public static int[] getStyleable(String name) {
            Context context = ApplicationContext.getInstance();
            if (context == null) {
                return new int[0];
            }
            try {
                Object value = Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
                return value instanceof int[] ? (int[]) value : new int[0];
            } catch (Exception e) {
                return new int[0];
            }
        }
    }
}
