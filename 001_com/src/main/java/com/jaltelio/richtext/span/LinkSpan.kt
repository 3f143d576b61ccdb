/*
 * Draws a link span from a JSON object in a fixed blue with no underline. On click it reads
 * LinkId, LinkName and LinkUrl. It passes an RTLinkBean to the optional listener only for a
 * positive numeric id, and click tracking runs afterwards in every case.
 */
package com.jaltelio.richtext.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.richtext.element.RTLinkBean
import com.jaltelio.richtext.RichTextColorRes
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

class LinkSpan(private val jsonObject: JSONObject, private val clickListener: ElementClickListener?, val context: Context): ClickableSpan() {

    init {
        AppMethodBeat.i(122279);
        AppMethodBeat.o(122279);
    }

    val json: JSONObject
        get() = jsonObject

    override fun onClick(widget: View) {
        AppMethodBeat.i(122262);
        try {
            val rtLinkId = jsonObject.optString("LinkId")
            val rtLinkName = jsonObject.optString("LinkName", "")

            // A missing LinkId gives an empty string, which fails toLong like any non-numeric text
            // and yields null, so no callback fires.
            val longLinkId = try {
                rtLinkId.toLong()
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }

            if (longLinkId != null && clickListener != null && longLinkId > 0) {
                clickListener.onElementClick(RTLinkBean(rtLinkName, longLinkId, jsonObject.optString("LinkUrl", "")))
            }
        } finally {
            // Placed in finally so the click is still tracked if parsing or the listener throws.
            AppClickTracker.trackView(widget)
            AppMethodBeat.o(122262);
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        AppMethodBeat.i(122267);
        super.updateDrawState(ds)
        ds.color = context.resources.getColor(RichTextColorRes.secondary_blue_500)
        ds.isUnderlineText = false
        AppMethodBeat.o(122267);
    }
}
