package com.qd.http.logger

import android.util.Log
import okhttp3.Request
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Prints what LoggingInterceptor sees: requests and responses, under the builder's request or
 * response tag; text bodies as indented JSON where they parse, other bodies by their size only.
 * With verbose off only the first line (method and url, or code and time) is printed.
 */
internal object Logger {
    private const val INDENT = 3

    fun printJsonRequest(config: LoggingInterceptor.Builder, request: Request) {
        val body = request.body()
        val text = if (body == null) "" else Buffer().also { body.writeTo(it) }.readUtf8()
        val sb = StringBuilder()
        sb.append("--> ").append(request.method()).append(' ').append(request.url())
        if (config.isVerbose()) {
            sb.append('\n').append(request.headers().toString())
            if (text.isNotEmpty()) sb.append(getJsonString(text))
        }
        Log.i(config.getTag(true), sb.toString())
    }

    fun printFileRequest(config: LoggingInterceptor.Builder, request: Request) {
        val sb = StringBuilder()
        sb.append("--> ").append(request.method()).append(' ').append(request.url())
        if (config.isVerbose()) {
            sb.append('\n').append(request.headers().toString())
            val length = request.body()?.contentLength() ?: -1L
            sb.append("(binary body, ").append(length).append(" bytes)")
        }
        Log.i(config.getTag(true), sb.toString())
    }

    fun printJsonResponse(
        config: LoggingInterceptor.Builder,
        chainMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: String,
        bodyString: String,
        segments: List<String>
    ) {
        val sb = StringBuilder(responseLine(chainMs, isSuccessful, code, segments))
        if (config.isVerbose()) sb.append('\n').append(headers).append(bodyString)
        Log.i(config.getTag(false), sb.toString())
    }

    fun printFileResponse(
        config: LoggingInterceptor.Builder,
        chainMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: String,
        segments: List<String>
    ) {
        val sb = StringBuilder(responseLine(chainMs, isSuccessful, code, segments))
        if (config.isVerbose()) sb.append('\n').append(headers).append("(binary body)")
        Log.i(config.getTag(false), sb.toString())
    }

    /**
     * The text indented when it is a JSON object or array, else unchanged.
     */
    fun getJsonString(msg: String): String {
        val text = msg.trim()
        return try {
            when {
                text.startsWith("{") -> JSONObject(text).toString(INDENT)
                text.startsWith("[") -> JSONArray(text).toString(INDENT)
                else -> msg
            }
        } catch (e: Exception) {
            msg
        }
    }

    private fun responseLine(chainMs: Long, isSuccessful: Boolean, code: Int, segments: List<String>): String =
        "<-- " + code + (if (isSuccessful) " OK" else " FAILED") + " /" + segments.joinToString("/") +
            " (" + chainMs + "ms)"
}
