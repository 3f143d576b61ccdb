/*
 * Provides a danmaku BaseCacheStuffer.Listener to register where neither shown nor clicked danmaku
 * should trigger anything.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.component.danmaku.mode.BaseDanmaku
import com.jaltelio.component.danmaku.mode.android.BaseCacheStuffer
import com.tencent.matrix.trace.core.AppMethodBeat

// 弹幕监听：显示和点击均不做处理
class EmptyDanmakuListener : BaseCacheStuffer.Listener() {
    /**
     * The danmaku and fromWorkerThread are both ignored; only the Matrix trace enter and exit pair
     * with id 31950 runs.
     */
    override fun onDanmakuShown(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
        AppMethodBeat.i(31950)
        AppMethodBeat.o(31950)
    }

    override fun onDanmakuClick(danmaku: BaseDanmaku) {
        AppMethodBeat.i(31953)
        AppMethodBeat.o(31953)
    }
}
