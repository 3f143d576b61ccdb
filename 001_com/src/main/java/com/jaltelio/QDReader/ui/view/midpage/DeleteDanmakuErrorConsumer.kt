/*
 * Shows the failure's message as a toast in the widget's context when a danmaku delete request
 * fails; the confirm dialog is left open.
 */
package com.jaltelio.QDReader.ui.view.midpage

import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal class DeleteDanmakuErrorConsumer(private val outer: DeleteDanmakuClickListener) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        AppMethodBeat.i(28687)
        QDToast.show(outer.widget.context,
                throwable.message, 0)
        AppMethodBeat.o(28687)
    }
}
