package com.jaltelio.QDReader.ui.adapter

/**
 * Callbacks for a cancel/confirm choice, visible only in this file.
 */
private interface ItemActionListener {
    fun onCancel()
    fun onConfirm()
}
