/*
 * Acts as the dialog's confirm action. When invoked, it requests getCardTransfer for the
 * activity's mTopicId, delivers on the main thread through netToMain, and ends with the activity
 * lifecycle. Results go to SetupDataResultConsumer and errors go to SetupDataErrorConsumer.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.tencent.matrix.trace.core.AppMethodBeat

class SetupDataInvokeLambda(val outer: SetupDataClickListener) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(32193)
        loadCardInfo()
        AppMethodBeat.o(32193)
    }

    fun loadCardInfo() {
        AppMethodBeat.i(32195)
        netToMain(RetrofitManager.getRoleApi().getCardTransfer(outer.activity.mTopicId))
                .compose(outer.activity.bindToLifecycle())
                .subscribe(SetupDataResultConsumer(this@SetupDataInvokeLambda), SetupDataErrorConsumer(this@SetupDataInvokeLambda))
        AppMethodBeat.o(32195)
    }
}
