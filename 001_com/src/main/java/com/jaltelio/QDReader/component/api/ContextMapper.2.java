package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.functions.Function;

import shellsuperv.vmppro;

/**
 * Raw RxJava Function: apply takes and returns Object, so callers must cast.
 */
public final class ContextMapper implements Function {
    public final Context context;

    // 注册本地方法
    static {
        vmppro.init(28);
    }

    public ContextMapper(Context context) {
        this.context = context;
    }

    @Override
    public final native Object apply(Object object);
}
