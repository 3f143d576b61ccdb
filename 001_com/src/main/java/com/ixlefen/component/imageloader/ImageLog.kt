/*
 * Holds an optional process-wide logger with debug and error channels, shared across threads.
 */
package com.ixlefen.component.imageloader

object ImageLog {

    @Volatile
    var logger: Logger2? = null
        private set

    interface Logger2 {
        fun debug(msg: String)

        fun error(msg: String)
    }
}
