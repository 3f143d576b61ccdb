/*
 * Handles a failed card transfer request by showing a fixed toast on the activity, reached through
 * outer.outer. The Throwable's details are not used.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class SetupDataErrorConsumer(private val outer: SetupDataInvokeLambda) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        AppMethodBeat.i(32431)
        QDToast.show(outer.outer.activity, ResourceUtil.getStringById(R.string.dca), 1)
        AppMethodBeat.o(32431)
    }
}
