/*
 * Error handler for the danmaku list stream; it only logs the throwable's message under the
 * BaseMidPageCardWidget tag, so the user sees nothing.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.util.Log
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal object DanmakuLoadErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        AppMethodBeat.i(28635)
        Log.d("BaseMidPageCardWidget", "弹幕加载失败：${throwable.message}")
        AppMethodBeat.o(28635)
    }
}
