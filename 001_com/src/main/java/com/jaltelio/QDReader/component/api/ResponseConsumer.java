/*
 * An RxJava Consumer holding a chapter-list callback and one QDHttpResp; the native accept gets
 * each emitted value and can use both.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.functions.Consumer;

import shellsuperv.vmppro;

public final class ResponseConsumer implements Consumer {

    public final ChapterListApi.ChapterListCallback callback;
    public final QDHttpResp response;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(36);
    }

    public ResponseConsumer(ChapterListApi.ChapterListCallback callback, QDHttpResp response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final native void accept(Object chapterItem);
}
