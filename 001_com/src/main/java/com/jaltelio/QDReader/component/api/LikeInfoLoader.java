package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;

/**
 * Loads the message data that the main screen asks for: the UI info of the message types (the
 * "UIInfo" list of the message config) and the global messages pushed to every user, which are
 * pulled once the user is logged in. The callback gets the server's JSON response.
 */
public class LikeInfoLoader {

    public static void getMsgUIInfo(Context context, QDHttpCallback callback) {
        new QDHttpClient.Builder().setCacheEnabled(false).build()
                .get(context.toString(), Urls.getMessageTypeInfoUrl(), callback);
    }

    public static void getGlobalMsg(Context context, QDHttpCallback callback) {
        new QDHttpClient.Builder().setCacheEnabled(false).build()
                .get(context.toString(), Urls.getPushedMessageListUrl(), callback);
    }
}
