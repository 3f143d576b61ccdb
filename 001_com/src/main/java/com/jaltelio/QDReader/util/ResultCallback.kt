/*
 * Callback contract for streamed audio work: onStart, then raw byte chunks through onData, then
 * onComplete or onError.
 */
package com.jaltelio.QDReader.util

interface ResultCallback {

    fun onStart(audioInfo: AudioInfo)

    fun onComplete(audioInfo: AudioInfo)

    /**
     * @param data 音频byte数组
     */
    fun onData(data: ByteArray)

    fun onError(audioInfo: AudioInfo)

}
