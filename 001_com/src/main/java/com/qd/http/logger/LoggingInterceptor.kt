/*
 * Adds the configured shared headers to every outgoing request and, when debug is on, logs the
 * request before it proceeds and the response after it returns. intercept first rebuilds the
 * request with the Builder's headers. With debug off it returns right after proceeding. Otherwise
 * it picks the text or file form of each log from the body's media subtype. The Builder itself is
 * kept as config, so its logging flags and tags are read on each request.
 */
package com.qd.http.logger

import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response

/**
 * 为请求加上公共请求头，并在 debug 模式下按配置输出请求、响应日志
 */
class LoggingInterceptor private constructor(private val config: Builder) : Interceptor {

    /**
     * Read once in the constructor, so setDebug on the Builder after build() does not change this
     * interceptor, unlike the flags read through config.
     */
    private val debug: Boolean = config.isDebug()
    /**
     * Response text is always decoded as UTF-8, whatever charset the response declares.
     */
    private val charset: Charset = Charset.forName("UTF-8")

    /**
     * 根据 MediaType 的 subtype 判断内容是否为文本
     */
    private fun isTextType(type: String?): Boolean =
        type?.contains("json") == true || type?.contains("xml") == true || type?.contains("plain") == true || type?.contains(
            "html"
        ) == true

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // getHeaders builds a new Headers on each call; with none configured the request passes on
        // unchanged.
        if (config.getHeaders().size() > 0) {
            val headers = request.headers()
            val names = headers.names()
            val newRequest = request.newBuilder()
            // headers() replaces every header of the copy with the configured set, so the loop
            // below adds each original header back; a name present in both keeps the configured
            // values first, then the request's own.
            newRequest.headers(config.getHeaders())
            val iterator = names.iterator()
            while (iterator.hasNext()) {
                val name = iterator.next()
                headers.values(name).forEach { newRequest.addHeader(name, it) }
            }
            request = newRequest.build()
        }
        // With debug off no body is inspected and nothing is logged.
        if (!debug) return chain.proceed(request)

        val requestType: MediaType? =
            request.body().let { request.body()?.contentType() }
        val requestSubtype = requestType?.subtype()

        // 是否输出请求日志
        if (config.isRequestLogging()) {
            when {
                // GET requests always use the JSON form whatever their type; other requests only
                // when the subtype contains json, xml, plain or html, so a missing body or content
                // type falls to the file form.
                request.method() == "GET" -> Logger.printJsonRequest(config, request)
                isTextType(requestSubtype) -> Logger.printJsonRequest(config, request)
                else -> Logger.printFileRequest(config, request)
            }
        }

        // Taken after the request log is printed, so chainMs excludes that time, and read before
        // the response body is buffered below.
        val startNs = System.nanoTime()

        val response = chain.proceed(request)
        val responseType: MediaType? =
            (if (response.body() != null) response.body()!!.contentType() else null)
        val responseSubtype = responseType?.subtype()

        // 是否输出响应日志
        if (config.isResponseLogging()) {
            val chainMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
            val segmentList = request.url().encodedPathSegments()
            val header = response.headers().toString()
            val code = response.code()
            val isSuccessful = response.isSuccessful
            val responseBody = response.body()!!

            when {
                isTextType(responseSubtype) -> {
                    // request(Long.MAX_VALUE) loads the whole body into the source's buffer;
                    // reading from a clone leaves that buffer unread, so the caller can still
                    // consume the full body.
                    val source = responseBody.source().apply { request(Long.MAX_VALUE) }
                    val buffer = source.buffer()
                    val text = buffer.clone().readString(charset)
                    val json = Logger.getJsonString(text)
                    Logger.printJsonResponse(
                        config,
                        chainMs,
                        isSuccessful,
                        code,
                        header,
                        json,
                        segmentList
                    )
                }
                else -> Logger.printFileResponse(
                    config,
                    chainMs,
                    isSuccessful,
                    code,
                    header,
                    segmentList
                )
            }
        }
        return response
    }

    /**
     * set build params
     */
    class Builder {
        private var debug = false
        private var tag = "SAF_Logging_Interceptor"
        private var requestTag: String? = null
        private var responseTag: String? = null
        private var requestLogging = false
        private var responseLogging = false
        private var verbose = false
        private val headersBuilder = Headers.Builder()

        fun build(): LoggingInterceptor = LoggingInterceptor(this)

        fun getHeaders(): Headers = headersBuilder.build()

        fun isVerbose(): Boolean = verbose

        fun isRequestLogging(): Boolean = requestLogging

        fun isResponseLogging(): Boolean = responseLogging

        /**
         * A null or blank request or response tag falls back to the shared tag.
         */
        fun getTag(isRequest: Boolean): String = if (isRequest) {
            if (requestTag.isNullOrBlank()) tag else requestTag!!
        } else {
            if (responseTag.isNullOrBlank()) tag else responseTag!!
        }

        fun isDebug(): Boolean = debug

        /**
         * debug 模式
         */
        fun setDebug(isDebug: Boolean): Builder {
            debug = isDebug
            return this
        }

        /**
         * 打印请求数据日志
         */
        fun enableRequestLogging(): Builder {
            requestLogging = true
            return this
        }

        /**
         * 设置请求数据 tag
         */
        fun setRequestTag(tag: String): Builder {
            requestTag = tag
            return this
        }

        /**
         * 打印响应数据日志
         */
        fun enableResponseLogging(): Builder {
            responseLogging = true
            return this
        }

        /**
         * 设置响应数据 tag
         */
        fun setResponseTag(tag: String): Builder {
            responseTag = tag
            return this
        }
    }
}
