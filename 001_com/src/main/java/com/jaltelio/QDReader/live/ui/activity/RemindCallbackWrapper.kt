/*
 * Adapts a (Boolean) -> Unit lambda to LiveProxy.IRemindCallback, passing the success flag through
 * unchanged.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.live.LiveProxy
import com.tencent.matrix.trace.core.AppMethodBeat

class RemindCallbackWrapper(private val function: (Boolean) -> Unit) : LiveProxy.IRemindCallback {
    override fun callback(success: Boolean) {
        AppMethodBeat.i(64136)

        function.invoke(success)

        AppMethodBeat.o(64136)
    }

}
