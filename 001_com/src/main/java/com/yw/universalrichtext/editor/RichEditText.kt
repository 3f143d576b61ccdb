/*
 * An EditText that sends key events through a KeyEventProxy. Hardware keys reach the proxy through
 * an OnKeyListener, and input-method keys through a wrapped InputConnection. Each constructor
 * repeats the same setup: extra line spacing, an editable factory given a GifSpanHandler and a
 * SelectionSpanWatcher for RichSpanMarker, the key listener and a TextWatcher. toggleBold styles
 * any selected text at once and also sets enableBold, which the watcher reads to bold newly typed
 * characters.
 */
package com.yw.universalrichtext.editor

import android.content.Context
import android.text.Editable
import android.text.NoCopySpan
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText
import com.yw.universalrichtext.editor.keyboard.DefaultKeyEventProxy
import com.yw.universalrichtext.editor.keyboard.KeyEventProxy
import com.yw.universalrichtext.editor.util.changeTextStyle
import com.yw.universalrichtext.editor.util.removeBoldSpan
import com.yw.universalrichtext.editor.watcher.RichSpanMarker
import com.yw.universalrichtext.editor.watcher.SelectionSpanWatcher
import com.yw.universalrichtext.editor.watcher.SpanEditableFactory
import com.yw.universalrichtext.gif.GifSpanHandler
import com.yw.universalrichtext.util.getDp

/**
 * 富文本输入框
 */
class RichEditText : AppCompatEditText {
    /**
     * Bold-typing mode; written only by toggleBold and read by TextChangeWatcher on each text
     * change.
     */
    private var enableBold = false

    /**
     * The proxy decides whether a key event is consumed; a true result stops both the listener
     * path and the input-connection path.
     */
    private var keyEventProxy: KeyEventProxy = DefaultKeyEventProxy()

    constructor(context: Context) : super(context) {
        // Adds a fixed getDp(16) on top of each line's height, with the multiplier left at 1.
        setLineSpacing(getDp(16).toFloat(), 1f)
        val spanHandlers: MutableList<NoCopySpan> = ArrayList()
        spanHandlers.add(GifSpanHandler(this))
        spanHandlers.add(SelectionSpanWatcher(RichSpanMarker::class))
        // The handler list goes to the factory the EditText uses whenever it creates its Editable.
        setEditableFactory(SpanEditableFactory(spanHandlers))
        setOnKeyListener(KeyListener(this))
        addTextChangedListener(TextChangeWatcher(this))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setLineSpacing(getDp(16).toFloat(), 1f)
        val spanHandlers: MutableList<NoCopySpan> = ArrayList()
        spanHandlers.add(GifSpanHandler(this))
        spanHandlers.add(SelectionSpanWatcher(RichSpanMarker::class))
        setEditableFactory(SpanEditableFactory(spanHandlers))
        setOnKeyListener(KeyListener(this))
        addTextChangedListener(TextChangeWatcher(this))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setLineSpacing(getDp(16).toFloat(), 1f)
        val spanHandlers: MutableList<NoCopySpan> = ArrayList()
        spanHandlers.add(GifSpanHandler(this))
        spanHandlers.add(SelectionSpanWatcher(RichSpanMarker::class))
        setEditableFactory(SpanEditableFactory(spanHandlers))
        setOnKeyListener(KeyListener(this))
        addTextChangedListener(TextChangeWatcher(this))
    }

    private fun handleKeyEvent(event: KeyEvent): Boolean {
        // The current editable is passed along with the event; text!! throws if the editable is
        // null.
        return keyEventProxy.onKeyEvent(event, text!!)
    }

    private fun onDel(editable: Spannable): Boolean {
        val selStart = Selection.getSelectionStart(editable)
        val selEnd = Selection.getSelectionEnd(editable)
        val spans =
            editable.getSpans(selStart, selEnd, RichSpanMarker::class.java)
        var markerSpan: RichSpanMarker? = null
        for (span in spans) {
            if (editable.getSpanEnd(span) == selStart) {
                markerSpan = span
                break
            }
        }
        if (markerSpan != null) {
            val cursor = selStart == selEnd
            Selection.setSelection(
                editable,
                editable.getSpanStart(markerSpan), editable.getSpanEnd(markerSpan)
            )
            return cursor
        }
        return false
    }

    /**
     * Hardware-key path: returning true from onKey suppresses the view's default handling of that
     * key.
     */
    private class KeyListener(private val editText: RichEditText) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            return editText.handleKeyEvent(event)
        }
    }

    /**
     * 包装InputConnection,使输入法发送的按键事件也交给handleKeyEvent处理
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)!!
        // Every input connection is wrapped, so soft-keyboard key events also reach
        // handleKeyEvent.
        return KeyInputConnection(
            connection,
            true
        )
    }

    private inner class KeyInputConnection(target: InputConnection, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        /**
         * Many input methods delete by calling deleteSurroundingText(1, 0) instead of sending a
         * key; turning that call into a DEL down/up pair lets the proxy see it as a backspace.
         * Because of &&, the up event is sent only if the down event returned true. Any other
         * lengths go straight through.
         */
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // deleteSurroundingText(1, 0) is handled as a backspace key press
            val result = if (beforeLength == 1 && afterLength == 0) {
                sendKeyEvent(KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL
                )) && sendKeyEvent(KeyEvent(
                    KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_DEL
                ))
            } else {
                super.deleteSurroundingText(beforeLength, afterLength)
            }
            return result
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // The proxy gets the first chance; for example, if it consumes DEL, the wrapped
            // connection never receives it.
            return handleKeyEvent(event) || super.sendKeyEvent(event)
        }
    }

    fun toggleBold(enable: Boolean) {
        // With a real selection, the selected text is styled or unstyled at once; with only a
        // caret, only the flag changes. The flag is updated in both cases.
        if (selectionStart != selectionEnd) {
            if (enable) {
                changeTextStyle(this, BoldCharacterStyle())
            } else {
                removeBoldSpan(this, BoldCharacterStyle::class.java)
            }
        }
        this.enableBold = enable
    }

    private class TextChangeWatcher(private val editText: RichEditText) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // count > 0 means characters were inserted, so deletions are skipped. For example,
            // committing "ab" at index 5 gives start 5 and count 2, and the span covers 5 to 7.
            if (count > 0 && editText.enableBold) {
                //如果有新输入内容且处于粗体状态,则新输入的字符加粗
                try {
                    s?.let {
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over later text
                        // typed at its edges, so each insertion gets its own bold span.
                        editText.text?.setSpan(
                            BoldCharacterStyle(),
                            start,
                            start + count,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } catch (e: Exception) {
                    // A failing setSpan, such as one with an out-of-range index, is printed and
                    // swallowed so typing is not interrupted.
                    e.printStackTrace()
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
