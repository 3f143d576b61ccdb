package com.jaltelio.QDReader.other

import androidx.lifecycle.LifecycleOwner
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.pagebenchmark.PageBenchmark
import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel

class QDPageBenchmark(
        name: String,
        private var lifecycleOwner: LifecycleOwner?
) : PageBenchmark(name, lifecycleOwner) {

    /**
     * Shared by g and h, so whichever reports first wins. Every later call to either one is
     * ignored.
     */
    private var reported: Boolean = false

    override fun g(extra: YWPageBenchmarkReportModel?) {
        AppMethodBeat.i(26744)
        if (reported) {
            AppMethodBeat.o(26744)
            return
        }
        super.g(extra)
        reported = true
        AppMethodBeat.o(26744)
    }

    override fun h(isCache: Boolean) {
        AppMethodBeat.i(26751)
        if (reported) {
            AppMethodBeat.o(26751)
            return
        }
        super.h(isCache)
        reported = true
        AppMethodBeat.o(26751)
    }

    /**
     * Success goes through h and is reported at most once. Failure goes to f.
     */
    fun reportResult(success: Boolean, isCache: Boolean = false) {
        AppMethodBeat.i(26714)
        if (success) {
            h(isCache)
        } else {
            f()
        }
        AppMethodBeat.o(26714)
    }

    /**
     * The page starts loading: the clock starts again and the next result is reported once more.
     */
    fun start() {
        reported = false
        restart()
    }

    /**
     * The page failed to show its content; model carries the error message or HTTP code.
     * Reported at most once, like g and h.
     */
    fun report(model: YWPageBenchmarkReportModel?) {
        if (reported) {
            return
        }
        blank(model)
        reported = true
    }

    fun reportError(model: YWPageBenchmarkReportModel?) {
        report(model)
    }

    /**
     * Always reports with isCache = false.
     */
    fun reportLoad(success: Boolean) {
        AppMethodBeat.i(26732)
        reportResult(success)
        AppMethodBeat.o(26732)
    }
}
