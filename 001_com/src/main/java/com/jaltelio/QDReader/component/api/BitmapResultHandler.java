/*
 * Android Handler that keeps the BitmapCallback and image path it was built with; its
 * handleMessage is native, and the static block calls vmppro.init once when the class loads.
 */
package com.jaltelio.QDReader.component.api;

import android.os.Handler;
import android.os.Message;

import shellsuperv.vmppro;

final class BitmapResultHandler extends Handler {
    final ImageUtils.BitmapCallback callback;
    final String path;

    static {
        vmppro.init(73);
    }

    BitmapResultHandler(ImageUtils.BitmapCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public native void handleMessage(Message message);
}
