/*
 * Turns raw byte counts from ProgressResponseBody into percentage callbacks for ProgressCallback
 * listeners keyed by URL, and posts each notification to the main thread. Listeners and the last
 * reported percent for each URL live in companion maps that every instance shares, guarded by the
 * companion lock. A URL's entries are removed once its body is fully read, so later reads for that
 * URL are ignored until a listener is added again.
 */
package com.ixlefen.component.imageloader.progress

import android.os.Handler
import android.os.Looper
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.HashMap

public class ProgressDispatcher : ProgressResponseBody.ProgressListener {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 如果进度没有变化，那么不通知
     *
     * @param key          key
     * @param bytesRead    已读
     * @param contentLength 总
     * @return 是否通知
     */

    private fun shouldNotify(
        key: String?,
        bytesRead: Long,
        contentLength: Long
    ): Boolean {
        AppMethodBeat.i(102066)
        // The start and the end of a body are always reported, and the zero-length case returns
        // here before it can reach the division below.
        if (bytesRead == 0L || contentLength == bytesRead) {
            AppMethodBeat.o(102066)
            return true
        }
        // Gives a whole percent, e.g. 512 of 2048 bytes gives 25; a read that stays within the
        // same percent as the last report for this key is dropped.
        val percent: Long = (100f * bytesRead / contentLength / 1f).toLong()
        val hashSet: HashMap<String?, Long> = lastPercents
        var aBoolean: Boolean = false
        val aLong = synchronized(Companion) { hashSet[key] }

        aBoolean = if (aLong != null && percent == aLong.toLong()) {
            false
        } else {
            synchronized(Companion) { hashSet[key] = percent }
            true
        }
        AppMethodBeat.o(102066)
        return aBoolean
    }


    override fun onProgress(url: String, bytesRead: Long, totalBytes: Long) {
        AppMethodBeat.i(102060)
        val listener = synchronized(Companion) { listeners[url] }
        if (listener == null) {
            AppMethodBeat.o(102060)
            return
        }
        // The entry is removed before notifying, but the local listener reference still receives
        // this final call.
        if (totalBytes >= 0 && totalBytes <= bytesRead) {
            // 读取完毕
            removeListener(url)
        }
        // ProgressResponseBody passes -1 here when the stream ends and the body length is unknown
        // (-1), so completion is reported as 100 percent.
        if (bytesRead.toInt() == -1) {
            removeListener(url)
            mainHandler.post { listener.notifyProgress(true, 100, bytesRead, totalBytes) }
            AppMethodBeat.o(102060)
            return
        }

        // With an unknown or zero length this reports 0 percent until the end-of-stream call.
        val percent = if (totalBytes > 0) (bytesRead * 1f / totalBytes * 100f).toInt() else 0
        val isComplete = percent >= 100

        if (shouldNotify(url, bytesRead, totalBytes)) {
            mainHandler.post(object : Runnable {
                public override fun run() {
                    AppMethodBeat.i(102044)
                    listener.notifyProgress(isComplete, percent, bytesRead, totalBytes)
                    AppMethodBeat.o(102044)
                }
            })
        }
        AppMethodBeat.o(102060)
    }

    public companion object {

        private val lastPercents: HashMap<String?, Long> = HashMap()
        private val listeners: HashMap<String?, ProgressCallback> = HashMap()


        @Synchronized
        public fun addListener(url: String?, listener: ProgressCallback) {
            AppMethodBeat.i(102031)
            listeners.put(url, listener)
            AppMethodBeat.o(102031)
        }


        @Synchronized
        public fun removeListener(url: String?) {
            AppMethodBeat.i(102035)
            listeners.remove(url)
            lastPercents.remove(url)
            AppMethodBeat.o(102035)
        }
    }
}
