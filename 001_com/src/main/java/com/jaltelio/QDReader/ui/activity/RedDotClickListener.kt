/*
 * Click listener installed while the digital collection red dot is shown: it runs the entry's
 * normal click action, then, if the dot is still visible, uploads the dot's state and hides it.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.RedDot
import com.jaltelio.QDReader.repository.entity.RedDotData
import com.jaltelio.QDReader.util.RedDotAnimator
import com.tencent.matrix.trace.core.AppMethodBeat

internal class RedDotClickListener(
    private val dot: RedDot,
    private val handler: RedDotDataHandler,
    private val data: RedDotData
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppMethodBeat.i(33753)
        handler.vClickEvent.invoke(handler.v)
        // Hiding the dot below makes later clicks skip the upload; a null image reference also
        // skips it.
        if (handler.ivRedDotOfDigitC.element?.visibility == View.VISIBLE) {
            RedDotAnimator().uploadRedDot(
                dot.positionMark ?: "", data.configId,
                data.expireDateTime, dot.showType, "BOOK_DETAIL_PAGE"
            )
            handler.ivRedDotOfDigitC.element?.visibility = View.GONE
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(33753);
    }
}
