/*
 * Notifies a listener that the item at an adapter position was closed.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

interface CloseCallback {
    fun onClose(position: Int)
}
