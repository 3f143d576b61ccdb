/*
 * Topic item shown as its name between two # signs, clickable across that whole text, and
 * serialized as a type 20 entry with id and name nested as a JSON string. create must run first to
 * fill topicId and topicName and to install the click action. Until then both keep their defaults,
 * and onClick keeps whatever the base class holds.
 */
package com.yw.universalrichtext.editor.bean

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.widget.Toast
import app.richtext.ui.span.ClickableTextSpan
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

open class RichDataTopic : RichData() {

    private var topicId: Long = 0

    var topicName: String = ""
        private set

    override fun toJson(): String {
        AppMethodBeat.i(128028)
        val jsonObjectData = JSONObject()
        jsonObjectData.put("TopicId", topicId)
        jsonObjectData.put("TopicName", topicName)
        val json = JSONObject()
        json.put("Type", 20)
        json.put("Text", jsonObjectData.toString())
        val res = json.toString()
        AppMethodBeat.o(128028)
        return res
    }

    override fun getSpan(): Spannable {
        AppMethodBeat.i(128019)
        val spannable = SpannableString("#" + "$topicName" + "#")
        // The span's lambda reads onClick only at click time, so a later reassignment of onClick
        // also changes spans already built. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
        // outside the clickable range.
        spannable.setSpan(
            ClickableTextSpan({
                AppMethodBeat.i(128014)
                onClick.invoke()
                AppMethodBeat.o(128014)
            }),
            0,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        AppMethodBeat.o(128019)
        return spannable
    }

    // Expects params: context, topic id, topic name.
    open fun create(vararg params: Any?): RichData {
        AppMethodBeat.i(128025)
        val context = params[0] as Context
        topicId = params[1] as Long
        topicName = params[2] as String
        onClick = {
            AppMethodBeat.i(128012)
            Toast.makeText(context, "$this", Toast.LENGTH_SHORT).show()
            AppMethodBeat.o(128012)
        }
        AppMethodBeat.o(128025)
        return this
    }
}
