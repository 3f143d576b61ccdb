/*
 * Holds a NewUserApi.GiftCallBack as an RxJava Consumer; its accept, final and native, is handed
 * each item as an untyped Object.
 */
package com.jaltelio.QDReader.component.api;

import io.reactivex.functions.Consumer;

import shellsuperv.vmppro;

public final class ResultConsumerB implements Consumer {
    public final NewUserApi.GiftCallBack target;

    // 注册本地方法
    static {
        vmppro.init(677);
    }

    public ResultConsumerB(NewUserApi.GiftCallBack target) {
        this.target = target;
    }

    @Override
    public final native void accept(Object object);
}
