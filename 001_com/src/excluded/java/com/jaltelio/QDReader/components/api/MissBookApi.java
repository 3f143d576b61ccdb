/*
 * Issues two notice requests, both as cached GETs with the error tip turned off.
 * requestUedasGlobal builds its weekly URL from the stored SettingUedasGlobalId and
 * SettingSiteTypeId values, and it answers through a MissBookNotifyCallback that wraps the
 * KeyValueListener. requestUedas passes the caller's ids and callback straight through.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.components.network.KeyValueListener;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;

public class MissBookApi {

    public MissBookApi() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 请求每周缺书通知
     * 
     * @param context
     * @param listener
     */
    public static void requestUedasGlobal(Context context, KeyValueListener listener) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(true);
        qdHttp.setShowErrorTip(false);
        String uedasId = QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0"); 
        // SettingSiteTypeId must hold an integer string. The default "0" gives index 0, while a
        // non-numeric stored value makes Integer.valueOf throw NumberFormatException before any
        // request is made.
        int recIndex = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
        qdHttp.get(context,  
                Urls.getWeeklyRecommendUrl(String.valueOf(uedasId), recIndex),
                new MissBookNotifyCallback(listener));
    }

    /**
     * 请求本地通知信息
     * @param context
     * @param uedasGlobal 检查的全局ID
     * @param uedasFlag 检查的标识ID
     * @param callback 回调
     */
    public static void requestUedas(Context context, String uedasGlobal, String uedasFlag, QDHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(true);
        qdHttp.setShowErrorTip(false);
        qdHttp.get(context,  
                Urls.getLocalNotifyInfoUrl(uedasGlobal, uedasFlag), 
                callback);
    }

}
