/*
 * Shows a follow-feed item whose type is 9 and that holds a mark. It fills in the mark's original
 * text and picks a background based on the forward flag. It then builds a "from" line in which
 * only the bracketed book name is a clickable link to the book detail page. setForward and
 * setFromInfo only store values: forward is read when binding, and fromInfo when the link is
 * clicked. A missing mark, or one whose id is not positive, replaces the whole card content with
 * an error layout.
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
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.span.QDUISpanTouchTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat

class MarkCardView : FrameLayout, FollowCard {

    private val contentView: View
    private val markInfoText: TextView
    private val markFromInfoText: QDUISpanTouchTextView
    private val container: LinearLayout
    private var forward = false
    /**
     * Stays null until setFromInfo is called; null never equals the literal checked in
     * isFromDynamicPublish, so the link then navigates.
     */
    private var fromInfo: String? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(29897)
        contentView = LayoutInflater.from(context).inflate(R.layout.follow_card_mark_layout, this, true)
        markInfoText = contentView.findViewById(R.id.mMarkInfoTv) as TextView
        markFromInfoText = contentView.findViewById(R.id.mMarkFromInfoTv) as QDUISpanTouchTextView
        container = contentView.findViewById(R.id.layout) as LinearLayout
        AppMethodBeat.o(29897)
    }

    fun isFromDynamicPublish(): Boolean {
        AppMethodBeat.i(29884)
        val isFromDynamic = "QDUserDynamicPublishActivity" == fromInfo
        AppMethodBeat.o(29884)
        return isFromDynamic
    }

    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29849)
        dataModel?.let {
            if (it.type != 9) {
                AppMethodBeat.o(29849)
                return
            }
            val mark = it.mark
            // A mark must exist and have a positive id; anything else goes to the error layout.
            if (mark != null && mark.id > 0) {
                markInfoText.text = mark.originalText
                // forward must be set before bindData, because the color is chosen only here.
                if (forward) {
                    container.setBackgroundColor(SkinManager2.getColor(R.color.a22))
                } else {
                    container.setBackgroundColor(SkinManager2.getColor(R.color.a27))
                }
                // When bookName is null, the "from" line is not rebuilt.
                mark.bookName?.let { bookName ->
                    val chapterName = mark.chapterName
                    val spannableStringBuilder = SpannableStringBuilder()
                    val prefixStr = context.getString(R.string.d01)
                    // Text is prefix, then 《book name》, then a space, then the chapter name or
                    // nothing when it is null.
                    val markFromStr = SpannableString("$prefixStr《${bookName}》 ${chapterName ?: ""}")
                    spannableStringBuilder.append(markFromStr)
                    spannableStringBuilder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AppMethodBeat.i(29725)
                            // Inside the dynamic publish screen the link only records the click
                            // and does not navigate.
                            if (isFromDynamicPublish()) {
                                AppClickTracker.trackView(widget)
                                AppMethodBeat.o(29725)
                                return
                            }
                            // Rapid repeat clicks are recorded but do not open the page.
                            if (ClickGuard.isRapidClick()) {
                                AppClickTracker.trackView(widget)
                                AppMethodBeat.o(29725)
                                return
                            }

                            NavigationHelper.openBookDetail(context, mark.bookId, QDBookType.TEXT.value)
                            AppClickTracker.trackView(widget)
                            AppMethodBeat.o(29725)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            AppMethodBeat.i(29732)
                            super.updateDrawState(ds)
                            // The link uses the theme color and no underline instead of the
                            // default link style.
                            ds.color = getThemeColor(R.color.a1k)
                            ds.isUnderlineText = false
                            AppMethodBeat.o(29732)
                        }
                    }, prefixStr.length, prefixStr.length + bookName.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    markFromInfoText.text = spannableStringBuilder
                    // Without LinkMovementMethod, the ClickableSpan would not receive touches.
                    markFromInfoText.movementMethod = LinkMovementMethod.getInstance()
                }
            } else {
                // Removes every child, including contentView, so later binds keep updating the
                // detached views.
                this@MarkCardView.removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this@MarkCardView, true)
            }
        }
        AppMethodBeat.o(29849)
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29873)
        // The listener covers the whole content view, not only the link.
        contentView.setOnClickListener(listener)
        AppMethodBeat.o(29873)
    }

    override fun onViewRecycled() {
    }

    override fun setForward(isForward: Boolean) {
        forward = isForward
    }

    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(29860)
        this.fromInfo = fromInfo
        AppMethodBeat.o(29860)
    }
}
