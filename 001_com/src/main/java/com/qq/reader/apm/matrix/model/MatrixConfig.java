/*
 * Holds a monitoring type tag and an on/off flag that parseData fills from JSON or a setter sets
 * directly; subclasses fix the tag in their constructor.
 */
package com.qq.reader.apm.matrix.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class MatrixConfig {

    public static final String TAG_TRACE = "trace";
    public static final String TAG_IO = "io";

    private String type;
    //表示是否开启
    private boolean enable;

    public MatrixConfig(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void parseData(JSONObject jsonObject) {
        AppMethodBeat.i(52296);
        // A null object leaves enable unchanged instead of resetting it.
        if (jsonObject == null) {
            AppMethodBeat.o(52296);
            return;
        }
        // optBoolean yields false when the key is missing, so an absent entry turns the feature
        // off.
        enable = jsonObject.optBoolean("enable");
        AppMethodBeat.o(52296);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
