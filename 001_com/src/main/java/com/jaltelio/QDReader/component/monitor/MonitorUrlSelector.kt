/*
 * Answers, for one request URL, whether the HTTP monitor reporter should write a local record and
 * whether it should report the call as slow; as written, both answers are false for every URL, so
 * both report paths stay off.
 */
package com.jaltelio.QDReader.component.monitor

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.component.util.MonitorUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import okhttp3.HttpUrl

class MonitorUrlSelector {

    private val monitorUrls = listOf(
        "argus/api/v1/chapterlist/chapterlist",
        "argus/api/v2/bookcontent/getvipcontent",
        "argus/api/v2/bookcontent/safegetcontent",
        "argus/api/v1/subscription/buyvipchapter",
        "argus/api/v1/subscription/getfullbookprice"
    )

    /**
     * Empty entries are dropped, which covers getReportUrl returning null and the elvis turning it
     * into an empty string.
     */
    private val excludedSlowResponseUrl = arrayOf(
        MonitorUtil.baseUrl,
        "Atom.axd/Api/Client/",
        AutoTracker.getReportUrl() ?: "",
        "/qdclientlogreport"
    ).filter { it.isNotEmpty() }

    fun requireMonitor(url: HttpUrl): Boolean {
        AppMethodBeat.i(140406)
        val result = false
        AppMethodBeat.o(140406)
        return result
    }

    fun requireMonitorSlowResponse(url: HttpUrl): Boolean {
        AppMethodBeat.i(140407)
        val result = false
        AppMethodBeat.o(140407)
        return result
    }

}
