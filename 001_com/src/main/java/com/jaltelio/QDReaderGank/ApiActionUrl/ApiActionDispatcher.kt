/*
 * Fires a proxy network request for an API-action path with its parameters, without reading the
 * response.
 */
package com.jaltelio.QDReaderGank.ApiActionUrl

import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.subscribeOnNet
import com.tencent.matrix.trace.core.AppMethodBeat

object ApiActionDispatcher {

    fun request(url: String?, param: Map<String, String>): Boolean {
        AppMethodBeat.i(83384)
        // A null path sends nothing but still reports true.
        url ?: return true.also { AppMethodBeat.o(83384) }
        RetrofitManager.getUrlProxyApi().fetchByPath(url, param).subscribeOnNet().subscribe()
        AppMethodBeat.o(83384)
        return true
    }

}
