/*
 * A bottom-sheet dialog for editing two texts: a chapter field and a story field. A text watcher
 * on each field copies its cleaned text into one shared StoryContentData, title from the chapter
 * field and subTitle from the story field. After every change the watcher recolours the submit
 * button. showWithText fills both fields, and the setText calls run the watchers, so storyContent
 * matches the text before the sheet appears. Tapping close or submit dismisses the dialog. If both
 * values are non-empty, it then passes the same StoryContentData object to onSubmitListener.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.display.ScreenUtils
import com.qd.ui.component.util.KeyboardUtil
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.StoryContentData
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp

class StoryEditDialog(context: Context?) : QDUIBaseBottomSheetDialog(context), View.OnClickListener {

    /**
     * One mutable instance is shared by the watchers, getStoryContent and the submit callback;
     * later edits change what earlier holders see.
     */
    private var storyContent = StoryContentData()

    var onSubmitListener: ((StoryContentData) -> Unit)? = null

    init {
        AppMethodBeat.i(38716)

        setContentView(R.layout.dialog_book_derivative_edit_story)
        findViewById<AppCompatEditText>(ViewIds.editChapter)!!.apply {
            setLineSpacing(8.dp.toFloat(), 1F)
        }
        // The watchers and click listeners are registered here so they are in place before
        // showWithText sets any text.
        setupWidget()

        // The sheet is sized to the screen height minus 88dp. For example, on a 2000px screen at
        // 3x density it is 2000 − 264 = 1736px.
        findViewById<QDUIRoundConstraintLayout>(ViewIds.layoutContent)!!.layoutParams.height =
            ScreenUtils.getScreenHeight() - 88.dp

        // This listener is never removed, so it runs on every layout pass and keeps the peek
        // height equal to the content's measured height.
        findViewById<QDUIRoundConstraintLayout>(ViewIds.layoutContent)!!.viewTreeObserver.addOnGlobalLayoutListener {
            AppMethodBeat.i(38712)
            setPeekHeight(findViewById<QDUIRoundConstraintLayout>(ViewIds.layoutContent)!!.height)
            AppMethodBeat.o(38712)
        }
        AppMethodBeat.o(38716)
    }

    private fun isInputValid(): Boolean {
        AppMethodBeat.i(38678)
        // Both fields must be non-null and non-empty after blank removal; one filled field alone
        // is not enough.
        val isValid = !storyContent.title.isNullOrEmpty() && !storyContent.subTitle.isNullOrEmpty()
        AppMethodBeat.o(38678)
        return isValid
    }

    private fun updateSubmitButton() {
        AppMethodBeat.i(38660)
        // The two branches differ only in text colour: zm when the input is valid, a25 otherwise.
        if (isInputValid()) {
            findViewById<TextView>(ViewIds.tvSubmit)!!.isEnabled = true
            findViewById<TextView>(ViewIds.tvSubmit)!!.setTextColor(getThemeColor(R.color.zm))
        } else {
            findViewById<TextView>(ViewIds.tvSubmit)!!.isEnabled = true
            findViewById<TextView>(ViewIds.tvSubmit)!!.setTextColor(getThemeColor(R.color.a25))
        }
        AppMethodBeat.o(38660)
    }

    /**
     * Returns the live object, not a snapshot.
     */
    fun getStoryContent(): StoryContentData {
        return storyContent
    }

    fun showWithText(chapterText: String?, storyText: String?) {
        AppMethodBeat.i(38642)
        // Each setText fires the matching watcher, which updates storyContent and the button
        // colour.
        findViewById<AppCompatEditText>(ViewIds.editChapter)!!.setText(chapterText)
        findViewById<AppCompatEditText>(ViewIds.editStory)!!.setText(storyText)

        // With null text the cursor is not moved; otherwise it is placed after the last character.
        if (chapterText != null) {
            findViewById<AppCompatEditText>(ViewIds.editChapter)!!.setSelection(chapterText.length)
        }
        if (storyText != null) {
            findViewById<AppCompatEditText>(ViewIds.editStory)!!.setSelection(storyText.length)
        }

        findViewById<AppCompatEditText>(ViewIds.editChapter)!!.requestFocus()
        // The keyboard is requested with a 200 delay so it opens once the sheet is showing, not
        // before.
        KeyboardUtil.showKeyboard(findViewById<AppCompatEditText>(ViewIds.editChapter), 200)
        super.show()
        AppMethodBeat.o(38642)
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(38694)
        when (v.id) {
            // Close and submit are handled the same way: dismiss first, then deliver the content
            // only if both fields are valid.
            R.id.ivClose, R.id.tvSubmit -> {
                dismiss()
                if (isInputValid()) {
                    onSubmitListener?.invoke(storyContent)
                }
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(38694)
    }

    fun setupWidget() {
        AppMethodBeat.i(38611)
        findViewById<AppCompatEditText>(ViewIds.editChapter)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(38631)
                // The stored title is the cleaned text, so it can differ from what the field
                // displays.
                storyContent.title =
                    TextCleanUtils.removeBlank(s.toString())

                updateSubmitButton()
                AppMethodBeat.o(38631)
            }
        })
        findViewById<AppCompatEditText>(ViewIds.editStory)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(38880)
                // Same cleaning as the title, but stored as subTitle from the story field.
                storyContent.subTitle =
                    TextCleanUtils.removeBlank(s.toString())

                updateSubmitButton()
                AppMethodBeat.o(38880)
            }
        })
        findViewById<TextView>(ViewIds.tvSubmit)!!.setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivClose)!!.setOnClickListener(this)
        AppMethodBeat.o(38611)
    }
}
