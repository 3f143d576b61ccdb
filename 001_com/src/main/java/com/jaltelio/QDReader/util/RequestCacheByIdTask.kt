/*
 * Runnable that fetches dialog cover URLs and hands the server data to CoverCacheConsumer.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

internal class RequestCacheByIdTask(val bookId: String, val activity: BaseActivity) : Runnable {
    
    override fun run() {
        AppMethodBeat.i(27300)

        // bookId holds the comma-separated id string; the request is bound to the activity's
        // lifecycle.
        RetrofitManager.getServiceN().getDialogCover(bookId)
            .compose(RxTransformers.applySchedulers(activity.bindToLifecycle()))
            .compose(RxTransformers.extractServerData())
            .subscribe(CoverCacheConsumer)

        AppMethodBeat.o(27300)
    }


}
