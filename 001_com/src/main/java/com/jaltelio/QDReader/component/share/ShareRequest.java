/*
 * Bus parameter for share requests: passes an int code to BaseParam, and the second constructor
 * also stores an argument array through setArgs.
 */
package com.jaltelio.QDReader.component.share;

import com.jaltelio.QDReader.bus.BaseParam;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ShareRequest extends BaseParam {
    public ShareRequest(int i) {
        super(i);
    }

    public ShareRequest(int i, Object[] objArr) {
        super(i);
        AppMethodBeat.i(41234);
        setArgs(objArr);
        AppMethodBeat.o(41234);
    }
}
