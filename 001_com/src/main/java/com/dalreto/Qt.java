package com.dalreto;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalreto.service.QS;
import com.valbelix.callback.QtCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the device-info module: keeps the channel (or app id) and QIMEI it is started with
 * and starts the QS service that collects in the background. A later init replaces the values.
 */
public final class Qt {

    private static final String TAG = "Qt";

    private static volatile String channel;
    private static volatile String qimei;

    private Qt() {
    }

    public static void init(Context context, int appId, String qimei) {
        init(context, String.valueOf(appId), qimei, null);
    }

    public static void init(Context context, String channel, String qimei, QtCallBack callBack) {
        if (context == null) {
            return;
        }
        Qt.channel = channel;
        Qt.qimei = qimei;
        try {
            context.startService(new Intent(context, QS.class));
        } catch (Exception e) {
            // a background start can be refused; the values are still kept
            Log.w(TAG, "QS start refused", e);
        }
        if (callBack != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("channel", channel);
                result.put("qimei", qimei);
            } catch (JSONException ignore) {
            }
            callBack.uploadCallBack(result);
        }
    }

    public static String getChannel() {
        return channel;
    }

    public static String getQimei() {
        return qimei;
    }
}
