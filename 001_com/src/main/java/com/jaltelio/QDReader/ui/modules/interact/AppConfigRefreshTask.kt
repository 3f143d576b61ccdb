/*
 * Singleton task whose only work when run is asking AppConfig to refresh its configuration; the
 * init block holds nothing but paired tracing markers.
 */
package com.jaltelio.QDReader.ui.modules.interact

import com.jaltelio.QDReader.component.config.AppConfig
import com.tencent.matrix.trace.core.AppMethodBeat

internal object AppConfigRefreshTask : Runnable {
    init {
        AppMethodBeat.i(39404)
        AppMethodBeat.o(39404)
    }

    override fun run() {
        AppMethodBeat.i(39400)
        AppConfig.refreshConfig()
        AppMethodBeat.o(39400)
    }
}
