/*
 * Registers the app with the WeChat OpenSDK whenever a broadcast arrives. Each onReceive builds a
 * new WeiXinUtil and passes it the static appId as it stands at that moment.
 */
package com.jaltelio.QDReader.component.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 将该app注册到微信
 */
public class AppRegister extends BroadcastReceiver {
    public static String appId = "YOUR_WX_APP_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(114283);
        WeiXinUtil util = new WeiXinUtil();
        util.registerApp(context, appId);
        AppMethodBeat.o(114283);
    }
}
