/*
 * Caches the device id from DeviceInfoProvider in a static field. loadGeeId fetches it only while
 * the cached value is empty, and getGeeId returns the empty initial value until a load succeeds.
 */
package com.geetest.onelogin.device2;

import android.content.Context;
import android.text.TextUtils;

import com.geetest.onelogin.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import geeid.device.info.DeviceInfoProvider;

/**
 * @ClassName: GeeIdCache
 */
public class GeeIdCache {

    /**
     * Empty until loadGeeId stores a value from the provider.
     */
    private static String geeId = "";

    public static String getGeeId() {
        AppMethodBeat.i(77214);
        Logger2.debug("GEEID = " + geeId);
        AppMethodBeat.o(77214);
        return geeId;
    }

    public static boolean hasGeeId() {
        AppMethodBeat.i(77217);
        boolean hasId = !TextUtils.isEmpty(geeId);
        AppMethodBeat.o(77217);
        return hasId;
    }

    public static void loadGeeId(Context context) {
        AppMethodBeat.i(77221);
        // Loads only while the cache is empty, so if the provider returns nothing, the next call
        // tries again.
        if (TextUtils.isEmpty(geeId)) {
            geeId = DeviceInfoProvider.getInstance().getGeeId(context);
        }
        AppMethodBeat.o(77221);
    }
}
