/*
 * Wraps an OkHttp response body so that each read from its source reports the running byte count
 * and the total length for its URL to a ProgressListener. Content type and length are passed
 * straight through from the wrapped body.
 */
package com.ixlefen.component.imageloader.progress

import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

public class ProgressResponseBody(
    private val url: String,
    private val responseBody: ResponseBody,
    private val internalProgressListener: ProgressListener
) : ResponseBody() {

    /**
     * Created once in source(), so repeated calls share one stream and one running byte count.
     */
    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType {
        AppMethodBeat.i(102111)
        val mediaType = responseBody.contentType()!!
        AppMethodBeat.o(102111)
        return mediaType
    }

    override fun contentLength(): Long {
        AppMethodBeat.i(102115)
        val contentLength = responseBody.contentLength()
        AppMethodBeat.o(102115)
        return contentLength
    }

    override fun source(): BufferedSource {
        AppMethodBeat.i(102121)
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()))
        }
        val result = bufferedSource!!
        AppMethodBeat.o(102121)
        return result
    }

    /**
     * 包装Source以回调读取进度
     *
     * @param source 原始的BufferedSource
     * @return 包装后的Source
     */
    private fun wrapSource(source: Source): Source {
        AppMethodBeat.i(102123)
        // Progress is reported only as the caller reads, so a body that is never consumed produces
        // no callbacks.
        val forwardingSource: Source = object : ForwardingSource(source) {
            /**
             * 当前读取字节数
             */
            private var totalRead = 0L

            @Throws(IOException::class)
            public override fun read(sink: Buffer, byteCount: Long): Long {
                AppMethodBeat.i(102100)
                // 本次读取的字节数，读完返回-1
                val read = super.read(sink, byteCount)
                val contentLength = responseBody.contentLength() // 总字节长度
                // At end of stream the count is forced to the total, e.g. 2048 of 2048, which the
                // dispatcher treats as finished; with an unknown length it becomes -1.
                if (read.toInt() == -1) {
                    // 表示读完了
                    totalRead = contentLength
                } else {
                    // Adds this chunk to the running count, e.g. reads of 1024 and 512 give 1536.
                    totalRead += read
                }
                // 回调进度
                internalProgressListener.onProgress(url, totalRead, contentLength)
                AppMethodBeat.o(102100)
                return read
            }
        }
        AppMethodBeat.o(102123)
        return forwardingSource
    }


    /**
     * Receives the running byte count and the total length, which is -1 when the length is
     * unknown.
     */
    public interface ProgressListener {

        public fun onProgress(url: String, bytesRead: Long, totalBytes: Long)
    }
}
