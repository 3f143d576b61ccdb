/*
 * An HttpRequestCall that holds a Context and a book id, both final; its native execute reports
 * through the ResultCallback passed to it.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class ContextIdRequest implements QDRxNetHelper.HttpRequestCall {
    
    public final long bookId;
    public final Context context;

    static {
        // 初始化本地方法
        vmppro.init(666);
    }

    /**
     * The Context comes first here, although bookId is declared first as a field.
     */
    public ContextIdRequest(Context context, long bookId) {
        this.context = context;
        this.bookId = bookId;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
