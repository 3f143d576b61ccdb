/*
 * Trace configuration that adds evil-method and fps switches to the shared enable flag, all read
 * from one JSON object.
 */
package com.qq.reader.apm.matrix.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class TraceMatrixConfig extends MatrixConfig {

    //evil method 开关
    private boolean evilmethod;
    private boolean fps;

    public TraceMatrixConfig() {
        super(TAG_TRACE);
    }

    public boolean isEvilmethodEnable() {
        return evilmethod;
    }

    public boolean isFpsEnable() {
        return fps;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        AppMethodBeat.i(52308);
        // The base call sets enable first; the null check is repeated here because the base method
        // just returns on null, leaving both switches unchanged.
        super.parseData(jsonObject);
        if (jsonObject != null) {
            // A missing key reads as false, the same as enable.
            evilmethod = jsonObject.optBoolean("evilmethod");
            fps = jsonObject.optBoolean("fps");
        }
        AppMethodBeat.o(52308);
    }

    public void setEvilmethod(boolean evilmethod) {
        this.evilmethod = evilmethod;
    }

    public void setFps(boolean fps) {
        this.fps = fps;
    }
}
