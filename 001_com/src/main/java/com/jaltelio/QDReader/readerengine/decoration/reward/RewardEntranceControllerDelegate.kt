/*
 * Wraps another RewardEntranceController and passes every interface call straight to it, so this
 * delegate can stand wherever the interface is expected. Each override sits between
 * AppMethodBeat.i and AppMethodBeat.o calls that share one id. isShow stores the result in a local
 * first, so the exit mark is recorded before it returns.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

import android.view.View
import android.view.ViewGroup
import com.jaltelio.QDReader.readerengine.controller.ReaderController
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Visibility, book id, hide listener and layout all live in the wrapped controller. Because of
 * that, isShow reports whatever that controller reports, and hide or show take effect only there.
 */
class RewardEntranceControllerDelegate(val controller: RewardEntranceController) :
    RewardEntranceController {
    lateinit var entranceResult: CheckReaderRewardEntranceResult
    lateinit var parentView: ViewGroup
    lateinit var qdController: ReaderController

    init {
        AppMethodBeat.i(103727)
        AppMethodBeat.o(103727)
    }

    override fun hide() {
        AppMethodBeat.i(103716)
        controller.hide()
        AppMethodBeat.o(103716)
    }

    override fun isShow(): Boolean {
        AppMethodBeat.i(103706)
        val isShow = controller.isShow()
        AppMethodBeat.o(103706)
        return isShow
    }

    override fun onThemeChanged() {
        AppMethodBeat.i(103713)
        controller.onThemeChanged()
        AppMethodBeat.o(103713)
    }

    override fun setBookId(bookId: Long) {
        AppMethodBeat.i(103721)
        controller.setBookId(bookId)
        AppMethodBeat.o(103721)
    }

    override fun setHideListener(listener: Function0<Unit>?) {
        AppMethodBeat.i(103698)
        controller.setHideListener(listener)
        AppMethodBeat.o(103698)
    }

    override fun show(
        parent: ViewGroup,
        data: CheckReaderRewardEntranceResult,
        click: Function1<View, Unit>
    ) {
        AppMethodBeat.i(103702)
        controller.show(parent, data, click)
        AppMethodBeat.o(103702)
    }

    override fun updateLayout(qdController: ReaderController) {
        AppMethodBeat.i(103712)
        controller.updateLayout(qdController)
        AppMethodBeat.o(103712)
    }
}
