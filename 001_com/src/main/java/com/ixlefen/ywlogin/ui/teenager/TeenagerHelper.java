/*
 * Two static native entry points, each taking an Activity, a ContentValues map and a
 * TeenagerCallBack. TeenagerConfig has a constructor that reads such a map.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.app.Activity;
import android.content.ContentValues;

import shellsuperv.vmppro;

/**
 * 防沉迷流程工具类
 */
public class TeenagerHelper {

    static {
        vmppro.init(3391);
        vmppro.init(3390);
    }

    public native static void commonMode(Activity activity, ContentValues teenagerContentValues, TeenagerCallBack callBack);

    public native static void closePasswordMode(Activity activity, ContentValues teenagerContentValues, TeenagerCallBack callBack);
}
