/*
 * Shows a bottom-sheet input where the user types a short danmaku with optional emoji, keeps a
 * live length counter and hands the text to a listener supplied by the caller. A caller sets the
 * static postDanmakuListener and calls start, which passes book, mid-page, resource and type ids
 * as intent extras. onViewInject inflates the layout, wraps it in an inset-aware frame and then
 * calls findViews, which wires the text watcher, the emoji toggle, the outside-tap close and the
 * post button. The listener lives in the companion object, so every instance shares it; finish and
 * a successful submit both clear it.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.KeyboardUtil
import com.qd.ui.component.util.SpanTextUtils
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.span.EmojiImageSpan
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView
import com.tencent.matrix.trace.core.AppMethodBeat

import java.lang.ref.WeakReference

/**
 * The activity is also the touch listener of its own EditText, through onTouch.
 */
class MidPagePostDanmakuActivity : BaseBottomSheetActivity(), View.OnTouchListener {
    /**
     * Each of these four values is read from an extra written by start and falls back to 0 when
     * the extra is absent.
     */
    private val mBookId: Long by lazy {
        intent.getLongExtra("BOOK_ID", 0)
    }

    private val mMidPageId: Long by lazy {
        intent.getLongExtra(EXTRA_MID_PAGE_ID, 0)
    }

    private val resourceId: Long by lazy {
        intent.getLongExtra(EXTRA_MID_RESOURCE_ID, 0)
    }

    private val type: Int by lazy {
        intent.getIntExtra(EXTRA_MID_VIEW_TYPE, 0)
    }

    /**
     * This method and allowDragging both return false, so the base sheet enables neither
     * behaviour.
     */
    override fun getFlingBackFeature(): Boolean {
        return false
    }

