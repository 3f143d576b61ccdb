/*
 * Shows a bottom-sheet page where the user types a short live comment with an emoji panel bound to
 * the input, and returns the text to the caller as the "msgData" extra with RESULT_OK.
 * onViewInject builds the views and wires listeners through initView. TextInputFilter trims input
 * before it lands, and onTextChanged recounts the whole text to switch the send button on or off.
 * Unsent text is saved under the preference key "SettingLivePublishDraft" when the page finishes
 * and is restored on the next open, while sending clears it. The emoji icon's tag records whether
 * the panel is shown.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.KeyboardUtil
import com.qd.ui.component.util.SpanTextUtils
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.BaseBottomSheetActivity
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView
import com.tencent.matrix.trace.core.AppMethodBeat
import app.skin.SkinManager2
import kotlin.jvm.JvmStatic

/**
 * @Package: com.jaltelio.QDReader.ui.activity.chapter.publish.PublishLiveCommentActivity
 * @Description: 发表直播评论的页面
 */
class PublishLiveCommentActivity : BaseBottomSheetActivity(), View.OnTouchListener, TextWatcher {

    companion object {
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            AppMethodBeat.i(34861)
            // The caller gets the comment back in onActivityResult under this requestCode, with
            // RESULT_OK and the "msgData" extra, only when the send button was used.
            activity.startActivityForResult(
                    Intent(activity, PublishLiveCommentActivity::class.java), requestCode)
            AppMethodBeat.o(34861)
        }
    }

    /**
     * finish() reads this flag to decide whether to write the current text as a draft.
     */
    var shouldSave = true //默认为true，如果发布完成就置为false

    private var mMaxInputLength = 30
    /**
     * Sending needs a counted length strictly above this value, so text made only of spaces or
     * newlines (count 0) keeps the button disabled.
     */
    private var mMinInputLength = 0

    /**
     * These views are assigned in initView. finish, onTouch and onTextChanged read them, so they
     * depend on onViewInject having run.
     */
    lateinit var mEditText: EditText
    lateinit var btnSend: QDUIButton
    lateinit var mQDEmojiView: QDEmojiExView
    lateinit var mIvEmoji: ImageView

    /**
     * The filter's maxLength is copied from mMaxInputLength when this property is initialised,
     * which works because mMaxInputLength is declared above it. Changing mMaxInputLength later
     * does not reach the filter.
     */
    private val textInputFilter = TextInputFilter()

    inner class TextInputFilter : InputFilter {
        private var maxLength = mMaxInputLength

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            AppMethodBeat.i(34925)
            try {
                // The kept text is dest without the range being replaced, so a replacement is
                // measured as if its old span were already gone. Spaces and newlines are dropped
                // before counting.
                val chars = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length).toString()).replace(" ", "").replace("\n", "")
                // Each [fn=N] tag counts as one character. Example: kept text "你好[fn=12]" becomes
                // "你好-", length 3, so remain is 30 - 3 = 27.
                val length = chars.replace("\\[fn=(\\d+)\\]".toRegex(), "-").length
                val remain = maxLength - length
                if (remain <= 0) {
                    AppMethodBeat.o(34925)
                    return ""
                }
                // Returning null accepts the whole insertion unchanged. Returning "" rejects it.
                if (remain >= end - start) {
                    AppMethodBeat.o(34925)
                    return null
                } else {
                    // len is the end index in source that would keep exactly remain characters.
                    // Example: pasting 40 characters at start 0 with remain 27 gives len 27.
                    var len = remain + start
                    // If the last kept char is the first half of a surrogate pair, the cut moves
                    // back one so an emoji is never split. If that leaves nothing, the insertion
                    // is dropped.
                    val isSur = Character.isHighSurrogate(source[len - 1])
                    if (isSur) {
                        len--
                        if (len == start) {
                            AppMethodBeat.o(34925)
                            return ""
                        }
                    }
                    val sourceChars = source.toString().replace(" ", "").replace("\n", "")
                    val finalLength = sourceChars.replace("\\[fn=(\\d+)\\]".toRegex(), "-").length
                    // The whole source, normalised the same way, is compared with the cut index.
                    // Only when it is longer is the insertion truncated to source[start, len).
                    // Otherwise it is accepted as is.
                    return if (finalLength > len) {
                        val filterStr = SpanTextUtils.stripFnTags(source)
                        // A source made only of fn tags, per SpanTextUtils.stripFnTags, is
                        // rejected outright instead of being cut mid-tag.
                        if (filterStr.isEmpty()) {
                            AppMethodBeat.o(34925)
                            return ""
                        }
                        val subSequence = source.subSequence(start, len)
                        AppMethodBeat.o(34925)
                        subSequence
                    } else {
                        AppMethodBeat.o(34925)
                        null
                    }
                }
            } catch (e: Exception) {
                Logger.exception(e)
            }

            AppMethodBeat.o(34925)
            return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val SDK_INT = Build.VERSION.SDK_INT
        AppMethodBeat.i(34890)
        super.onCreate(savedInstanceState)
        // Both bars get getSystemBarColor (transparent) on API 21+, unless the reader settings
        // have fullScreen or hideNav set to 1.
        if (QDReaderUserSetting.getInstance().fullScreen != 1 && SDK_INT >= Build.VERSION_CODES.LOLLIPOP) this.window.statusBarColor = getSystemBarColor()
        if (QDReaderUserSetting.getInstance().hideNav != 1 && SDK_INT >= Build.VERSION_CODES.LOLLIPOP) this.window.navigationBarColor = getSystemBarColor()
        configActivityData(this@PublishLiveCommentActivity, java.util.HashMap())
        AppMethodBeat.o(34890)
    }

    override fun onViewInject(inflater: LayoutInflater, container: ViewGroup) {
        AppMethodBeat.i(34985)
        val currentWindow = this.window
        currentWindow.setBackgroundDrawableResource(R.color.a39)

        val contentView = inflater.inflate(R.layout.activity_publish_live, container)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val rootView = currentWindow.decorView
            // The layout is drawn behind the status bar, which is made transparent, on API 21+.
            rootView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            currentWindow.statusBarColor = Color.TRANSPARENT
        }

        currentWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val contentFrameLayout = currentWindow.decorView.findViewById<ViewGroup>(android.R.id.content)
        // The content frame's first child is moved under a QDUIApplyWindowInsetsFrameLayout that
        // fills the frame. It keeps its own full-size params, so the page still fills the window.
        val contentParent = contentFrameLayout.getChildAt(0)
        contentFrameLayout.removeView(contentParent)
        val insetsLayout = QDUIApplyWindowInsetsFrameLayout(this)
        insetsLayout.addView(contentParent, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        contentFrameLayout.addView(insetsLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        initView(contentView)
        AppMethodBeat.o(34985)
    }

    private fun initView(contentView: View) {
        AppMethodBeat.i(35049)
        btnSend = contentView.findViewById(R.id.btnSend)
        // Tapping layoutContent closes the page through finish(), so any typed text is kept as a
        // draft.
        contentView.findViewById<android.view.View>(R.id.layoutContent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(34857)
                finish()
                AppClickTracker.trackClick(v)
                AppMethodBeat.o(34857)
            }

        })

        btnSend.setChangeAlphaWhenDisable(false)
        mQDEmojiView = contentView.findViewById<QDEmojiExView>(R.id.emoji_view)
        mIvEmoji = contentView.findViewById(R.id.ivEmoji)
        mEditText = contentView.findViewById(R.id.edittext)

        mEditText.setOnTouchListener(this)
        mEditText.addTextChangedListener(this)
        mIvEmoji.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(34851)
                handleEmojiView(v.tag)
                AppClickTracker.trackClick(v)
                AppMethodBeat.o(34851)
            }

        })
        // The button starts disabled. It is re-enabled by onTextChanged, which the draft's setText
        // below triggers because the text listener is already attached.
        enableSubmitBtn(false)

        mQDEmojiView.bindEditText(mEditText)
        mQDEmojiView.setBackgroundColor(SkinManager2.getColor(R.color.a27))
        mQDEmojiView.setShowImageEmoji(false)
        mQDEmojiView.setImageEmojiAppend(false)
        // The filter is installed before the draft is restored, so restored text is measured by
        // the same length rule as typed text.
        mEditText.filters = arrayOf(textInputFilter)
        val temp_live_comment_settings = PreferenceUtils.getString(this, "SettingLivePublishDraft", "")
        if (temp_live_comment_settings.isNotEmpty()) {
            val spannableString = SpannableString(temp_live_comment_settings)
            // Fn spans are applied to the stored plain string before it is shown. The cursor is
            // then put at the end.
            SpanTextUtils.applyFnSpansToView(spannableString, mEditText)
            mEditText.setText(spannableString)
            mEditText.setSelection(mEditText.text.length)
        }

        btnSend.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(34876)
                // The flag is cleared before finish() so that finish does not write the sent text
                // back as a draft. The draft is emptied right after.
                shouldSave = false
                val intent = Intent()
                // toString() sends the plain characters, with fn tags as text and no spans.
                intent.putExtra("msgData", mEditText.text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
                PreferenceUtils.setString(this@PublishLiveCommentActivity, "SettingLivePublishDraft", "")
                AppClickTracker.trackClick(v)
                AppMethodBeat.o(34876)
            }

        })
        AppMethodBeat.o(35049)
    }

    private fun enableSubmitBtn(enable: Boolean) {
        AppMethodBeat.i(35230)
        // Button state 1 goes with disabled and state 0 with enabled.
        btnSend.setButtonState(if (!enable) 1 else 0)
        btnSend.isEnabled = enable
        AppMethodBeat.o(35230)
    }

    private fun handleEmojiView(tag: Any?) {
        AppMethodBeat.i(35076)
        // A null tag means the panel is hidden, so the keyboard is swapped for the panel. Any
        // other tag means it is shown, so the keyboard comes back.
        if (tag == null) {
            KeyboardUtil.hideKeyboard(mEditText)
            showEmojiView()
        } else {
            mEditText.requestFocus()
            KeyboardUtil.showKeyboard(mEditText, 0)
            hideEmojiView()
        }
        AppMethodBeat.o(35076)
    }

    private fun showEmojiView() {
        AppMethodBeat.i(35088)
        // The panel appears 100 ms after the keyboard is asked to hide. The tag is set only when
        // the runnable runs, so a second tap inside that delay still takes the show branch.
        mQDEmojiView.postDelayed(object : Runnable {
            override fun run() {
                AppMethodBeat.i(34882)
                mQDEmojiView.show()
                mIvEmoji.tag = R.id.emoji_view
                mIvEmoji.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(this@PublishLiveCommentActivity,
                                R.drawable.n9, R.color.a28))
                AppMethodBeat.o(34882)
            }

        }, 100)
        AppMethodBeat.o(35088)
    }

    private fun hideEmojiView() {
        AppMethodBeat.i(35102)
        mQDEmojiView.hide()
        mIvEmoji.tag = null
        mIvEmoji.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.ka, R.color.a28))
        AppMethodBeat.o(35102)
    }

    override fun finish() {
        AppMethodBeat.i(35122)
        super.finish()
        // The draft is written after super.finish(). An empty field stores "", and initView then
        // skips the restore on the next open.
        if (shouldSave) PreferenceUtils.setString(this, "SettingLivePublishDraft", mEditText.text.toString())
        //关闭键盘
        KeyboardUtil.hideKeyboard(mEditText)
        AppMethodBeat.o(35122)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        AppMethodBeat.i(35137)
        if (event.action == MotionEvent.ACTION_UP) {
            // On finger-up, the parent is told not to intercept, the emoji view is marked as
            // touched from the edit text, and the panel is hidden. Returning false lets the
            // EditText still handle the touch itself.
            v.parent.requestDisallowInterceptTouchEvent(true)
            mQDEmojiView.setEditTouched(true)
            hideEmojiView()
        }
        AppMethodBeat.o(35137)
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        AppMethodBeat.i(35219)
        val textTemp = text
        // Both counts first come from the callback text, but whenever text is non-null they are
        // replaced below by one normalised count of mEditText's content, so the branches compare
        // the same number.
        var charsLength = if (textTemp == null) 0 else DateUtil.countWords(textTemp.toString())
        var wordCount = if (text != null) text.toString()?.run { trim { it <= ' ' } }?.length ?: 0 else 0

        text?.let {
            val chars = mEditText.text.toString().replace(" ", "").replace("\n", "")
            // Same rule as the filter: spaces and newlines are dropped and each [fn=N] tag counts
            // as one. Example: "hi [fn=3]" gives "hi-", length 3.
            charsLength = chars.replace("\\[fn=(\\d+)\\]".toRegex(), "-").length
            wordCount = charsLength
        }
        if (wordCount <= mMinInputLength) {
            enableSubmitBtn(false)
        } else if (charsLength > mMaxInputLength) {
            enableSubmitBtn(false)
            QDToast.show(this, ResourceUtil.getStringById(R.string.bbn), Toast.LENGTH_SHORT)
        } else {
            enableSubmitBtn(true)
        }

        AppMethodBeat.o(35219)
    }

    override fun afterTextChanged(textEdit: Editable?) {
    }

    private fun getSystemBarColor(): Int {
        // Always transparent. onCreate uses it for the status and navigation bars.
        return Color.TRANSPARENT
    }
}
