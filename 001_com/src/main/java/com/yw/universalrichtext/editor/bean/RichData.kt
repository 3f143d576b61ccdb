package com.yw.universalrichtext.editor.bean

import android.text.Spannable
import com.yw.universalrichtext.editor.watcher.RichSpanMarker
import org.json.JSONException

/**
 * 数据结构
 */
abstract class RichData : RichSpanMarker {
    /**
     * 用来展示的 json
     *
     * @throws JSONException
     */
    @Throws(JSONException::class)
    abstract fun toJson(): String

    /**
     * 构建 RichSpan
     */
    abstract fun getSpan(): Spannable

    /**
     * 点击事件
     */
    open var onClick: () -> Unit = {}
}
