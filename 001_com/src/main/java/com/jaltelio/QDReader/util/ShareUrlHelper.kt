/*
 * Rewrites a share action URL whose query parameter named query holds a JSON object. The nested
 * url field gains share tracking parameters, and the JSON is written back as the only query
 * parameter.
 */
package com.jaltelio.QDReader.util

import android.net.Uri
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object ShareUrlHelper {
    const val SPDT_SHARE_URL = 14

    /**
     * 针对来自分享的页面，添加shareUserCode和spdid等参数
     * @param actionUrl
     * @return
     */
    @JvmStatic
    fun buildShareUrl(actionUrl: String, spdId: Int, ex1: Long): String {
        AppMethodBeat.i(27232)
        val uri = Uri.parse(actionUrl)
        val query = uri.getQueryParameter("query")
        // Text that is not a JSON object makes the JSONObject constructor throw JSONException. A
        // missing url field yields an empty string, so the result begins with ?ShareUserCode=.
        val paramsJson = JSONObject(query)
        val url = paramsJson.optString("url")
        val uriBuilder = uri.buildUpon()
        // Parameters are joined with "&", starting with "?" when the url has no query. For example, "a?x=1" becomes
        // "a?x=1&ShareUserCode=…&spdt=14&spdid=3&ex1=7".
        val shareUrl = StringBuffer().append(url)
                .append(if (url.contains("?")) "&" else "?").append("ShareUserCode=")
                .append(QDAppConfigHelper.getShareUserCode())
                .append("&spdt=").append(SPDT_SHARE_URL)
                .append("&spdid=").append(spdId)
                .append("&ex1=").append(ex1)
                .toString()
        paramsJson.put("url", shareUrl)
        // clearQuery drops every other parameter of the outer URI, and appendQueryParameter
        // encodes the JSON text.
        uriBuilder.clearQuery().appendQueryParameter("query", paramsJson.toString())

        return uriBuilder.toString().also {
            AppMethodBeat.o(27232)
        }
    }
}
