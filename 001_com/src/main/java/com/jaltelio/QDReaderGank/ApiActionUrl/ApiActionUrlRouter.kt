/*
 * Checks whether a URI is a qdreader-scheme API action and, if so, parses its query and passes
 * path and parameters to ApiActionDispatcher.
 */
package com.jaltelio.QDReaderGank.ApiActionUrl

import android.net.Uri
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.Locale

fun process(uri: Uri?): Boolean {
    AppMethodBeat.i(83389)
    // 如果uri是null，返回true
    val canHandle = canHandleApiActionUrlRequest(uri)
    AppMethodBeat.o(83389)
    return canHandle
}

fun canHandleApiActionUrlRequest(uri: Uri?): Boolean {
    AppMethodBeat.i(83411)
    uri ?: return true.also { AppMethodBeat.o(83411) }
    val scheme = uri.scheme?.takeIf { it.isNotBlank() }?.lowercase(Locale.getDefault())
    val isLegalScheme = scheme?.startsWith("qdreader") == true
    val host = uri.host?.takeIf { it.isNotBlank() }?.lowercase(Locale.getDefault())
    // Host must equal api after lowercasing; the scheme only needs the qdreader prefix.
    val isLegalHost = !host.isNullOrBlank() && host == "api"
    if (!isLegalScheme || !isLegalHost) {
        return false.also { AppMethodBeat.o(83411) }
    }
    val path = uri.path ?: ""
    val query = uri.encodedQuery ?: ""
    val param = hashMapOf<String, String>()
    query.split("&").forEach {
        // Splitting before decoding keeps escaped & and =; a=1&b=x%3D1 gives {a:1, b:x=1}, while c
        // or c=1=2 is dropped.
        val split = it.split("=")
        if (split.size == 2) {
            param.put(Uri.decode(split[0]), Uri.decode(split[1]))
        }
    }
    return ApiActionDispatcher.request(path, param).also { AppMethodBeat.o(83411) }
}
