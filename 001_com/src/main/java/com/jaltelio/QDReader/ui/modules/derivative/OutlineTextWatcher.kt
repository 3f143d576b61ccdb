/*
 * Keeps the outline spans consistent as the user edits. onTextChanged records where a change
 * happened and how many characters arrived, and afterTextChanged acts on that range once the
 * Editable may be modified. A typed newline splits the span it ends in and starts a same-kind
 * placeholder item. Other insertions are cut back to maxCountInSpan, and text typed when no span
 * exists anywhere becomes a group. Deletions drop collapsed spans and merge a pair that the
 * deletion joined, and every pass ends by refreshing span text and calling textChanged.
 */
package com.jaltelio.QDReader.ui.modules.derivative

import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import java.util.Arrays
import java.util.Comparator

class OutlineTextWatcher(private val edittext: BookDerivativeOutlineEdittext) : TextWatcher {

    /**
     * Offset where the last change began; any nested change made from afterTextChanged overwrites
     * this and the two fields below.
     */
    var startPos = 0

    /**
     * startPos plus the inserted count, so it equals startPos for a pure deletion.
     */
    var endPos = 0

    var count = 0

    override fun afterTextChanged(it: Editable?) {
        if (it == null) return

        if (edittext.convertMode) {
            edittext.textChanged()
            return
        }


        try {
            // Insertion branch: endPos exceeds startPos only when characters were added.
            if (endPos > startPos) {
                val preChar = it[endPos - 1]
                // The last span starting before endPos is the one the newline was typed into. It
                // is cut to end at the newline offset, and a new span of the same kind is placed
                // over a zero-width placeholder after it. Example: "abc" with a span over 0..3;
                // Enter at 3 gives endPos 4, the old span becomes 0..3, and the placeholder goes
                // in at 4.
                if (preChar == '\n') {
                    val oldBulletSpans = edittext.getSortedSpans(0, endPos)
                    // With no span before endPos, last throws; the catch below prints the
                    // exception and skips the rest of this pass.
                    val oldSpan = oldBulletSpans.last()
                    val isGroup = oldSpan is ZeroIndentBulletMarginSpan
                    val start = it.getSpanStart(oldSpan)
                    val end = it.getSpanEnd(oldSpan)
                    // Keeps the cut span from ending before its start when the newline sits at the
                    // span's start.
                    val splitEnd = if (endPos - 1 >= start) endPos - 1 else start
                    it.removeSpan(oldSpan)
                    it.setSpan(
                        if (isGroup) ZeroIndentBulletMarginSpan() else IndentedBulletMarginSpan(),
                        start,
                        splitEnd,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Runs before the insert, so the watcher pass that the insert triggers sees
                    // each span's current text.
                    edittext.refreshTextStringInSpan()
                    it.insert(endPos, "\u200B")
                    it.setSpan(
                        if (isGroup) ZeroIndentBulletMarginSpan() else IndentedBulletMarginSpan(),
                        endPos - 1,
                        end + 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                } else {
                    // The span's cached text still holds its pre-change content, so the cached
                    // length plus count is the new length, and any excess is deleted from the end
                    // of the insertion.
                    edittext.editableText.getSpans(endPos - 1, endPos, BulletMarginSpan::class.java)
                        .also { spans ->
                            if (spans.isNotEmpty()) {
                                (spans[0] as? BulletMarginSpan)?.let { span ->
                                    var spanText = span.text
                                    if (spanText.startsWith("\u200B"))
                                        spanText = spanText.substring(1)
                                    val overMaxCount =
                                        count + spanText.length - edittext.maxCountInSpan
                                    if (count + spanText.length > edittext.maxCountInSpan) {
                                        it.delete(endPos - overMaxCount, endPos)
                                        edittext.textOverMax(edittext.maxCountInSpan)
                                    }
                                }
                            } else {
                                // No span touches the insertion. The cursor paragraph becomes a
                                // group only when the whole text has no span at all, so the first
                                // text typed starts an outline.
                                val zeroSpans =
                                    edittext.editableText.getSpans(
                                        0,
                                        edittext.editableText.length,
                                        BulletMarginSpan::class.java
                                    )
                                if (zeroSpans == null || zeroSpans.isEmpty()) {
                                    edittext.getCurrentCursorLine(edittext).let { line ->
                                        val thisLineStart =
                                            edittext.getThisLineStart(edittext, line)
                                        val thisLineEnd = edittext.getThisLineEnd(edittext, line)
                                        edittext.editableText.getSpans(thisLineStart, thisLineEnd, BulletMarginSpan::class.java)
                                            .forEach { span ->
                                                edittext.editableText.removeSpan(span)
                                            }
                                        if(thisLineStart ==thisLineEnd){
                                            edittext.makeNewItem(edittext.editableText, thisLineEnd, ZeroIndentBulletMarginSpan())
                                        }else
                                            edittext.editableText.setSpan(ZeroIndentBulletMarginSpan(), thisLineStart,
                                                thisLineEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                        // The new group holds only the current line, so the limit
                                        // is checked against count alone.
                                        val overMaxCount = count - edittext.maxCountInSpan
                                        if (count > edittext.maxCountInSpan) {
                                            it.delete(endPos - overMaxCount, endPos)
                                            edittext.textOverMax(edittext.maxCountInSpan)
                                        }
                                    }
                                }
                            }
                        }
                }
            } else {//删除操作，重新绘制span范围
                //删除了\n后，移除已为空的span，并将被拆开的相邻span合并为一个
                val spans = it.getSpans(startPos, endPos, BulletMarginSpan::class.java)
                // A span whose start reached its end was emptied by the deletion. It is removed,
                // and when startPos exceeds 1 the character before startPos is also deleted.
                spans.forEach { span ->
                    if (it.getSpanStart(span) >= it.getSpanEnd(span)) {
                        it.removeSpan(span)
                        if (startPos > 1)
                            it.delete(startPos - 1, endPos)
                    }
                }
                val newSpans = it.getSpans(startPos, endPos, BulletMarginSpan::class.java)
                // The spans are merged only when the deletion point lies before the end of the
                // text and the first span ends exactly where the last one starts. The merged span
                // takes the first span's kind. Example: "ab\ncd" with spans over "ab" and "cd";
                // deleting the newline at 2 leaves spans 0..2 and 2..4, which become one span over
                // 0..4.
                if (endPos < it.length && newSpans.size > 1) {
                    Arrays.sort(newSpans, object : Comparator<BulletMarginSpan> {
                        override fun compare(first: BulletMarginSpan?, second: BulletMarginSpan?): Int {
                            return (edittext.editableText.getSpanStart(first)) - (edittext.editableText.getSpanStart(
                                second
                            ))
                        }
                    })
                    val isGroup = newSpans.first() is ZeroIndentBulletMarginSpan
                    val start = it.getSpanStart(newSpans.first())
                    val end = it.getSpanEnd(newSpans.last())
                    if (endPos == it.getSpanEnd(newSpans.first()) && endPos == it.getSpanStart(
                            newSpans.last()
                        )
                    ) {
                        newSpans.forEach { span ->
                            it.removeSpan(span)
                        }
                        it.setSpan(
                            if (isGroup) ZeroIndentBulletMarginSpan() else IndentedBulletMarginSpan(),
                            start,
                            end,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after every non-convert pass, including after a caught exception, so cached span
        // text and listeners stay current.
        edittext.refreshTextStringInSpan()
        edittext.textChanged()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Only records the change; all span edits wait for afterTextChanged.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        startPos = start
        endPos = start + count
        this.count = count
    }

}
