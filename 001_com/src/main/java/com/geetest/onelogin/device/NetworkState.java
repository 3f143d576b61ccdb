/*
 * Holds a snapshot of one Android NetworkInfo plus a capability string supplied by the caller. It
 * renders the snapshot as compact brace-delimited text with short keys. A null NetworkInfo
 * produces fixed placeholder values.
 */
package com.geetest.onelogin.device;

import android.net.NetworkInfo;

import com.geetest.onelogin.util.ExceptionState;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 网络状态信息
 */
public class NetworkState implements Serializable {

    int type;

    String typeName;

    int subType;

    String subTypeName;

    String state;

    boolean available;

    String linkInfo;

    String extra;

    String capability;

    public NetworkState(NetworkInfo info, String capability) {
        AppMethodBeat.i(76211);
        // With no info, placeholders such as "(none)" and "UNKNOWN" are used, so this case prints
        // no null values for these fields.
        if (info == null) {
            type = 0;
            typeName = "(none)";
            subType = 0;
            subTypeName = "(none)";
            state = "UNKNOWN";
            available = false;
            extra = "(none)";
            this.capability = "UNKNOWN";
        } else {
            // If a getter throws, fields set before it keep their values and the rest keep Java
            // defaults (0, false, null), including capability.
            try {
                type = info.getType();
                typeName = info.getTypeName();
                subType = info.getSubtype();
                subTypeName = info.getSubtypeName();
                state = info.getState().toString();
                available = info.isAvailable();
                extra = info.getExtraInfo();
                this.capability = capability;
            } catch (Exception e) {
                ExceptionState.recordException(e);
            }

        }
        AppMethodBeat.o(76211);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(76223);
        // For type 1 named "WIFI" this gives {nt=1, ntn='WIFI', nst=0, ...}; string fields are
        // single-quoted, and a null field prints as 'null'.
        String result = "{" +
                "nt=" + type +
                ", ntn='" + typeName + '\'' +
                ", nst=" + subType +
                ", nstn='" + subTypeName + '\'' +
                ", ns='" + state + '\'' +
                ", na=" + available +
                ", ne='" + extra + '\'' +
                ", nc='" + capability + '\'' +
                '}';
        AppMethodBeat.o(76223);
        return result;
    }
}
