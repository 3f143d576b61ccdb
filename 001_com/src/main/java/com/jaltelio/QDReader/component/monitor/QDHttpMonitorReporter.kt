/*
 * Watches finished and failed HTTP calls and writes diagnostics: onResponse can upload a
 * slow-response event and can write a JSON record to the local log, while onError logs the URL,
 * time and stack trace. Every path first asks MonitorUrlSelector whether the URL qualifies, so
 * nothing is written unless it says yes. Response bodies are read only for text-like content
 * types, and only from a clone of the buffered source.
 */
package com.jaltelio.QDReader.component.monitor

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.jaltelio.QDReader.component.json.QDGsonProvider
import com.jaltelio.QDReader.component.util.MonitorUtil
import com.jaltelio.QDReader.component.util.locallog.LocalLogUtil
import com.jaltelio.QDReader.framework.network.common.HttpMonitorListener
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.tencent.matrix.trace.core.AppMethodBeat
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.Charset

/**
 * 按 reified 类型解析 json
 */
inline fun <reified T> Gson.fromJson(json: String): T? =
    fromJson(json, object : TypeToken<T>() {}.type)

class QDHttpMonitorReporter : HttpMonitorListener {
    private val urlSelector by lazy { MonitorUrlSelector() }
    // Built on first use, and also used to parse response bodies, not only to write records.
    private val gson: Gson by lazy {
        AppMethodBeat.i(112149)
        // Request and response bodies are logged as they are: nulls kept, and URLs' & = < > not
        // escaped.
        val gson = QDGsonProvider.getGsonBuilder()
            .serializeNulls()
            .disableHtmlEscaping()
            .create()
        AppMethodBeat.o(112149)
        gson
    }
    private val charset = Charset.forName("UTF-8")
    // Writes the body of a rebuilt copy of the request into a fresh buffer and reads it back as
    // UTF-8; no body gives an empty string, and an IOException becomes a small JSON object holding
    // the message.
    private fun bodyToString(request: Request): String {
        AppMethodBeat.i(136117)

        return try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body()?.writeTo(buffer)
            val result = buffer.readUtf8()
            AppMethodBeat.o(136117)
            result
        } catch (e: IOException) {
            val result = "{\"err\": \"" + e.message + "\"}"
            AppMethodBeat.o(136117)
            result
        }
    }

    // A subtype counts as text when it contains json, xml, plain or html, so vnd.api+json passes
    // while octet-stream or a null type does not.
    private fun subtypeIsNotFile(subtype: String?): Boolean {
        AppMethodBeat.i(136116)
        val result =
            subtype != null && (subtype.contains("json") || subtype.contains("xml") || subtype.contains(
                "plain"
            ) || subtype.contains("html"))
        AppMethodBeat.o(136116)
        return result
    }

    override fun onResponse(request: Request, response: Response, consumeTime: Long) {
        AppMethodBeat.i(136111)
        //慢请求上报
        (consumeTime.takeIf { it > 5 * 1000 })?.let { time ->
            if (urlSelector.requireMonitorSlowResponse(request.url())) {
                val params = mapOf(
                    "request_url" to request.url().toString(),
                    "consume_time" to time.toString(),
                    "response_code" to response.code().toString(),
                    "content_length" to ((response.body()?.contentLength() ?: -1L).toString())
                )
                MonitorUtil.upload("slow_network_response", params)
            }
        }
        //error report(本地上报)
        if (urlSelector.requireMonitor(request.url())) {
            // Nullable so later branches can cancel the record; a null map at the end means
            // nothing is logged, while an unsuccessful response keeps it and is logged without its
            // body.
            var localLogMsg: MutableMap<String, String>? = mutableMapOf(
                "request_url" to request.url().toString(),
                "consume_time" to consumeTime.toString(),
                "response_code" to response.code().toString()
            )

            if (response.isSuccessful) {
                val subtype = response.body()?.contentType()?.subtype()
                if (subtypeIsNotFile(subtype)) {
                    response.body()?.let { body ->
                        val string = body.source().apply { request(Int.MAX_VALUE.toLong()) }
                            .buffer().clone().readString(charset)
                        if (string.isNullOrEmpty()) {
                            localLogMsg?.put("response_body", "Body is empty")
                        } else {
                            // A body that does not parse gives null, and a null code counts as
                            // non-zero, so that body is logged; only code 0 drops the record.
                            val serverResponse = try {
                                gson.fromJson<ServerResponse<Any>>(string)
                            } catch (e: JsonParseException) {
                                null
                            }
                            val code = serverResponse?.code
                            if (code != 0) {
                                localLogMsg?.put("response_body", string)
                            } else {
                                //仅对错误请求
                                localLogMsg = null
                            }
                        }
                    }
                } else {
                    //认为非错误请求
                    localLogMsg = null
                }
            }
            localLogMsg?.apply {
                // The request body is added only when its own content type is text-like, so file
                // or binary uploads are not copied into the log.
                request.body()?.takeIf { subtypeIsNotFile(it.contentType()?.subtype()) }?.let {
                    put("request_body", bodyToString(request))
                }
                LocalLogUtil.getInstance(3)
                    .log(gson.toJson(this))
            }
        }
        AppMethodBeat.o(136111)
    }

    override fun onError(request: Request, error: Throwable, consumeTime: Long) {
        AppMethodBeat.i(136115)
        if (urlSelector.requireMonitor(request.url())) {
            val localLogMsg = hashMapOf(
                "consume_time" to consumeTime.toString(),
                "request_url" to request.url().toString()
            )
            // The stack trace is printed into a StringWriter and its text stored under exception
            // before use closes the writer.
            val strWriter = StringWriter()
            PrintWriter(strWriter)
                .use { writer ->
                    error.printStackTrace(writer)
                    strWriter.buffer.toString().apply {
                        localLogMsg["exception"] = this
                    }
                }
            LocalLogUtil.getInstance(3)
                .log(gson.toJson(localLogMsg))
        }
        AppMethodBeat.o(136115)
    }
}
