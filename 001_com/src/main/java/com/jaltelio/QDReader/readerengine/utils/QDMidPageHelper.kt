/*
 * Holds one process-wide on/off flag for the middle page, reached through a lazily created,
 * synchronized singleton.
 */
package com.jaltelio.QDReader.readerengine.utils

class QDMidPageHelper private constructor() {
    companion object {
        @JvmStatic
        val instance: QDMidPageHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QDMidPageHelper() }
    }

    /**
     * Starts as false until setMidPageEnabled is called.
     */
    private var midPageOpen: Boolean = false

    /**
     * 设置中间页是否打开
     */
    fun setMidPageEnabled(isOpen: Boolean) {
        midPageOpen = isOpen
    }

    /**
     * 中间页是否打开
     */
    fun getMidPageEnabled(): Boolean {
        return midPageOpen
    }
}
