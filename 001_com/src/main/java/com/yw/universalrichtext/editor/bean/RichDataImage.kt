/*
 * Image item that keeps its width in its own field and serializes url, width and height as a type
 * 3 entry. That entry's Text holds the nested object as a JSON string rather than as an object.
 */
package com.yw.universalrichtext.editor.bean

import android.content.Context
import android.text.Spannable
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.universalrichtext.util.getDp
import org.json.JSONObject

open class RichDataImage : RichDataInlineImage() {
    /**
     * Falls back to getDp(200) when textView is null at construction time.
     */
    private var width2: Int = this.textView?.width ?: getDp(200)

    override fun toJson(): String {
        AppMethodBeat.i(127990)
        val jsonObjectData = JSONObject()
        jsonObjectData.put("Url", url)
        jsonObjectData.put("Width", width)
        jsonObjectData.put("Height", height)
        val json = JSONObject()
        json.put("Type", 3)
        json.put("Text", jsonObjectData.toString())
        val res = json.toString()
        AppMethodBeat.o(127990)
        return res
    }

    override var width: Int
        get() = width2
        set(value) {
            this.width2 = value
        }

    // Expects params: context, url, placeholder, width.
    open fun setup(vararg params: Any?): RichData {
        // Arguments are cast by position, so fewer than four, a null, or a wrong type throws at
        // the matching cast.
        AppMethodBeat.i(127981)
        context = params[0] as Context
        url = params[1] as String
        placeholder = params[2] as Spannable
        width = params[3] as Int
        AppMethodBeat.o(127981)
        return this
    }
}
