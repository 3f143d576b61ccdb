/*
 * Suspending fetch of the book detail page's red-dot data. The response data is handed to callback
 * only when the response reports success.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.tencent.matrix.trace.core.AppMethodBeat

suspend fun updateDigitCRedDot(callback: ((data: Any) -> Unit)) {
    AppMethodBeat.i(32121)
    try {
        // 获取红点数据
        val reponse = QDRetrofitClient.getArgusApi2().getRedDotSuspend("BOOK_DETAIL_PAGE")
        if (reponse.isSuccess) {
            callback(reponse.data)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    AppMethodBeat.o(32121)
}
