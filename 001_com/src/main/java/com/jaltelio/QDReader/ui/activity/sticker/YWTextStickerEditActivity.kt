/*
 * Bottom-sheet screen for editing a sticker's text. It takes an "initText" extra and keeps the
 * text between 1 and 40 characters through a watcher that drives the counter and the submit
 * button. On submit it rebuilds the text from the EditText's visual lines, turning soft wraps into
 * newlines, and returns it under "text" with RESULT_OK. onViewInject inflates the layout and wraps
 * it in an insets-applying frame, and the findViewById calls in onCreate rely on that layout being
 * in place once super.onCreate returns.
 */
package com.jaltelio.QDReader.ui.activity.sticker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.ui.activity.BaseBottomSheetActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class YWTextStickerEditActivity : BaseBottomSheetActivity() {

    /**
     * Enabled maps to button state 0 and disabled to 1, so the button's look always follows its
     * clickability. The text watcher is the only caller here.
     */
    fun enableSubmitBtn(enable: Boolean) {
        AppMethodBeat.i(35580)
        findViewById<QDUIButton>(ViewIds.submit).apply {
            isEnabled = enable
            setButtonState(if (enable) 0 else 1)
        }
        AppMethodBeat.o(35580)
    }

    override fun onCreate(paramBundle: Bundle?) {
        AppMethodBeat.i(35570)
        super.onCreate(paramBundle)
        val nowSdk = Build.VERSION.SDK_INT

        // On API 21+ the status bar is made transparent unless the user's fullScreen setting is 1.
        if (QDReaderUserSetting.getInstance().fullScreen != 1 && nowSdk >= 21) {
            @Suppress("deprecation")
            window.statusBarColor = getSystemBarColor()
        }
        // The same is done for the navigation bar unless the hideNav setting is 1.
        if (QDReaderUserSetting.getInstance().hideNav != 1 && nowSdk >= 21) {
            @Suppress("deprecation")
            window.navigationBarColor = getSystemBarColor()
        }

        // Joins the layout's visual lines and adds "\n" between them unless a line already ends in
        // one. For example, "abcdef" wrapped as "abc"/"def" is returned as "abc\ndef", while
        // "ab\ncd" with a typed newline stays unchanged.
        findViewById<QDUIButton>(ViewIds.submit).setOnClickListener {
            AppMethodBeat.i(35536)
            var outputString = ""
            for (i in 0 until findViewById<EditText>(ViewIds.text).lineCount) {
                val lineStart = findViewById<EditText>(ViewIds.text).layout.getLineStart(i)
                val lineEnd = findViewById<EditText>(ViewIds.text).layout.getLineEnd(i)
                val lineText = findViewById<EditText>(ViewIds.text).text.toString().substring(lineStart, lineEnd)
                outputString += lineText
                // Nothing is added after the last line, so the result never gains a trailing
                // newline.
                if (i != findViewById<EditText>(ViewIds.text).lineCount - 1) {
                    if (!outputString.endsWith("\n")) {
                        outputString += "\n"
                    }
                }
            }
            // The caller reads the edited text from the "text" extra.
            val intent = Intent()
            intent.putExtra("text", outputString)
            setResult(Activity.RESULT_OK, intent)
            finish()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(35536)
        }

        // Starts at 0/40; the setText call further down fires the watcher, which replaces this
        // with the real count.
        findViewById<TextView>(ViewIds.length).text = String.format("%1\$d/%2\$d", 0, 40)
        val typeface: Typeface? = FontHelper.getTypeface(this)
        findViewById<TextView>(ViewIds.length).typeface = typeface
        // This watcher is registered before the initial text is set, so the starting text is
        // counted and validated like typed text.
        findViewById<EditText>(ViewIds.text).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(35558)
                // Whitespace-only text counts as 0 and cannot be submitted. Otherwise every char
                // counts, so "  ab" is 4.
                val length = if (s.isNullOrBlank()) 0 else s.length
                when {
                    length <= 0 -> {
                        enableSubmitBtn(false)
                        findViewById<TextView>(ViewIds.length).text =
                            String.format("%1\$d/%2\$d", length, 40)
                    }
                    // Over the limit, the count is drawn in red, so 45 characters show a red 45
                    // followed by /40, and submitting is blocked.
                    length > 40 -> {
                        enableSubmitBtn(false)
                        findViewById<TextView>(ViewIds.length).apply {
                            visibility = View.VISIBLE
                            text = Html.fromHtml(
                                String.format(
                                    "<font color='#ed424b'>%1\$d</font>/%2\$d",
                                    length,
                                    40
                                )
                            )
                        }
                    }
                    else -> {
                        // Only lengths from 1 through 40 enable submit.
                        enableSubmitBtn(true)
                        findViewById<TextView>(ViewIds.length).apply {
                            visibility = View.VISIBLE
                            text = String.format("%1\$d/%2\$d", length, 40)
                        }
                    }
                }
                AppMethodBeat.o(35558)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Back closes without setResult, so the caller gets RESULT_CANCELED and no text.
        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            AppMethodBeat.i(35446)
            finish()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(35446)
        }

        // A missing extra becomes an empty string. Placing the selection at the end puts the
        // cursor after the initial text.
        val initText = intent.getStringExtra("initText") ?: ""
        findViewById<EditText>(ViewIds.text).setText(initText)
        findViewById<EditText>(ViewIds.text).setSelection(findViewById<EditText>(ViewIds.text).text.length)
        configActivityData(this, HashMap())

        AppMethodBeat.o(35570)
    }

    /**
     * Sets the window background, inflates the layout into the given parent and, on API 21+, sets
     * decor system UI flags and a transparent status bar. The inflater is force-unwrapped, so a
     * null inflater throws.
     */
    @SuppressLint("WrongConstant")
    override fun onViewInject(paramLayoutInflater: LayoutInflater?, paramViewGroup: ViewGroup?) {
        AppMethodBeat.i(35515)
        // The two flags combine to 1024 | 256 = 1280.
        var uiFlag = 0
        window.setBackgroundDrawableResource(R.color.bd)
        paramLayoutInflater!!.inflate(R.layout.image_sticker_edit_text, paramViewGroup)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uiFlag = uiFlag or 1024
            uiFlag = uiFlag or 256
            window.decorView.systemUiVisibility = uiFlag
            @Suppress("deprecation")
            window.statusBarColor = Color.TRANSPARENT
        }
        // Lets the window draw the system bar backgrounds, so the transparent bar colors set here
        // and in onCreate take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val contentView = window.decorView.findViewById<ViewGroup>(
            android.R.id.content
        )
        // The inflated layout is taken as the content's first child. It is detached before going
        // into the frame, because a view with a parent cannot be added again.
        val contentChild = contentView.getChildAt(0)
        contentView.removeView(contentChild)
        val frame = QDUIApplyWindowInsetsFrameLayout(this)
        frame.addView(contentChild, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        contentView.addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        AppMethodBeat.o(35515)
    }

    override fun getFlingBackFeature(): Boolean {
        return false
    }

    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    /**
     * Always returns transparent, so both bars set in onCreate show the content beneath.
     */
    @Suppress("deprecation")
    private fun getSystemBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
