/*
 * Inserts one JSON rich-text item into a RichEditText. It branches on the integer "Type" field.
 * Plain text replaces the current selection with a converted span. Images, @-mentions and topics
 * are built as RichData objects and added through insertRichData. Any other type creates a
 * RichDataEmpty against a newly made RichTextView, and the editor is not changed.
 */
package com.yw.universalrichtext.display.inserter

import android.content.Context
import android.text.Selection
import com.yw.universalrichtext.display.RichTextView
import com.yw.universalrichtext.editor.RichEditText
import com.yw.universalrichtext.editor.bean.RichData
import com.yw.universalrichtext.editor.bean.RichDataAT
import com.yw.universalrichtext.editor.bean.RichDataEmpty
import com.yw.universalrichtext.editor.bean.RichDataImage
import com.yw.universalrichtext.editor.bean.RichDataTopic
import com.yw.universalrichtext.editor.util.convertRichText2Span
import com.yw.universalrichtext.editor.util.insertBR
import com.yw.universalrichtext.editor.util.insertRichData
import com.yw.universalrichtext.util.getDp
import org.json.JSONException
import org.json.JSONObject

object RichTextInserter {
    private var richDataTypes: Map<Int, Class<out RichData>> = emptyMap()
    private var richDataTypeOverrides: Map<Int, Class<out RichData>> = emptyMap()

    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        JSONException::class
    )
    fun insertRichText(
        context: Context,
        richText: JSONObject, editor: RichEditText
    ) {
        // optInt gives 0 when "Type" is missing or not numeric, so such items fall to the else
        // branch.
        when (richText.optInt("Type")) {
            // 文本
            1 -> {
                val editable = editor.text
                var selectionStart = Selection.getSelectionStart(editable)
                var selectionEnd = Selection.getSelectionEnd(editable)
                // A selection dragged backwards has its end before its start; swapping gives
                // replace an ordered range, and an empty range (start equals end) inserts at the
                // caret.
                if (selectionEnd < selectionStart) {
                    val temp = selectionEnd
                    selectionEnd = selectionStart
                    selectionStart = temp
                }
                editable?.replace(
                    selectionStart, selectionEnd,
                    convertRichText2Span(
                        context,
                        richText.optString("Text"),
                        getDp(40)
                    )
                )
            }
            // 图片
            3 -> {
                val editable = editor.text
                if (editable != null) {
                    // "Text" holds a nested JSON string; the JSONObject constructor throws
                    // JSONException if it is not valid JSON, and optString returns an empty string
                    // when "Url" is absent.
                    val imageURL = JSONObject(richText.optString("Text")).optString("Url")
                    // insertBR is called both before and after the image, so the image is
                    // separated from the text on either side.
                    insertBR(editor)
                    val richDataImage = RichDataImage()
                    // editor.width is 0 if the editor has not been laid out yet.
                    richDataImage.setup(context, imageURL, editable, editor.width)
                    insertRichData(editor, richDataImage)
                    insertBR(editor)
                }
            }
            // @用户
            10 -> {
                // The "Text" payload is parsed once per field; optLong gives 0 when "UserId" is
                // missing.
                val AtUserId = JSONObject(richText.optString("Text")).optLong("UserId")
                val AtNickName = JSONObject(richText.optString("Text")).optString("NickName")
                val richDataAT = RichDataAT()
                richDataAT.create(context, AtUserId, AtNickName)
                insertRichData(editor, richDataAT)
            }
            // 话题
            20 -> {
                // Same pattern as the mention branch: "TopicId" defaults to 0 and "TopicName" to
                // an empty string when absent.
                val TopicId = JSONObject(richText.optString("Text")).optLong("TopicId")
                val TopicName = JSONObject(richText.optString("Text")).optString("TopicName")
                val richDataTopic = RichDataTopic()
                richDataTopic.create(context, TopicId, TopicName)
                insertRichData(editor, richDataTopic)
            }
            else -> {
                // Reflection is why the method declares IllegalAccessException and
                // InstantiationException; the object built here is tied to a new RichTextView, not
                // to the editor.
                RichDataEmpty::class.java.newInstance().create(context, richText, RichTextView(context))
            }
        }
    }
}
