/*
 * An RxJava Consumer built with a chapter-list callback and one QDHttpResp; its native accept
 * receives each emitted value with both of these at hand.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.functions.Consumer;

import shellsuperv.vmppro;

public final class ReadResultConsumer implements Consumer {

    public final ChapterListApi.ChapterListCallback callback;
    public final QDHttpResp response;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(489);
    }

    public ReadResultConsumer(ChapterListApi.ChapterListCallback callback, QDHttpResp response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final native void accept(Object catalogCache);
}
