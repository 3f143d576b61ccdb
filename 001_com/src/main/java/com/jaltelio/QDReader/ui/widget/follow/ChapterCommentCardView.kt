/*
 * Shows a chapter comment in a follow feed card. bindData takes a type 7 model whose chapter has a
 * positive id and a non-empty comment. It shows the trimmed comment, an optional original-text
 * line, and a source line whose book name is a clickable BookLinkSpan. Invalid chapters or empty
 * comments swap the children for an error layout, and restoreContentLayout rebuilds the card on
 * the next valid bind. The forward flag is read at bind time, while the span asks the card through
 * isNowInPublish at click time.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.skin.SkinManager2
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.widget.span.QDUISpanTouchTextView
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowTypeChapter
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 动态页内的章节书评卡片
 */
class ChapterCommentCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    /**
     * Inflate with attachToRoot true returns this FrameLayout, so mContentView is the card itself
     * and outlives removeAllViews.
     */
    private lateinit var mContentView: View
    private lateinit var mContentTv: MessageTextView
    private lateinit var mInfoTv: TextView
    /**
     * Its text carries a ClickableSpan, so it needs LinkMovementMethod, set in bindData, to pass
     * taps on to the span.
     */
    private lateinit var mFromInfoTv: QDUISpanTouchTextView
    private lateinit var mLayout: LinearLayout
    private var fromInfo: String? = null
    private var isForward: Boolean = false

    init {
        AppMethodBeat.i(29944)
        mContentView = LayoutInflater.from(context).inflate(R.layout.follow_card_chapter_comment_layout, this, true)
        mContentTv = mContentView.findViewById(R.id.mCCContentTv)
        mInfoTv = mContentView.findViewById(R.id.mCCInfoTv)
        mFromInfoTv = mContentView.findViewById(R.id.mCCFromInfoTv)
        mLayout = mContentView.findViewById(R.id.layout)
        AppMethodBeat.o(29944)
    }

    /**
     * Null models and types other than 7 are ignored; the early return calls AppMethodBeat.o so
     * entry and exit stay paired.
     */
    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29888)

        dataModel?.let { model ->
            if (model.type != 7) {
                AppMethodBeat.o(29888)
                return
            }
            val chapter: FollowTypeChapter? = model.chapter

            // A chapter is shown only with a positive id; a null chapter, or an id of 0 or less,
            // leads to the error layout.
            if (chapter != null && (chapter.id > 0)) {
                chapter.comment.let {
                    if (!it.isNullOrEmpty()) {
                        // Rebuilds the card layout first if an earlier bind left the error layout
                        // in place, so the fields below point at attached views.
                        restoreContentLayout()
                        mContentTv.text = SpannableString(it.trim())
                        var content = chapter.originalText
                        // The original-text line is hidden when originalText is null or empty and
                        // shown otherwise.
                        if (content.isNullOrEmpty()) {
                            mInfoTv.visibility = View.GONE
                        } else {
                            mInfoTv.visibility = View.VISIBLE
                        }
                        mInfoTv.text = resources.getString(R.string.d2f) + chapter.originalText
                        if (isForward) {
                            mLayout.setBackgroundColor(SkinManager2.getColor(R.color.a22))
                        } else {
                            mLayout.setBackgroundColor(SkinManager2.getColor(R.color.a27))
                        }
                        // With a null bookName, mFromInfoTv is cleared so no text or span from the
                        // previous bind remains.
                        chapter.bookName?.let { bookName ->
                            val spannable = SpannableStringBuilder()
                            // The span starts right after the R.string.d01 prefix and covers the
                            // name plus the two 《 》 marks. With a 2-character prefix and the name
                            // ABC, it spans index 2 up to, but not including, 7, which is 《ABC》,
                            // leaving the chapter name outside the link.
                            val startIndex: Int = context.getString(R.string.d01).length
                            spannable.append(SpannableString("${context.getString(R.string.d01)}《${bookName}》 ${chapter.chapterName ?: ""}"))
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
                            // the link.
                            spannable.setSpan(
                                BookLinkSpan(chapter, this),
                                startIndex, startIndex + bookName.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            mFromInfoTv.text = spannable
                            mFromInfoTv.movementMethod = LinkMovementMethod.getInstance()
                        } ?: run { mFromInfoTv.text = "" }
                    } else {
                        removeAllViews()
                        LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
                    }
                }
            } else {
                removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
            }
        }

        AppMethodBeat.o(29888)
    }

    private fun restoreContentLayout() {
        // If the view attached under mCCContentTv is still the same object as mContentTv, the card
        // layout is in place and nothing is rebuilt.
        if (findViewById<View>(R.id.mCCContentTv) === mContentTv) return
        removeAllViews()
        mContentView = LayoutInflater.from(context).inflate(R.layout.follow_card_chapter_comment_layout, this, true)
        mContentTv = mContentView.findViewById(R.id.mCCContentTv)
        mInfoTv = mContentView.findViewById(R.id.mCCInfoTv)
        mFromInfoTv = mContentView.findViewById(R.id.mCCFromInfoTv)
        mLayout = mContentView.findViewById(R.id.layout)
    }

    override fun onViewRecycled() {

    }

    /**
     * 正在发布
     */
    fun isNowInPublish(): Boolean {
        AppMethodBeat.i(29926)
        val isInPublish = ("QDUserDynamicPublishActivity" == fromInfo)
        AppMethodBeat.o(29926)
        return isInPublish
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29911)
        mContentView.setOnClickListener(listener)
        AppMethodBeat.o(29911)
    }

    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(29895)
        this.fromInfo = fromInfo
        AppMethodBeat.o(29895)
    }

    override fun setForward(isForward: Boolean) {
        this.isForward = isForward
    }

    /**
     * Holds the chapter for its bookId, and the card for its context and its current fromInfo,
     * which is read on each click.
     */
    class BookLinkSpan(private val chapter: FollowTypeChapter, private val cardView: ChapterCommentCardView) : ClickableSpan() {

        override fun onClick(widget: View) {
            AppMethodBeat.i(29717)
            // Order matters. Inside the publish screen the click is only tracked and ClickGuard is
            // not consulted. Otherwise a rapid click is only tracked, and any other click opens
            // the book detail page as a text book before tracking. Each path calls AppMethodBeat.o
            // once.
            when {
                cardView.isNowInPublish() -> {
                    AppClickTracker.trackView(widget)
                    AppMethodBeat.o(29717)
                    return
                }
                ClickGuard.isRapidClick() -> {
                    AppClickTracker.trackView(widget)
                    AppMethodBeat.o(29717)
                    return
                }
                else -> {
                    NavigationHelper.openBookDetail(cardView.context, chapter.bookId, QDBookType.TEXT.value)
                    AppClickTracker.trackView(widget)
                }
            }
            AppMethodBeat.o(29717)
        }

        override fun updateDrawState(ds: TextPaint) {
            AppMethodBeat.i(29724)
            // super runs first, so the color and underline set below override the link color and
            // underline it applies.
            super.updateDrawState(ds)
            ds.color = ColorUtil.getThemeColor(R.color.a1k)
            ds.isUnderlineText = false
            AppMethodBeat.o(29724)
        }
    }
}
