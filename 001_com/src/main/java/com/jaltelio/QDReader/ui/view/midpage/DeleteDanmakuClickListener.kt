/*
 * Confirm action of a tip dialog that deletes the danmaku identified by targetId for the current
 * book, mid page and resource through the retrofit service. The server data is extracted and
 * observed on the main thread. DeleteDanmakuSuccessConsumer then dismisses the dialog, while
 * DeleteDanmakuErrorConsumer only shows a toast.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.tencent.matrix.trace.core.AppMethodBeat

internal class DeleteDanmakuClickListener(val widget: BaseMidPageCardWidget, private val targetId: Long) : QDUICommonTipDialog.RightClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        AppMethodBeat.i(28834)
        val observable = RetrofitManager
                .getServiceF()
                .deleteMidPageDanmu(widget.mBookId, widget.mMidPageId, widget.mResourceId, targetId)
                .compose(RxTransformers.extractServerData())
        // The dialog stays open until the request succeeds, since only the success path dismisses
        // it.
        observable.observeOnMain()
                .subscribe(
                        DeleteDanmakuSuccessConsumer(this, dialog),
                        DeleteDanmakuErrorConsumer(this)
                )
        AppMethodBeat.o(28834)
    }
}
