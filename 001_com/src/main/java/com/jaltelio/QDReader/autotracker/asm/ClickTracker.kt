/*
 * Turns click events into AutoTrackerItem click records for AutoTracker, but only while enabled
 * through setEnabled. track reads the title and position from the event JSON and falls back to the
 * ViewNode where needed. joinElementInfo combines the element id, the view class and the view text
 * into one button label.
 */
package com.jaltelio.QDReader.autotracker.asm

import android.text.TextUtils
import android.view.View

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.model.ViewNode
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.StringUtil
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object ClickTracker {
    /**
     * Starts false, so track does nothing until setEnabled(true) is called.
     */
    private var enabled = false

    @JvmStatic
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * Drops the event when tracking is disabled or when "$title" is empty or missing; optString
     * returns an empty string for a missing key. The title "Home" becomes the page name
     * "auto_Home". The position prefers "$element_position" and falls back to node.viewPosition.
     * Only "$AppClick" events are forwarded.
     */
    @JvmStatic
    fun track(eventName: String?, json: JSONObject?, node: ViewNode? = null) {
        AppMethodBeat.i(42228)
        if (!enabled) {
            AppMethodBeat.o(42228)
            return
        }

        val title = json?.optString("\$title")
        if (title.isNullOrEmpty()) {
            AppMethodBeat.o(42228)
            return
        }
        val pageName = "auto_$title"
        val col = node?.viewPath
        val btn = joinElementInfo(json, node)
        val pos = (json?.optString("\$element_position").takeIf {
            !it.isNullOrEmpty()
        } ?: node?.viewPosition.takeIf {
            !it.isNullOrEmpty()
        })

        if (TextUtils.equals(eventName, "\$AppClick")) {
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(pageName)
                    .setCol(col)
                    .setBtn(btn)
                    .setPos(pos)
                    .buildClick())
        }

        AppMethodBeat.o(42228)
    }

    /**
     * Joins the non-empty element id, the class name of the view that viewReference yields, and
     * the text with "|", for example "btn_ok|Button|OK".
     */
    private fun joinElementInfo(json: JSONObject?, node: ViewNode?): String? {
        AppMethodBeat.i(42248)
        val list = mutableListOf<String>()
        json?.optString("\$element_id")?.let {
            if (it.isNotEmpty()) {
                list.add(it)
            }
        }
        node?.let {
            (it.viewReference.get() as? View)?.let {
                list.add(it.javaClass.simpleName)
            }
            //文字长度限制最大100
            val text = it.viewContent.orEmpty()
            if (text.isNotEmpty()) {
                list.add(if (text.length > 100) "${text.subSequence(0, 100)}" else text)
            }
        }
        val result = StringUtil.joinWithSeparator(list, "|")
        AppMethodBeat.o(42248)
        return result

    }
}
