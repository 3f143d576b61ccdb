/*
 * Calls the recharge API for the dialog trigger of a config id and position mark, emitting the
 * returned data into the flow on success.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.recharge.TiggerDialog
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<TiggerDialog>.emitDialogTrigger(configId: Long, positionMark: String?) {
    AppMethodBeat.i(40223)
    RetrofitManager.getRechargeApi().getDialogTrigger(configId, positionMark ?: "").let {
        if (it.isSuccess) {
            emit(it.data)
        } else {
            // On failure nothing is emitted, and the exception ends collection before the closing
            // trace call runs.
            throw Exception(it.message)
        }
}
    AppMethodBeat.o(40223)
}
