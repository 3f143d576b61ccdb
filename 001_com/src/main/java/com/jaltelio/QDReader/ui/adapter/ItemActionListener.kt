/*
 * Declares cancel and confirm callbacks for an item action.
 */
package com.jaltelio.QDReader.ui.adapter

internal interface ItemActionListener {
    fun onCancel()
    fun onConfirm()
}
