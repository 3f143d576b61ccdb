/*
 * Callback that receives a boolean on/off state when something toggles.
 */
package com.jaltelio.QDReader.ui.widget

interface OnToggleListener {
    fun onToggle(on: Boolean)
}
