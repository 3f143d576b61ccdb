/*
 * An RxJava Function that captures a CompleteCallBack and the request values pageSize, bookId,
 * userId, chapterId and token, then turns each input into an output in its native apply.
 */
package com.jaltelio.QDReader.component.api;

import io.reactivex.functions.Function;

import shellsuperv.vmppro;

public final class MicroBlogMapper implements Function {

    public final int pageSize;
    public final long bookId;
    public final long userId;
    public final long chapterId;
    public final String token;
    public final MicroBlogApi.CompleteCallBack request;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(390);
    }

    /**
     * The callback comes first in the parameter list even though it is the last field; the other
     * parameters follow in field order.
     */
    public MicroBlogMapper(MicroBlogApi.CompleteCallBack request, int pageSize, long bookId, long userId, long chapterId, String token) {
        this.request = request;
        this.pageSize = pageSize;
        this.bookId = bookId;
        this.userId = userId;
        this.chapterId = chapterId;
        this.token = token;
    }

    @Override
    public final native Object apply(Object o);
}
