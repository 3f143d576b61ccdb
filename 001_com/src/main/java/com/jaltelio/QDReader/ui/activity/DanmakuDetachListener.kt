/*
 * Releases the danmaku view when the observed view leaves the window. A null danmaku view is
 * skipped, and reattaching does nothing.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.component.danmaku.YWDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat

class DanmakuDetachListener internal constructor(private val danmakuView: YWDanmakuView?) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View?) {}

    override fun onViewDetachedFromWindow(view: View?) {
        AppMethodBeat.i(34454)
        danmakuView?.release()
        AppMethodBeat.o(34454)
    }
}
