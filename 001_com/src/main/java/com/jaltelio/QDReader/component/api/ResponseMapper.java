package com.jaltelio.QDReader.component.api;

import io.reactivex.functions.Function;

import shellsuperv.vmppro;

/**
 * Stateless singleton used as an RxJava Function. Reuse INSTANCE in map chains rather than
 * creating new objects.
 */
public final class ResponseMapper implements Function {
    public static final ResponseMapper INSTANCE;

    static {
        // Registers the native method implementations before the instance is created.
        vmppro.init(198);
        // Created only after the native code is registered, so apply can never be reached first.
        INSTANCE = new ResponseMapper();
    }

    private ResponseMapper() {
    }

    @Override
    public final native Object apply(Object resp);
}
