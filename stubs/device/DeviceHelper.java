// Stand-in for an outside device helper SDK (top-level package `device`, which the first commit does
// not hold), started only by the old BaseApplication in release builds: what it does is shown by no
// caller, so it is not rebuilt; init starts nothing.
package device;

import android.content.Context;

public final class DeviceHelper {

    private DeviceHelper() {
    }

    public static void init(Context context) {
    }
}
