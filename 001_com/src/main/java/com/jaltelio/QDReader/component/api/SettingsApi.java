/*
 * Declares two static natives taking a Context. One also takes two Strings and a ResultCallback.
 * The other takes only a PairCallback.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.bll.callback.PairCallback;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class SettingsApi {
    static {
        // Registers the native method implementations.
        vmppro.init(693);
        vmppro.init(692);
    }

    public static native void a(Context context, String key, String value, ResultCallback callback);
    public static native void b(Context context, PairCallback callback);
}
