/*
 * Renders a voice card for type 8 follow modules: a player bound to the audio URL and duration, an
 * optional summary, and a clickable line naming the source book and chapter. setForward and
 * setFromInfo only store flags, so they must be called before bindData. bindData reads them to
 * pick the background color and, through BookLinkSpan, whether tapping the book name navigates.
 * Invalid audio replaces the card's children with an error layout.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.span.QDUISpanTouchTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowTypeAudio
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.ui.view.chapter_review.VoicePlayerView
import com.jaltelio.QDReader.util.NavigationHelper
import app.skin.SkinManager2

/**
 * 音频卡片
 */
class AudioCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.follow_card_voice_layout, this, true)
    private val voicePlayer: VoicePlayerView = contentView.findViewById(R.id.mVoiceView)
    private val voiceInfoView: TextView = contentView.findViewById(R.id.mVoiceInfoTv)
    private val fromInfoView: QDUISpanTouchTextView = contentView.findViewById(R.id.mVoiceFromInfoTv)
    private val layoutContainer: LinearLayout = contentView.findViewById(R.id.layout)

    /**
     * Set through setFromInfo and compared with the publish activity name to turn off book
     * navigation.
     */
    private var fromInfo: String? = null
    private var isForward = false

    fun isFromPublishPage():Boolean {
        return "QDUserDynamicPublishActivity" == fromInfo
    }

    override fun bindData(dataModel: FollowContentModule?) {
        dataModel?.let {
            if (it.type != 8) {
                return
            }
            val audio = it.audio
            // A playable card needs a positive id and a non-empty URL; anything else falls to the
            // error layout.
            if (audio != null && audio.id > 0L && !TextUtils.isEmpty(audio.audioUrl)) {
                voicePlayer.bindAudio(audio.id, "", "", audio.audioUrl, audio.audioTime.toInt())
                //语音简介
                if (audio.originalText.isNullOrEmpty()) {
                    voiceInfoView.visibility = View.GONE
                } else {
                    voiceInfoView.visibility = View.VISIBLE
                }
                voiceInfoView.text = resources.getString(R.string.d2f) + audio.originalText?.trim()

                if (isForward) {//转发
                    layoutContainer.setBackgroundColor(SkinManager2.getColor(R.color.a22))
                } else {
                    layoutContainer.setBackgroundColor(SkinManager2.getColor(R.color.a27))
                }
                //解析来自于哪本书
                audio.bookName?.let { bookName ->
                    val spannable = SpannableStringBuilder()
                    val spanStart = context.getString(R.string.d01).length
                    spannable.append(SpannableString(context.getString(R.string.d01) + "《" + bookName + "》" + " ${audio.chapterName ?: ""}"))
                    // The span starts after the prefix and runs bookName.length + 2 characters so
                    // both brackets are included. For example, a prefix of length 2 and the name
                    // ABC give range 2..7, covering 《ABC》 and leaving the chapter name
                    // unclickable.
                    spannable.setSpan(BookLinkSpan(audio, this), spanStart, bookName.length + spanStart + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    fromInfoView.text = spannable
                    // LinkMovementMethod is what lets the ClickableSpan receive taps.
                    fromInfoView.movementMethod = LinkMovementMethod.getInstance()
                }
            } else {
                // Discards the inflated card content before the error layout is attached to this
                // view.
                removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
            }
        }
    }

    override fun setForward(isForward: Boolean) {
        this.isForward = isForward
    }

    override fun setFromInfo(fromInfo: String) {
        this.fromInfo = fromInfo
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        contentView.setOnClickListener(listener)
    }

    override fun onViewRecycled() = Unit

    /**
     * Holds the card itself rather than its flags, so isFromPublishPage is read at click time.
     */
    class BookLinkSpan(private val audio: FollowTypeAudio, private val audioCardView: AudioCardView) : ClickableSpan() {

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            // Keeps the link in the theme color without the default underline.
            paint.color = getThemeColor(R.color.a1k)
            paint.isUnderlineText = false
        }

        override fun onClick(view: View) {
            // Every path records the click. Navigation is skipped on the publish page and for
            // rapid repeated taps; otherwise the book detail opens as a text book.
            if (audioCardView.isFromPublishPage()) {
                AppClickTracker.trackView(view)
                return
            }
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(view)
                return
            }
            NavigationHelper.openBookDetail(audioCardView.context, audio.bookId, QDBookType.TEXT.value)
            AppClickTracker.trackView(view)
        }
    }
}
