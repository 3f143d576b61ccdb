/*
 * Logs each old and new pull state from the controller at debug level, and is attached as the
 * state listener of the hot-comment list's pull helper.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import app.log2.Logger2
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshController
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshController.OnStateChangeListener
import com.tencent.matrix.trace.core.AppMethodBeat

internal object ScrollStateLogger : OnStateChangeListener {
    override fun onStateChange(controller: PullRefreshController?, oldState: Int, newState: Int) {
        AppMethodBeat.i(34880)
        Logger2.debug("oldState=$oldState         newState=$newState")
        AppMethodBeat.o(34880)
    }

}
