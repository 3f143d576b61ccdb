// Stand-in for the vendor's device-ID library (geeid.device.info), which no registry serves: the
// "GeeID" here is an ID made once per install (a random UUID kept in the app's preferences).
package geeid.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    private DeviceInfoProvider() {
    }

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getGeeId(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("geeid_device_info", Context.MODE_PRIVATE);
        String id = prefs.getString("geeid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("geeid", id).apply();
        }
        return id;
    }
}
