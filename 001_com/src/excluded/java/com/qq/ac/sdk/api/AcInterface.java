/*
 * Static entry points that forward the app context, app ID, key, IMEI and user identity to
 * AcConfig and start Color2; the class keeps no state of its own.
 */
package com.qq.ac.sdk.api;

import android.content.Context;

import com.base.config.AcConfig;
import com.qq.ac.sdk.mta.Color2;

public class AcInterface {
    public static void init(Context context){
        AcConfig.init(context);
    }

    public static void setAppID(String id){
        AcConfig.setAppId(id);
    }

    public static void setAppKey(String key){
        AcConfig.setAppKey(key);
    }

    public static void setImei(String imei){
        AcConfig.setImei(imei);
    }

    /**
     * Both enum arguments are turned into strings through getString before AcConfig receives them.
     */
    public static void setUid(String uid, AcType.UidType uidType, AcType.Gender gender){
        AcConfig.setUid(uid, uidType.getString(), gender.getString());
    }

    public static void initMTA(){
        Color2.init();
    }
}
