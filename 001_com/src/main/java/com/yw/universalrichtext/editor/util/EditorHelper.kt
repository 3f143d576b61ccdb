package com.yw.universalrichtext.editor.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.text.Selection
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.CharacterStyle
import android.widget.EditText

import com.yw.universalrichtext.display.inserter.RichTextInserter
import com.yw.universalrichtext.editor.BoldCharacterStyle
import com.yw.universalrichtext.editor.RichEditText
import com.yw.universalrichtext.editor.bean.RichData
import com.yw.universalrichtext.editor.watcher.SpanFactory
import com.yw.universalrichtext.util.createBitmapByAsset

import app.richtext.span.DividerSpan
import app.richtext.span.SpacedImageSpan

import java.util.ArrayList
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

/**
 * Applies the bold span to the current selection. A backward selection has its start after its
 * end, so the two are swapped first because setSpan rejects an end before the start. Exclusive
 * edges keep text typed at either side from turning bold.
 */
fun changeTextStyle(editText: EditText, boldSpan: BoldCharacterStyle) = editText.text.run {
    var start = Selection.getSelectionStart(this)
    var end = Selection.getSelectionEnd(this)
    if (end < start) {
        val temp = end
        end = start
        start = temp
    }
    setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Every bold span that overlaps the selection is removed as a whole, including any part of it that
 * lies outside the selection.
 */
fun removeBoldSpan(editText: EditText, styleSpanClazz: Class<BoldCharacterStyle>) = editText.text.run {
    var start = Selection.getSelectionStart(this)
    var end = Selection.getSelectionEnd(this)
    if (end < start) {
        val temp = end
        end = start
        start = temp
    }
    getSpans(start, end, styleSpanClazz).forEach {
        removeSpan(it)
    }
}

fun insertBR(editText: EditText) {
    editText.text.run {
        // Insert the line break at the later end of the selection.
        val where = Selection.getSelectionStart(this)
        val selectionEnd = Selection.getSelectionEnd(this)
        insert(if (selectionEnd >= where) selectionEnd else where, "\n")
    }
}

fun insertRichData(editText: EditText, richData: RichData) {
    editText.text.run {
        var start = Selection.getSelectionStart(this)
        var end = Selection.getSelectionEnd(this)
        if (end < start) {
            val temp = end
            end = start
            start = temp
        }
        // The RichData object is itself attached as a span over the whole inserted text, which is
        // how generateRichTextJson later finds it.
        replace(start, end, SpanFactory.newSpannable(richData.getSpan(), richData))
    }
}

fun insertHRSeparator(editText: EditText) {
    val spannable = SpannableString("[HR]")
    val context = editText.context
    val text = editText.text
    var start = Selection.getSelectionStart(text)
    var end = Selection.getSelectionEnd(text)
    if (end < start) {
        val temp = end
        end = start
        start = temp
    }
    // The four placeholder characters are fully covered by the divider span, so they are drawn as
    // a divider rather than as text.
    spannable.setSpan(DividerSpan(context), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.replace(start, end, spannable)
}

fun insertEmojiData(editText: EditText, text: String, emojiSize: Int) {
    // Convert the input string to a Spannable string.
    val spannable = SpannableString(text)
    val context = editText.context
    val editable = editText.text

    // Find all instances of the emoji pattern (e.g. [fn=0]) in the input string.
    val matcher = Pattern.compile("\\[fn=(\\d+)]").matcher(text)
    while (matcher.find()) {
        // Get the index of the current emoji in the emoji assets folder.
        val emojiIndex = try {
            // The pattern admits only digits, so toInt fails only when the number overflows Int,
            // e.g. "[fn=99999999999]", and the emoji then falls back to index 0.
            matcher.group(1)?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        // Create a Drawable for the emoji and set its bounds.
        val emojiDrawable = BitmapDrawable(context.resources,
            createBitmapByAsset(context, "emoji/emoji_$emojiIndex.png", emojiSize, emojiSize))
        emojiDrawable.setBounds(0, 0, emojiSize, emojiSize)

        // Set the emoji span on the Spannable string.
        var start = Selection.getSelectionStart(editable)
        var end = Selection.getSelectionEnd(editable)
        if (end < start) {
            val temp = end
            end = start
            start = temp
        }
        spannable.setSpan(
            SpacedImageSpan(emojiDrawable, emojiIndex, 0),
            0,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Replace the current selection with the emoji span.
        editable.replace(start, end, spannable)
    }
}

/**
 * Returns a JSON array as text. Each element is either {"Type":1,"Text":...} for a stretch with no
 * RichData or the RichData's own JSON. An empty editor gives "[]". ArrayList.toString joins the
 * elements with ", ", which is still valid JSON.
 */
fun generateRichTextJson(richEditor: RichEditText): String {
    // Get the editable text of the RichEditText.
    val editable = richEditor.text ?: return ""

    // Create a list to store the JSON objects for each RichData and text span.
    val jsonList = ArrayList<String>()

    // Walk through the text segment by segment, starting from the first character.
    var start = 0
    while (start < editable.length) {
        // Find the next RichData span or the end of the text, whichever comes first.
        val end = editable.nextSpanTransition(start, editable.length, RichData::class.java)

        // Find any RichData spans between the current position and the next span or text end.
        val spans = editable.getSpans(start, end, RichData::class.java)

        // If there are no RichData spans between the current position and the next span or end of text,
        // create a JSON object for the text span (type 1) and add it to the list.
        if (spans.isEmpty()) {
            val subText = editable.subSequence(start, end)
            val obj = JSONObject()
            obj.put("Type", 1)
            obj.put("Text", convertHtmlTag(SpannedString.valueOf(subText)))
            jsonList.add(obj.toString())
        } else {
            // Otherwise, create a JSON object for the first RichData span found and add it to the list.
            jsonList.add(spans[0].toJson())
        }

        // Move the start position to the end of the RichData span or text span.
        start = end
    }

    // Return the JSON objects for each RichData and text span as an array.
    return jsonList.toString()
}


/**
 * Turns bold, divider and emoji spans into tag text. A bold span emits only the part of its text
 * inside the current segment, and nothing in a segment that a divider or emoji stands for.
 */
fun convertHtmlTag(spanned: Spanned): String {
    var last = 0
    val result = SpannableStringBuilder("")
    while (last < spanned.length) {
        val next = spanned.nextSpanTransition(last, spanned.length, CharacterStyle::class.java)
        val spans = spanned.getSpans(last, next, CharacterStyle::class.java)
        if (spans.isNotEmpty()) {
            spans.forEach {
                if (it is BoldCharacterStyle && spans.none { s -> s is DividerSpan || s is SpacedImageSpan }) {

                    val start = maxOf(spanned.getSpanStart(it), last)
                    val end = minOf(spanned.getSpanEnd(it), next)
                    result.append("<b>")
                    result.append(spanned.subSequence(start, end))
                    result.append("</b>")
                }

                if (it is DividerSpan) {
                    // Writes the lowercase "[hr]" tag, which is the form convertRichText2Span
                    // matches when reading it back.
                    result.append("[hr]")
                }

                if (it is SpacedImageSpan) {
                    result.append("[fn=${it.spacing}]")
                }
            }
        } else {
            result.append(spanned.subSequence(last, next))
        }
        last = next
    }
    // Adjacent bold runs are merged, e.g. "<b>ab</b><b>cd</b>" becomes "<b>abcd</b>".
    return result.toString().replace("</b><b>", "")
}

/**
 * Strips <u> tags, then turns U+2028 and every newline into <br> before Html.fromHtml. Without
 * this, fromHtml would treat the line breaks as plain whitespace.
 */
fun convertRichText2Span(context: Context?, text: String, emojiSize: Int): SpannableString {
    val pattern = Regex("<u>")
    val pattern2 = Regex("</u>")
    val pattern3 = Regex("\u2028")
    val str = pattern.replace(text, "")
    val str2 = pattern2.replace(str, "")
    val stringBuilder = pattern3.replace(str2, "\n")
    val stringBuilder2 = stringBuilder.replace("\n", "<br>")
    val spannable = SpannableString(Html.fromHtml(stringBuilder2))

    // Find all instances of the emoji pattern (e.g. [fn=0]) in the converted text.
    val matcher = Pattern.compile("""\[fn=(\d+)]""").matcher(spannable)
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        // Get the index of the current emoji in the emoji assets folder.
        val emojiIndex = try {
            matcher.group(1)?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        // Create a Drawable for the emoji and set its bounds.
        val emojiDrawable = BitmapDrawable(context?.resources,
            createBitmapByAsset(context, "emoji/emoji_$emojiIndex.png", emojiSize, emojiSize))

        emojiDrawable.setBounds(0, 0, emojiSize, emojiSize)

        // Set the emoji span on the Spannable string.
        spannable.setSpan(
            SpacedImageSpan(emojiDrawable, emojiIndex, 0),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    val hrPatter = Pattern.compile("""\[hr]""")
    val hrMatcher = hrPatter.matcher(spannable)
    while (hrMatcher.find()) {
        val start = hrMatcher.start()
        val end = hrMatcher.end()
        // With a null context no divider span is set, and "[hr]" stays as plain text.
        context?.let {
            val spanned = DividerSpan(context)
            spannable.setSpan(
                spanned,
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    return spannable
}

fun resumeDraft(context: Context, content: String, editor: RichEditText) {
    // The content must be a JSON array of objects. JSONArray throws on malformed text, and any
    // element that is not an object fails the cast.
    val jsonArray = JSONArray(content)
    for (i in 0 until jsonArray.length()) {
        val obj  = jsonArray[i] as JSONObject
        RichTextInserter.insertRichText(context, obj, editor)
    }
}
