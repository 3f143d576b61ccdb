package com.jaltelio.QDReader.ui.activity

import com.dev.component.pag.PAGWrapperView
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Starts both PAG effect views.
 */
internal class EffectStopRunnable(
    detail: BookDetail,
    private val activity: QDBookDetailActivity,
    isFirstLoad: Boolean
) : Runnable {
    /**
     * when an object implementing interface `Runnable` is used
     * to create a thread, starting the thread causes the object's
     * `run` method to be called in that separately executing
     * thread.
     *
     *
     * The general contract of the method `run` is that it may
     * take any action whatsoever.
     *
     * @see java.lang.Thread.run
     */
    override fun run() {
        AppMethodBeat.i(35807)
        // The light effect is started first, then the particle effect. Both views must exist in
        // the activity layout.
        activity.findViewById<PAGWrapperView>(ViewIds.mPagLightEffect).play()
        activity.findViewById<PAGWrapperView>(ViewIds.particle).play()
        AppMethodBeat.o(35807)
    }
}
