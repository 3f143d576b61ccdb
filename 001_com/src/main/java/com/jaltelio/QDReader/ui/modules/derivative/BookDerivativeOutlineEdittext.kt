/*
 * An outline editor in which each paragraph carries a BulletMarginSpan: a
 * ZeroIndentBulletMarginSpan marks a top-level group and an IndentedBulletMarginSpan marks a
 * nested item. convertContent builds the text and spans from a SubCategoryData list while
 * convertMode is set. During normal typing, OutlineTextWatcher splits, merges and length-limits
 * the spans. After span bounds change, refreshTextStringInSpan copies each span's covered text
 * into its text field, and toString reads those fields in start order to build a JSON array.
 */
package com.jaltelio.QDReader.ui.modules.derivative

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.jaltelio.QDReader.repository.entity.SubCategoryData
import com.yw.baseutil.clearClipboard
import com.yw.baseutil.getClipboardText
import java.util.Arrays
import java.util.Comparator
import org.json.JSONArray
import org.json.JSONObject

class BookDerivativeOutlineEdittext(context: Context, attrs: AttributeSet?)
    : AppCompatEditText(context, attrs) {

    private val watcher = OutlineTextWatcher(this)

    /**
     * While true, the watcher skips all splitting and limiting and only forwards textChanged;
     * convertContent holds it for the whole bulk insert and clears it at the end.
     */
    var convertMode = false

    /**
     * Chooses the CategoryType that toString writes for top-level groups: 0 gives 100000, and any
     * other value gives 1000000, the same code used for nested items.
     */
    var startLevel = 0

    /**
     * Receives the span on the cursor's paragraph and the first span found in the two characters
     * before that span's start, or null for either one that is missing.
     */
    var spanLevelChanged: ((currentSpan: BulletMarginSpan?, lastSpan: BulletMarginSpan?) -> Unit) = { _, _ -> }

    var textChanged: (() -> Unit) = {}

    var textOverMax: ((maxCount: Int) -> Unit) = {}

    /**
     * Character limit per span for typed text; a leading zero-width placeholder is not counted.
     * With the default of 20, a span holding 18 characters that receives a 5-character insertion
     * has 3 characters cut from the end of the insertion.
     */
    var maxCountInSpan = 20

    init {
        addTextChangedListener(watcher)
        setLineSpacing(0f, 1.3f)
    }

    /**
     * Returns the spans overlapping start..end ordered by their current start offset, so callers
     * get document order whatever order getSpans returns; toString and the watcher's newline split
     * depend on that order.
     */
    internal fun getSortedSpans(start: Int, end: Int): Array<BulletMarginSpan> {
        val spans = editableText.getSpans(start, end, BulletMarginSpan::class.java)
        Arrays.sort(spans, object : Comparator<BulletMarginSpan> {
            override fun compare(first: BulletMarginSpan?, second: BulletMarginSpan?): Int {
                return (editableText.getSpanStart(first)) - (editableText.getSpanStart(second))
            }
        })
        return spans
    }

    // 仅含零宽占位符时视为空
    private fun isTextEmpty(text: String): Boolean {
        // Only text that is exactly the one placeholder character counts as empty; a placeholder
        // followed by typed text is kept, so toString drops just the spans left by makeNewItem or
        // a fresh newline split.
        return text.isNotBlank() && text.length == 1 && text[0] == '\u200B'
    }


    /**
     * The watcher's length check and toString read the cached span.text, so this must run after
     * any edit that moves span bounds. An exception is printed and leaves the spans handled before
     * it updated.
     */
    internal fun refreshTextStringInSpan() {
        try {
            editableText.getSpans(0, editableText.length, BulletMarginSpan::class.java).forEach {
                var spanStart = editableText.getSpanStart(it)
                var spanEnd = editableText.getSpanEnd(it)
                it.text = editableText.subSequence(spanStart, spanEnd).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Finds the spans on the cursor's whole paragraph and reports the first one, together with a
     * span ending just before it, which is normally the previous paragraph's span; both arguments
     * are null when the paragraph has no span.
     */
    fun checkSpanLevel() {
        val currentIndentSpans = getCurrentCursorLine(this).let {
            editableText.getSpans(
                getThisLineStart(this, it),
                getThisLineEnd(this, it),
                BulletMarginSpan::class.java
            )
        }
        if (currentIndentSpans != null && currentIndentSpans.isNotEmpty()) {
            val currentSpan = currentIndentSpans[0]
            editableText.getSpans(
                editableText.getSpanStart(currentSpan) - 2,
                editableText.getSpanStart(currentSpan),
                BulletMarginSpan::class.java
            ).let {
                if (it != null && it.isNotEmpty())
                    spanLevelChanged(currentSpan, it[0])
                else
                    spanLevelChanged(currentSpan, null)
            }
        } else {
            spanLevelChanged?.invoke(null, null)
        }
    }

    /**
     * Appends each named entry at the cursor as a group line, then each of its named sub-entries
     * as an indented line; a null or blank name skips the entry, and skipping a parent also skips
     * its children. Example: entry "A" with child "b" in empty text gives "A\nb\n" with spans over
     * 0..1 and 2..3, and the trailing newline is then deleted.
     */
    fun convertContent(jsonContent: List<SubCategoryData>) {
        convertMode = true
        jsonContent.forEach {
            val name = it.name ?: ""
            if (name.isNotBlank()) {
                // The cursor moves past each inserted text, so selectionEnd minus name length
                // minus one is that line's start.
                editableText.insert(selectionEnd, "$name\n")
                editableText.setSpan(
                    ZeroIndentBulletMarginSpan(),
                    selectionEnd - name.length - 1,
                    selectionEnd - 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                val subCategories = it.subCategories
                if (!subCategories.isNullOrEmpty()) {
                    subCategories.forEach { sub ->
                        val subName = sub.name ?: ""
                        if (subName.isNotBlank()) {
                            editableText.insert(selectionEnd, "$subName\n")
                            editableText.setSpan(
                                IndentedBulletMarginSpan(),
                                selectionEnd - subName.length - 1,
                                selectionEnd - 1,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                }
            }
        }
        // Removes the newline after the last line so no empty trailing line remains; nothing is
        // removed when the cursor sits at offset 0 or 1.
        if (selectionEnd - 1 > 0)
            editableText.delete(selectionEnd - 1, selectionEnd)
        refreshTextStringInSpan()
        textChanged()
        // Runs on a later message, after convertMode has already been reset to false.
        post {
            checkSpanLevel()
        }
        convertMode = false

    }


    /**
     * Returns the visual layout line of the selection start, so a wrapped paragraph covers several
     * lines; returns -1 before a layout exists or when there is no selection.
     */
    fun getCurrentCursorLine(editText: EditText): Int {
        var selectionStart = Selection.getSelectionStart(editText.text)
        var line = -1
        if (editText.layout == null) {
            return -1
        }
        if (selectionStart != -1) {
            val layout = editText.layout
            line = layout.getLineForOffset(selectionStart)
        }
        return line
    }

    /**
     * End offset of the given visual line, not of its whole paragraph; -1 is passed through.
     */
    fun getThisLineEnd(editText: EditText, currentLine: Int): Int {
        val layout = editText.layout
        return if (-1 != currentLine) layout.getLineEnd(currentLine) else -1
    }

    fun getThisLineStart(editText: EditText, line: Int): Int {
        var currentLine = line
        val layout = editText.layout
        var start = 0
        if (currentLine > 0) {
            start = layout.getLineStart(currentLine)
            if (start > 0) {
                val text = editText.text.toString()
                var preChar = text[start - 1]
                while (preChar != '\n') {
                    if (currentLine > 0) {
                        currentLine--
                        start = layout.getLineStart(currentLine)
                        if (start > 1)
                            preChar = text[start - 1]
                        else
                            break
                    }
                }
            }
        }

        return start
    }


    /**
     * Inserts one zero-width character carrying itemSpan, so an empty line has a character for the
     * span to cover.
     */
    fun makeNewItem(it: Editable, endPos: Int, itemSpan: BulletMarginSpan) {
        val spannableStr = SpannableString("\u200B")
        spannableStr.setSpan(itemSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        it.insert(endPos, spannableStr)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        checkSpanLevel()
    }

    /**
     * Paste inserts the clipboard lines at the cursor one by one, each as its own edit, so the
     * watcher handles every inserted newline like a typed Enter. clearClipboard is then called
     * before the default handling runs.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val str = getClipboardText(context).split("\n")
            // Replaces the selection first; minOf and maxOf cover a selection made backwards.
            editableText.delete(minOf(selectionStart, selectionEnd), maxOf(selectionStart, selectionEnd))
            str.forEachIndexed { index, content ->
                editableText.insert(selectionEnd, content)
                if (index != str.size - 1) editableText.insert(selectionEnd, "\n")
            }
            clearClipboard(context)
        }
        return super.onTextContextMenuItem(id)
    }

    /**
     * Gives the cursor's paragraph the given span type. An existing span is replaced over its old
     * bounds, or by a placeholder item if the line is empty. A line without spans gets the new
     * span only if it has text.
     */
    fun toggleSpan(span: BulletMarginSpan) {
        val currentLine = getCurrentCursorLine(this)
        val thisLineStart = getThisLineStart(this, currentLine)
        val thisLineEnd = getThisLineEnd(this, currentLine)
        val currentIndentSpans = editableText.getSpans(
            thisLineStart,
            thisLineEnd,
            BulletMarginSpan::class.java
        )
        if (currentIndentSpans.isNotEmpty()) {
            // The bounds are read before removal, because a removed span no longer has a position
            // in the text.
            val currentTypeSpanStart = editableText.getSpanStart(currentIndentSpans[0])
            val currentTypeSpanEnd = editableText.getSpanEnd(currentIndentSpans[0])
            currentIndentSpans.forEach {
                editableText.removeSpan(it)
            }
            if (thisLineStart == thisLineEnd) {
                makeNewItem(editableText, thisLineEnd, span)
            } else
                editableText.setSpan(
                    span,
                    currentTypeSpanStart,
                    currentTypeSpanEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
        } else {
            if (editableText.subSequence(thisLineStart, thisLineEnd).toString().isNotEmpty())
                editableText.setSpan(
                    span,
                    thisLineStart,
                    thisLineEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
        }

        refreshTextStringInSpan()
        textChanged()
    }

    /**
     * Walks the spans in document order. Each non-placeholder group becomes an object with Name
     * and CategoryType, and each indented span adds to a SubCategories array on the latest group;
     * newlines are stripped from names.
     */
    override fun toString(): String {
        val length = length()
        val sortedSpans = getSortedSpans(0, length)
        val jsonContent = JSONArray()
        sortedSpans.forEach {
            if (it is ZeroIndentBulletMarginSpan && !isTextEmpty(it.text)) {
                val jsonObject = JSONObject()
                jsonObject.put("Name", it.text.replace("\n", ""))

                jsonObject.put("CategoryType", if(startLevel==0) 100000 else 1000000)
                jsonContent.put(jsonObject)
            } else if (it is IndentedBulletMarginSpan) {
                try {
                    // An indented span with no group before it makes getJSONObject(-1) throw,
                    // which is caught and printed, so that item is dropped. Because placeholder
                    // groups are skipped, their children attach to the previous group.
                    // SubCategories is created even when the child is only a placeholder.
                    jsonContent.getJSONObject(jsonContent.length() - 1).let { parentObj ->
                        if (parentObj.optJSONArray("SubCategories") == null)
                            parentObj.put("SubCategories", JSONArray())
                        parentObj.getJSONArray("SubCategories").let { subArray ->
                            if (!isTextEmpty(it.text)) {
                                val jsonObject = JSONObject()
                                jsonObject.put("Name", it.text.replace("\n", ""))
                                jsonObject.put("CategoryType", 1000000)
                                subArray.put(jsonObject)
                            }
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }

        }

        return jsonContent.toString()
    }
}
