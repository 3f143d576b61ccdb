/*
 * Checked exception built from a TExceptionType, whose string value becomes both the Throwable
 * message and the detailMessage field.
 */
package com.ixlefen.ywlogin.ui.takephoto.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

/**
 * 异常
 */
public class TException extends Exception {
    String detailMessage;

    static {
        vmppro.init(3029);
    }

    public TException(TExceptionType type) {
        super(type.getStringValue());
        AppMethodBeat.i(56532);
        // This is the same string passed to super. A null type has already thrown a
        // NullPointerException in the super call.
        detailMessage = type.getStringValue();
        AppMethodBeat.o(56532);
    }

    public native String getDetailMessage();

}
