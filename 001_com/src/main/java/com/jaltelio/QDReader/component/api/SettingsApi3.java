/*
 * Two native static calls that report to an ObjectCallback: a takes a ContentValues, and b takes
 * an int list type.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.component.bll.callback.ObjectCallback;

import shellsuperv.vmppro;

public class SettingsApi3 {
    static {
        vmppro.init(307);
        vmppro.init(306);
    }

    public static native void a(Context context, ContentValues values, ObjectCallback callback);

    public static native void b(Context context, int listType, ObjectCallback callback);
}
