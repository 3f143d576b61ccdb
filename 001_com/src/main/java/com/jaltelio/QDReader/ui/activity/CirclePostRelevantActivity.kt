/*
 * Lets the user edit a post's `RelevantBean` (chapter, roles, chapter switch and privacy tick) and
 * returns the edited bean as the activity result. `getExtra` loads the bean and the media counts,
 * and `initView` binds the views and click handlers. Every change then ends in `initTopTvBg`,
 * which enables the toolbar's right button only when `checkInfo` passes. Chapter and role choices
 * come back through `onActivityResult` under request codes 8888 and 11006. Confirming returns
 * `RESULT_OK`, while leaving by navigation or back returns `RELEVANT_SAVE` with the same bean.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.span.QDUISpanTouchTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDraftBean
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphDubbingRoleActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class CirclePostRelevantActivity : BaseActivity() {
    /**
     * Media counts from the caller; their sum decides whether the chapter switch may be turned on.
     */
    var imageCount = 0
    var videoCount = 0
    var relevantBean = PostDraftBean.RelevantBean()
        set(value) {
            field = value
        }

    companion object {
        const val IMAGECOUNT = "imageCount"
        const val VIDEOCOUNT = "videoCount"
        const val RELEVANTBEAN = "relevantbean"
        const val RETURNROLESTRING = "returnrolestring"
        const val RETURNROLEIDS = "returnRoleIds"
        /**
         * Result code for leaving without confirming; it differs from both `RESULT_OK` and
         * `RESULT_CANCELED`, so the caller can tell the two exits apart.
         */
        const val RELEVANT_SAVE = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.activity_circle_post_relevant)
        setTitle(R.string.asu)
        getExtra()
        initView()
        configActivityData(this, hashMapOf())
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Checks in order: privacy ticked, chapter id not -1, role ids non-empty. A missing privacy
     * tick never toasts; the other two failures toast only when `showToast` is true, so
     * `initTopTvBg` can check silently while the confirm button explains why it refused.
     */
    private fun checkInfo(showToast: Boolean): Boolean {
        if (!relevantBean.isPrivacyCheck) {
            return false
        }
        if (relevantBean.getrChapterId() == -1L) {
            if (showToast) {
                QDToast.show(this, getStringById(R.string.ci8), Toast.LENGTH_SHORT)
            }
            return false
        }
        if (TextUtils.isEmpty(relevantBean.rolesIds)) {
            if (showToast) {
                QDToast.show(this, getStringById(R.string.ci9), Toast.LENGTH_SHORT)
            }
            return false
        }
        return true
    }

    /**
     * Counts default to 0 when absent. `finish()` only schedules closing, so `onCreate` still
     * continues into `initView` with the default bean.
     */
    private fun getExtra() {
        if (intent.hasExtra(IMAGECOUNT)) {
            imageCount = intent.getIntExtra(IMAGECOUNT, 0)
        }
        if (intent.hasExtra(VIDEOCOUNT)) {
            videoCount = intent.getIntExtra(VIDEOCOUNT, 0)
        }

        if (intent.hasExtra(RELEVANTBEAN)) {
            // The cast throws if the extra holds a different `Parcelable` type.
            relevantBean = intent.getParcelableExtra<Parcelable>(RELEVANTBEAN) as PostDraftBean.RelevantBean
        } else {
            finish()
        }
    }

    /**
     * Builds the privacy text with characters 18 through 27 both clickable and recolored. The
     * offsets are fixed, so the string must be at least 28 characters long or `setSpan` throws.
     */
    private fun getPrivacyContentSpan(): SpannableString {
        val spannableString = SpannableString(getString(R.string.ci_))
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // With no help URL, a tap on the span does nothing.
                if (relevantBean.helpActionrUrl != null) {
                    ActionUrlProcess.process(this@CirclePostRelevantActivity, Uri.parse(relevantBean.helpActionrUrl))
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Uses the link color without an underline; the separate `ForegroundColorSpan`
                // also colors the same range.
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(clickableSpan, 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.gk))
        spannableString.setSpan(colorSpan, 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Silent validation, so the button state updates without toasts after each edit.
     */
    private fun initTopTvBg() {
        if (checkInfo(false)) {
            setRightButtonColor(R.color.bk)
            setRightButtonEnable(true)
        } else {
            setRightButtonColor(R.color.tc)
            setRightButtonEnable(false)
        }
    }

    private fun initView() {
        val drawableCheck = DrawableTintHelper.getTintedDrawable(this, if (relevantBean.isPrivacyCheck) R.drawable.vector_checkbox_check else R.drawable.vector_checkbox_uncheck, getThemeColor(if (relevantBean.isPrivacyCheck) R.color.zm else R.color.a28))
        findViewById<ImageView>(ViewIds.ivCheck).setImageDrawable(drawableCheck)
        findViewById<SwitchCompat>(ViewIds.btnSwitch).isChecked = relevantBean.isChapterCheck
        // Confirming closes the screen only if validation passes; otherwise `checkInfo` shows the
        // reason and the screen stays open.
        setRightButton(getStringById(R.string.aiv)) {
            if (checkInfo(true)) {
                result(true)
                finish()
            }
        }
        // The up arrow returns the bean with `RELEVANT_SAVE`, so edits are handed back even
        // without confirming.
        mToolbar.setNavigationOnClickListener {
            result(false)
            finish()
        }
        findViewById<LinearLayout>(ViewIds.llChapter).setOnClickListener {
            // Passes the current chapter id to the chapter picker; its answer is handled under
            // request code 8888.
            val intent = Intent()
            intent.putExtra("BOOK_ID", relevantBean.qdBookId)
            intent.setClass(this, QDRoleStorySelectChapterActivity::class.java)
            intent.putExtra("hasNoRelevant", true)
            intent.putExtra("CHAPTER_ID", relevantBean.getrChapterId())
            startActivityForResult(intent, 8888)
        }
        findViewById<LinearLayout>(ViewIds.llRoles).setOnClickListener {
            // Opens the role picker with the current role ids; its answer is handled under request
            // code 11006.
            ParagraphDubbingRoleActivity.start(this, relevantBean.qdBookId, relevantBean.rolesIds, relevantBean.bingRoleId, true, 11006)
        }
        findViewById<ImageView>(ViewIds.ivHelp).setOnClickListener {
            if (relevantBean.fansWorkUrl != null) {
                ActionUrlProcess.process(this, Uri.parse(relevantBean.fansWorkUrl))
            }
        }
        findViewById<QDUISpanTouchTextView>(ViewIds.tvPrivacy).text = getPrivacyContentSpan()
        findViewById<SwitchCompat>(ViewIds.btnSwitch).setOnClickListener {
            // The switch has already toggled itself when this runs, so a refused turn-on resets it
            // to false. It may be turned on only with exactly one image or video: with 1+1=2 or
            // 0+0=0 it resets and toasts, while with 1+0 the flag flips. Turning it off always
            // flips the flag.
            if (!relevantBean.isChapterCheck) {
                if (imageCount + videoCount > 1) {
                    findViewById<SwitchCompat>(ViewIds.btnSwitch).isChecked = false
                    QDToast.show(this, R.string.ci6, Toast.LENGTH_SHORT)
                } else if (imageCount + videoCount == 0) {
                    findViewById<SwitchCompat>(ViewIds.btnSwitch).isChecked = false
                    QDToast.show(this, R.string.ci7, Toast.LENGTH_SHORT)
                } else {
                    relevantBean.isChapterCheck = !relevantBean.isChapterCheck
                }
            } else {
                relevantBean.isChapterCheck = !relevantBean.isChapterCheck
            }
            initTopTvBg()
        }

        findViewById<ImageView>(ViewIds.ivCheck).setOnClickListener {
            // Flips the privacy tick, redraws the checkbox and re-evaluates the confirm button.
            relevantBean.isPrivacyCheck = !relevantBean.isPrivacyCheck
            val drawable = DrawableTintHelper.getTintedDrawable(this, if (relevantBean.isPrivacyCheck) R.drawable.vector_checkbox_check else R.drawable.vector_checkbox_uncheck, getThemeColor(if (relevantBean.isPrivacyCheck) R.color.a0j else R.color.tf))
            findViewById<ImageView>(ViewIds.ivCheck).setImageDrawable(drawable)
            initTopTvBg()
        }

        findViewById<TextView>(ViewIds.tvChapter).text = relevantBean.getrChapterTitle()
        findViewById<TextView>(ViewIds.tvRoles).text = relevantBean.rolesTitle
        initTopTvBg()
    }

    /**
     * Puts the current bean into the result Intent for both exits; `allFin` only picks the result
     * code.
     */
    private fun result(allFin: Boolean) {
        val intent = Intent()
        intent.putExtra(RELEVANTBEAN, relevantBean)
        setResult(if (allFin) Activity.RESULT_OK else RELEVANT_SAVE, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8888) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing chapter extra stores 0, not -1, so it would still pass the chapter
                    // check.
                    relevantBean.setrChapterId(data.getLongExtra("CHAPTER_ID", 0L))
                    relevantBean.setrChapterTitle(data.getStringExtra("CHAPTER_NAME"))
                    findViewById<TextView>(ViewIds.tvChapter).text = data.getStringExtra("CHAPTER_NAME")
                    initTopTvBg()
                }
            }
        } else if (requestCode == 11006) {
            // Role changes apply only on `RESULT_OK` with data; any other outcome keeps the
            // previous roles.
            if (resultCode == Activity.RESULT_OK && data != null) {
                relevantBean.rolesIds = data.getStringExtra(RETURNROLEIDS)
                relevantBean.rolesTitle = data.getStringExtra(RETURNROLESTRING)
                findViewById<TextView>(ViewIds.tvRoles).text = data.getStringExtra(RETURNROLESTRING)
                initTopTvBg()
            }
        }
    }

    override fun onBackPressed() {
        // The result must be set before `super.onBackPressed()` finishes the activity, or the
        // caller would not receive the bean.
        result(false)
        super.onBackPressed()
    }
}
