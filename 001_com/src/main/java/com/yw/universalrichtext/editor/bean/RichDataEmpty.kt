/*
 * Rich-text item that renders to an empty span and serializes to nothing. getSpan delegates to the
 * overridable createEmptySpan, so a subclass can change the rendered text without touching
 * getSpan.
 */
package com.yw.universalrichtext.editor.bean

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.universalrichtext.display.RichTextView
import org.json.JSONObject

open class RichDataEmpty : RichData() {

    override fun toJson(): String {
        return ""
    }

    override fun getSpan(): Spannable {
        AppMethodBeat.i(127890)
        val empty = createEmptySpan()
        AppMethodBeat.o(127890)
        return empty
    }

    open fun createEmptySpan(): SpannableString {
        AppMethodBeat.i(127889)
        val spannableString = SpannableString("")
        AppMethodBeat.o(127889)
        return spannableString
    }

    /**
     * Ignores all three arguments and hands back the receiver itself, unconfigured.
     */
    open fun create(
        context: Context,
        item: JSONObject,
        textView: RichTextView
    ): RichData {
        AppMethodBeat.i(127891)
        AppMethodBeat.o(127891)
        return this
    }
}
