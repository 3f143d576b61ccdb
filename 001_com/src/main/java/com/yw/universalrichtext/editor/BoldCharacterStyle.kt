/*
 * A character span that draws the text it covers with synthetic bold by setting the paint's
 * fake-bold flag.
 */
package com.yw.universalrichtext.editor

import android.text.TextPaint
import android.text.style.CharacterStyle

class BoldCharacterStyle : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.isFakeBoldText = true
    }

}
