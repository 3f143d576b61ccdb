/*
 * Action that GetRoomDataObserver passes to processWifiTip. When invoked, it asks
 * LiveUtils.handleActionSo to provide the live library. On completion it calls activity.init(), so
 * room setup waits for the library. On a load error it shows a message and quits.
 */
package com.jaltelio.QDReader.live.ui.activity

import com.jaltelio.QDReader.component.util.DownloadCallback
import com.jaltelio.QDReader.live.utils.LiveUtils
import com.tencent.matrix.trace.core.AppMethodBeat

class GetRoomDataSuccessAction(
    private val observer: GetRoomDataObserver
) : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(64120)
        loadLiveLibrary()
        AppMethodBeat.o(64120)
    }

    private fun loadLiveLibrary() {
        AppMethodBeat.i(64121)

        LiveUtils.handleActionSo(object : DownloadCallback {
            override fun onCancel() {
                AppMethodBeat.i(66555)

                // Cancel keeps only the interface's default behaviour.
                super.onCancel()

                AppMethodBeat.o(66555)
            }

            // Start and progress events are ignored, so no download progress is shown.
            override fun onStartDownload() = Unit
            /**
             * 更新当前下载进度
             *
             * @param pre 进度值
             */
            override fun updatePercent(pre: Int) = Unit

            override fun onComplete() {
                AppMethodBeat.i(66550)

                // init only runs from this completion callback.
                observer.activity.init()

                AppMethodBeat.o(66550)
            }

            override fun onError(err: String, code: Int) {
                AppMethodBeat.i(66554)

                // The fixed text says the live library failed to load and asks the user to close
                // and retry.
                observer.activity.showErrorAndQuit("直播库加载失败，请关闭重试")

                AppMethodBeat.o(66554)
            }

        })

        AppMethodBeat.o(64121)
    }
}
