/*
 * Reports a failed image save, such as SaveBitmapSubscriber's IOException, by showing the ot
 * string as a toast.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal object SaveBitmapErrorConsumer : Consumer<Throwable> {
    
    override fun accept(throwable: Throwable) {
        AppMethodBeat.i(27175)

        QDToast.show(CardShareUtil.mContext, R.string.ot, 0)

        AppMethodBeat.o(27175)
    }


}
