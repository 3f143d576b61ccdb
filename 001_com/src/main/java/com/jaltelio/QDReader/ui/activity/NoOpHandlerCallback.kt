/*
 * Declines every message by returning false, leaving each to Handler's own handleMessage.
 */
package com.jaltelio.QDReader.ui.activity

import android.os.Handler
import android.os.Message

internal object NoOpHandlerCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return false
    }
}
