/*
 * Reads one string field from a JSON text, returning an empty string when content or key is empty,
 * the JSON fails to parse (the exception is logged), or the key is absent.
 */
package com.jaltelio.QDReader.component.push

import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.StringUtils2
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

object PushExtrasParser {

    fun extractJsonString(content: String, key: String): String {
        AppMethodBeat.i(141892)
        var result: String? = ""
        if (!StringUtils2.isEmpty(content) && !StringUtils2.isEmpty(key)) {
            try {
                result = JSONObject(content).optString(key, "")
            } catch (e: Exception) {
                Logger.exception(e)
            }

        }
        val str = result ?: ""
        AppMethodBeat.o(141892)
        return str
    }
}
