/*
 * Key handler contract: true means the event was consumed.
 */
package com.yw.universalrichtext.editor.keyboard

import android.text.Editable
import android.view.KeyEvent

interface KeyEventProxy {

    fun onKeyEvent(
        keyEvent: KeyEvent,
        text: Editable,
    ): Boolean
}
