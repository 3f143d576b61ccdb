/*
 * Receives download progress, start, load success and failure code -1 from LiveShowInjectHelper.
 */
package com.qq.reader.liveshow

interface LiveShowInjectListener {
    fun updatePercent(pre: Int)
    fun onStart()
    fun onComplete()
    fun onError(code: Int)
}
