/*
 * Represents an @-mention: create fills in the user id and nickname, getSpan shows "@nickName" as
 * one clickable span, and toJson writes the same two fields under type 10. Selection from the
 * marker interface is a plain flag.
 */
package com.yw.universalrichtext.editor.bean

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Toast
import app.richtext.ui.span.ClickableTextSpan
import com.yw.universalrichtext.editor.watcher.HrSpanMarker
import org.json.JSONException
import org.json.JSONObject

/**
 * 数据结构 At
 */
open class RichDataAT : RichData(), HrSpanMarker {
    private var atFlag = false

    //展示
    private var spanText = ""

    /**
     * 昵称
     */
    var nickName: String = ""
        private set

    //点击事件
    private var clickSpan: ClickableSpan? = null

    private var UserId: Long = 0

    override fun isSelected(): Boolean = atFlag

    override fun setSelected(selected: Boolean) {
        atFlag = selected
    }

    /**
     * The arguments are positional and cast without checks: index 0 is a Context, 1 a Long and 2 a
     * String. A wrong type or fewer than three arguments throws.
     */
    open fun create(vararg params: Any?): RichData {
        val context = params[0] as Context
        UserId = params[1] as Long
        nickName = params[2] as String

        // 点击时弹出当前对象的描述
        onClick = { Toast.makeText(context, this.toString(), Toast.LENGTH_SHORT).show() }
        return this
    }

    /**
     * 用来展示的 json
     */
    @Throws(JSONException::class)
    override fun toJson(): String {
        val jsonBuilder = JSONObject()
        jsonBuilder
                .put("UserId", UserId)
                .put("NickName", nickName)
        // The inner object is put in as a string. For example, id 5 and nickname a give
        // {"Type":10,"Text":"{\"UserId\":5,\"NickName\":\"a\"}"}.
        val json = JSONObject()
        json.put("Type", 10)
        json.put("Text", jsonBuilder.toString())
        return json.toString()
    }

    override fun getSpan(): Spannable {
        spanText = "@$nickName"
        val span = SpannableString(spanText)
        // The lambda reads onClick when the click happens, so setting onClick after getSpan still
        // takes effect.
        clickSpan = ClickableTextSpan { onClick() }
        span.setSpan(
                clickSpan,
                0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }
}
