/*
 * Declares two static natives that take a Context and report through a ResultCallback, and a
 * listener interface whose single method receives a boolean with a JSONObject.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class CommentConfigApi {
    static {
        // Registers the native method implementations.
        vmppro.init(355);
        vmppro.init(354);
    }

    public static native void a(Context context, ResultCallback callback);
    public static native void b(Context context, int flag, long encBookId, long encChapterId, long extra, ResultCallback callback);

    public interface CommentResultListener {
        void onCommentResult(boolean flag, JSONObject json);
    }
}
