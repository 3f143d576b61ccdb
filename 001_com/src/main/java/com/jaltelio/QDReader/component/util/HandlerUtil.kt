/*
 * Posts runnables to the main thread through one Handler on the main Looper, created lazily on
 * first use.
 */
package com.jaltelio.QDReader.component.util

import android.os.Handler
import android.os.Looper

object HandlerUtil {
    private val handlerLazy = lazy {
        Handler(Looper.getMainLooper())
    }

    private fun getHandler(): Handler {
        return handlerLazy.value
    }

    fun post2(r: Runnable?) {
        getHandler().post(r)
    }
}