    override fun onViewInject(inflater: LayoutInflater?, container: ViewGroup?) {
        AppMethodBeat.i(36482)
        setIsAutoSetRequestedOrientation(false) // 禁止Activity自动切换横竖屏
        inflater?.inflate(R.layout.activity_mid_page_send_danmaku, container)

        // On Lollipop and later the layout may extend under the status bar, which is made
        // transparent; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar area
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView: View = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Child 0 of android.R.id.content is taken out and re-added inside a
        // QDUIApplyWindowInsetsFrameLayout that fills the content frame.
        val rootView = window.decorView
                .findViewById<ViewGroup>(android.R.id.content)
        val content: View = rootView.getChildAt(0)

        // The removal must come before addView, because Android throws IllegalStateException when
        // a view that still has a parent is added to another one.
        rootView.removeView(content)

        val fitWindowsLayout = QDUIApplyWindowInsetsFrameLayout(this@MidPagePostDanmakuActivity)
        fitWindowsLayout.addView(
            content,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        rootView.addView(
            fitWindowsLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // findViews runs only after the reparenting, so the views it looks up are already in their
        // final hierarchy.
        findViews()
        AppMethodBeat.o(36482)
    }

    override fun allowDragging(): Boolean {
        return false
    }

    private fun findViews() {
        AppMethodBeat.i(36528)
        FontHelper.applyFont(findViewById(R.id.tvLength))
        // The counter reads 0/0 until the first text change rewrites it against mMaxInputLength.
        findViewById<TextView>(R.id.tvLength).text = String.format("%1\$d/%2\$d", 0, 0)

        // button state 2 is the disabled state, 0 the normal one
        findViewById<QDUIButton>(R.id.postBtn).setButtonState(2)
        findViewById<QDUIButton>(R.id.postBtn).setChangeAlphaWhenDisable(false)
        findViewById<QDEmojiExView>(R.id.mEmojiView)?.bindEditText(findViewById(R.id.mEditText))
        findViewById<QDEmojiExView>(R.id.mEmojiView)?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.ar
            )
        )

        // A tap on the field hides the soft keyboard only when the emoji panel is visible.
        findViewById<EditText>(R.id.mEditText)?.setOnClickListener { v ->
            AppMethodBeat.i(32457)
            if (findViewById<QDEmojiExView>(R.id.mEmojiView)?.visibility == View.VISIBLE) {
                KeyboardUtil.hideKeyboard(findViewById(R.id.mEditText))
            }
            AppClickTracker.trackView(v)
            AppMethodBeat.o(32457)
        }
        // onTouch runs for every touch on the field and closes the emoji panel when the finger
        // lifts.
        findViewById<EditText>(R.id.mEditText)?.setOnTouchListener(this)

        findViewById<EditText>(R.id.mEditText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The length is the length of the text after SpanTextUtils.stripFnTags, plus the
            // number of EmojiImageSpan spans in a spannable rebuilt from the same text; for
            // example, 20 remaining characters and 6 emoji spans give 26.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(34575)
                var textLength =
                    SpanTextUtils.stripFnTags(findViewById<EditText>(R.id.mEditText).text).length
                val spannedText =
                    SpanTextUtils.createFnSpannable(
                        this@MidPagePostDanmakuActivity,
                        findViewById<EditText>(R.id.mEditText).text,
                        findViewById<EditText>(R.id.mEditText)?.textSize ?: dip2px(18f).toFloat()
                    )
                if (spannedText is SpannableString) {
                    textLength += (spannedText as Spannable).getSpans(
                        0,
                        (spannedText as Spannable).length,
                        EmojiImageSpan::class.java
                    ).size
                }
                // There are three outcomes: 0 or less disables the post button and shows 0/25;
                // more than mMaxInputLength shows the count in red and disables the button (26
                // shows a red 26 over 25); 1 to 25 enables the button with a plain count.
                if (textLength <= 0) {
                    findViewById<QDUIButton>(R.id.postBtn).setButtonState(2)
                    findViewById<TextView>(R.id.tvLength).text =
                        String.format("%1\$d/%2\$d", textLength, mMaxInputLength)
                } else {
                    when {
                        textLength > mMaxInputLength -> {
                            findViewById<TextView>(R.id.tvLength).visibility = View.VISIBLE
                            findViewById<QDUIButton>(R.id.postBtn).setButtonState(2)
                            findViewById<TextView>(R.id.tvLength).text =
                                Html.fromHtml(
                                    String.format(
                                        "<font color='#ed424b'>%1\$d</font>/%2\$d",
                                        textLength,
                                        mMaxInputLength
                                    )
                                )
                        }
                        else -> {
                            findViewById<TextView>(R.id.tvLength).visibility = View.VISIBLE
                            findViewById<QDUIButton>(R.id.postBtn).setButtonState(0)
                            findViewById<TextView>(R.id.tvLength).text =
                                String.format(
                                    "%1\$d/%2\$d",
                                    textLength,
                                    mMaxInputLength
                                )
                        }
                    }
                }
                AppMethodBeat.o(34575)
            }

            // The text is normalised after each edit; every setText here fires this watcher again,
            // so the second pass sees the cleaned text.
            override fun afterTextChanged(eParabel: Editable?) {
                AppMethodBeat.i(34514)
                if (eParabel.toString().isNotEmpty()) {
                    // All spaces are removed by rewriting the whole text, and setText puts the
                    // cursor at the end, so typing "a b" leaves "ab".
                    if (eParabel.toString().contains(" ")) {
                        eParabel.toString().replace(Regex(" "), "").let {
                            setText(it)
                        }
                    } else if (eParabel is Spannable) {
                        val endes = (eParabel as Spannable).getSpans(
                            0,
                            eParabel.toString().length,
                            ImageSpan::class.java
                        )
                        val newSpannable = SpanTextUtils.createFnSpannable(
                            this@MidPagePostDanmakuActivity,
                            eParabel.toString(),
                            findViewById<EditText>(R.id.mEditText)?.textSize ?: dip2px(18f).toFloat()
                        )
                        if (newSpannable is SpannableString) {
                            val newSpans = newSpannable.getSpans(
                                0,
                                newSpannable.length,
                                ImageSpan::class.java
                            )
                            if (endes.size != newSpans.size) {
                                setText(newSpannable)

                            }
                        }
                    }
                }
                AppMethodBeat.o(34514)
            }

        })
        // The icon's tag holds the panel state: it is non-null once showEmoPanel's delayed block
        // has run and null after hideEmoPanel, so each tap toggles the panel.
        findViewById<ImageView>(R.id.mIvEmoji)?.setOnClickListener { v ->
            AppMethodBeat.i(35115)
            if (v.tag != null) {
                hideEmoPanel()
            } else {
                showEmoPanel()
            }
            AppClickTracker.trackView(v)
            AppMethodBeat.o(35115)
        }

        // A tap on the mask around the sheet closes the activity without submitting.
        findViewById<FrameLayout>(R.id.click_mask)?.setOnClickListener { view ->
            AppMethodBeat.i(34402)
            finish()
            AppClickTracker.trackView(view)
            AppMethodBeat.o(34402)
        }

        // The post runs this on a later main-thread pass, once the emoji view is attached, giving
        // the initial hidden panel, the first icon, an enabled keyboard and a null tag.
        findViewById<QDEmojiExView>(R.id.mEmojiView).post {
            AppMethodBeat.i(33352)
            hideEmoPanel()
            AppMethodBeat.o(33352)
        }

        // When no listener is set, a tap only records the click.
        findViewById<QDUIButton>(R.id.postBtn).setOnClickListener { v ->
            AppMethodBeat.i(32064)
            postDanmakuListener?.let {
                val editableText = findViewById<EditText>(R.id.mEditText).text
                // The count is rebuilt as in onTextChanged, but here it adds ImageSpan spans and
                // is checked against maxLength.
                var textLength = SpanTextUtils.stripFnTags(editableText).length
                val spannedText = SpanTextUtils.createFnSpannable(
                    this@MidPagePostDanmakuActivity,
                    editableText,
                    findViewById<EditText>(R.id.mEditText)?.textSize ?: dip2px(18f).toFloat()
                )
                if (spannedText is SpannableString) {
                    textLength += spannedText.getSpans(
                        0,
                        spannedText.length,
                        ImageSpan::class.java
                    ).size
                }
                // Going over the limit shows a toast. Otherwise submit gets the plain text and a
                // WeakReference to this activity, so the listener can reach the activity without
                // holding it strongly. Only a true result clears the listener and closes the
                // sheet; false leaves it open for another try.
                if (textLength > maxLength) {
                    QDToast.show(
                        this.applicationContext,
                        application.resources.getString(R.string.aa9),
                        Toast.LENGTH_SHORT
                    )
                } else if (it.submit(editableText.toString(), WeakReference(this))) {
                    postDanmakuListener = null
                    finish()
                }
            }
            AppClickTracker.trackView(v)
            AppMethodBeat.o(32064)
        }

        AppMethodBeat.o(36528)
    }

    /**
     * The field returns to typing mode: keyboard input is enabled again, the panel is hidden, the
     * ka icon is shown and the tag is cleared, which tells the toggle that the panel is closed.
     */
    private fun hideEmoPanel() {
        AppMethodBeat.i(36552)
        KeyboardUtil.setKeyboardEnabled(findViewById(R.id.mEditText), true)
        findViewById<QDEmojiExView>(R.id.mEmojiView)?.hide()
        findViewById<ImageView>(R.id.mIvEmoji).setImageDrawable(
            DrawableTintHelper.getTintedDrawableByRes(
                this,
                R.drawable.ka,
                R.color.a28
            )
        )
        findViewById<ImageView>(R.id.mIvEmoji)?.tag = null
        AppMethodBeat.o(36552)
    }

    /**
     * The field's text is replaced and the cursor moved to the end; any exception from
     * setSelection is printed and ignored.
     */
    private fun setText(text: CharSequence) {
        AppMethodBeat.i(36585)
        findViewById<EditText>(R.id.mEditText)?.setText(text)
        try {
            findViewById<EditText>(R.id.mEditText)?.setSelection(findViewById<EditText>(R.id.mEditText)?.length()
                ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(36585)
    }

    /**
     * The keyboard is hidden first, and 100 ms later the panel is shown, the tag set and the n9
     * icon applied. Because the tag is set inside the delayed block, a second tap within those 100
     * ms still sees null.
     */
    private fun showEmoPanel() {
        AppMethodBeat.i(36564)
        KeyboardUtil.hideKeyboard(findViewById(R.id.mEditText))
        findViewById<RelativeLayout>(R.id.mEmojiView)?.postDelayed({
            AppMethodBeat.i(32343)
            findViewById<QDEmojiExView>(R.id.mEmojiView)?.show()
            findViewById<ImageView>(R.id.mIvEmoji)?.tag = R.id.emoji_view
            findViewById<ImageView>(R.id.mIvEmoji).setImageDrawable(
                DrawableTintHelper.getTintedDrawableByRes(
                    this,
                    R.drawable.n9,
                    R.color.a28
                )
            )
            AppMethodBeat.o(32343)
        }, 100)
        AppMethodBeat.o(36564)
    }

    private fun verifyContent(): Boolean {
        AppMethodBeat.i(36600)
        val text = findViewById<EditText>(R.id.mEditText)?.text.toString()
        if (text.isNotEmpty()) {
            AppMethodBeat.o(36600)
            return true
        }
        AppMethodBeat.o(36600)
        return false
    }


    /**
     * The static listener is cleared before the activity finishes, so the companion no longer
     * holds the caller's listener; the keyboard is hidden afterwards.
     */
    override fun finish() {
        AppMethodBeat.i(36606)
        postDanmakuListener = null
        super.finish()
        KeyboardUtil.hideKeyboard(findViewById(R.id.mEditText))
        AppMethodBeat.o(36606)

    }

    /**
     * Any emoji preview is dismissed before the activity pauses.
     */
    override fun onPause() {
        AppMethodBeat.i(36614)
        findViewById<QDEmojiExView>(R.id.mEmojiView)?.hidePreview()
        super.onPause()
        AppMethodBeat.o(36614)

    }

    /**
     * When the finger lifts, the parent is asked not to intercept the gesture, the emoji view is
     * told the field was touched and the panel closes. Returning false lets the EditText still
     * handle the event itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        AppMethodBeat.i(36621)
        if (event.action == MotionEvent.ACTION_UP) {
            v.parent.requestDisallowInterceptTouchEvent(true)
            findViewById<QDEmojiExView>(R.id.mEmojiView).setEditTouched(true)
            hideEmoPanel()
        }
        AppMethodBeat.o(36621)

        return false
    }

    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * The caller implements this; submit returns true when it accepts the text, which closes the
     * sheet.
     */
    interface PostDanmakuListener {
        fun submit(danmakuText: String, activity: WeakReference<Activity>): Boolean
    }

    companion object {
        /**
         * This limit drives the live counter and the post button state; maxLength, used when
         * posting, reads DANMAKU_MAX_LENGTH, which also starts at 25.
         */
        const val mMaxInputLength = 25
        const val mMinInputLength = 0

        val maxLength: Int
            get() {
                AppMethodBeat.i(35635)
                val length = DANMAKU_MAX_LENGTH
                AppMethodBeat.o(35635)
                return length
            }

        /**
         * A single static slot behind postDanmakuListener, shared by every instance of this
         * activity; setting it again replaces the previous listener.
         */
        private var listener: PostDanmakuListener? = null

        private var DANMAKU_MAX_LENGTH = 25

        var postDanmakuListener: PostDanmakuListener?
            get() {
                AppMethodBeat.i(35644)
                val current = listener
                AppMethodBeat.o(35644)
                return current
            }
            set(value) {
                AppMethodBeat.i(35647)
                listener = value
                AppMethodBeat.o(35647)
            }
        const val EXTRA_MID_RESOURCE_ID = "EXTRA_MID_RESOURCE_ID"
        const val EXTRA_MID_VIEW_TYPE = "EXTRA_MID_VIEW_TYPE"
        const val EXTRA_MID_PAGE_ID = "EXTRA_MID_PAGE_ID"

        /**
         * Starts the sheet with the ids as extras; it does not set postDanmakuListener, which
         * callers set separately before the user posts.
         */
        @JvmStatic
        fun start(
            context: Context,
            bookId: Long,
            mMidPageId: Long,
            resourceId: Long,
            type: Int,
        ) {
            AppMethodBeat.i(35661)
            val intent = Intent(context, MidPagePostDanmakuActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra(EXTRA_MID_PAGE_ID, mMidPageId)
            intent.putExtra(EXTRA_MID_RESOURCE_ID, resourceId)
            intent.putExtra(EXTRA_MID_VIEW_TYPE, type)
            context.startActivity(intent)
            AppMethodBeat.o(35661)
        }
    }

}
