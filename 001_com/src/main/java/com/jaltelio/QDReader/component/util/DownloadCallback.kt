/*
 * Receives download events: start, percent progress, errors with an id, an optional cancel, and
 * completion.
 */
package com.jaltelio.QDReader.component.util

interface DownloadCallback {
    fun onStartDownload()

    fun onError(errStr: String, errId: Int)

    fun updatePercent(xPercent: Int)

    fun onCancel() {}

    fun onComplete()
}
