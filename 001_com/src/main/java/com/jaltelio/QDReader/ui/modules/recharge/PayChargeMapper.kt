/*
 * Adapts a charge process into an RxJava mapping function, so a stream of action infos can be
 * flat-mapped into the pay records returned by the process's pay call, with trace markers around
 * it.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.component.entity.a.ActionInfo
import com.jaltelio.QDReader.component.entity.a.PayRecord
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess
import com.tencent.matrix.trace.core.AppMethodBeat

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class PayChargeMapper(
    private val iChargeProcess: IChargeProcess
) : Function<ActionInfo, ObservableSource<out PayRecord>> {
    override fun apply(actionInfo: ActionInfo): ObservableSource<out PayRecord> {
        AppMethodBeat.i(40147)
        val pay = iChargeProcess.pay(actionInfo)
        AppMethodBeat.o(40147)
        return pay
    }
}
