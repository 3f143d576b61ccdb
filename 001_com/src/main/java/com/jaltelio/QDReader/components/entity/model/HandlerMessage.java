/*
 * Bundles a what code, an object, a tag string, a target Handler and one int argument; the
 * constructor stores the clz argument as tag.
 */
package com.jaltelio.QDReader.components.entity.model;

import android.os.Handler;

public class HandlerMessage {

    public HandlerMessage(int what, Object obj, String clz, Handler handler, int arg1)
    {
        this.what = what;
        this.obj = obj;
        this.tag = clz;
        this.handler = handler;
        this.arg1 = arg1;
    }

    public int what;
    public Object obj;
    public String tag;
    public Handler handler;
    public int arg1;
}
