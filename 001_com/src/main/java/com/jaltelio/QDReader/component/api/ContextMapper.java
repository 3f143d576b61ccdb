/*
 * Wraps a Context for an RxJava Function whose native apply maps each incoming item. The raw
 * Function type means both input and output are plain Object.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.functions.Function;

import shellsuperv.vmppro;

public final class ContextMapper implements Function {
    public final Context context;

    static {
        vmppro.init(637);
    }

    public ContextMapper(Context context) {
        this.context = context;
    }

    @Override
    public final native Object apply(Object o);
}
