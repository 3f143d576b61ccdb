/*
 * Fills the end-of-live screen from the base view's roomInfo: follow button, author avatar and
 * tags, live duration, and watch and like counts. Clicks are forwarded to mViewEvent. followAnchor
 * re-applies the follow button's enabled flag and state from whatever roomInfo holds when it is
 * called.
 */
package com.jaltelio.QDReader.live.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.live.R
import com.jaltelio.QDReader.live.utils.LiveUtils
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.synthetic.main.layout_live_end_view.view.*

class LiveEndView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLiveView(context, attrs, defStyleAttr) {
    override fun getLayout(): Int = R.layout.layout_live_end_view

    // roomInfo is copied to a local so the null check smart-casts. When it is null, only the
    // disable-alpha setting and the avatar click listener below are applied.
    override fun initView() {
        val roomInfo = roomInfo
        if (roomInfo != null) {
            // A followed room (IsFollow 1) disables the button and sets state 1. Any other
            // IsFollow value leaves it enabled with state 0. The click listener captures this
            // local snapshot's SessionId.
            if (roomInfo.CanBeFollowed == 1) {
                btnFollow.isEnabled = roomInfo.IsFollow != 1
                btnFollow.buttonState = if (roomInfo.IsFollow == 1) 1 else 0
                btnFollow.setOnClickListener {
                    mViewEvent?.onFollowClick(this, roomInfo.SessionId)
                }
            } else {
                // INVISIBLE rather than GONE, so the button still takes its layout space.
                btnFollow.visibility = View.INVISIBLE
            }
            YWImageLoader.loadCircleCrop(ivAuthorHead, roomInfo.HeadImage, R.drawable.user_default, R.drawable.user_default,
                    getThemeColor(R.color.onImage_bw_white), intToPixels(2))
            userTagView.setUserTags(roomInfo.TitleInfoList)
            userTagView.alphaForDarkMode = false
            FontHelper.applyFont(tvLiveCount)
            FontHelper.applyFont(tvWatchCount)
            FontHelper.applyFont(tvZanCount)
            // A null or empty status text keeps the title from the layout.
            if (!roomInfo.LiveStatusText.isNullOrEmpty()) {
                tvTitle.text = roomInfo.LiveStatusText
            }
            // Zero or negative durations show "-" instead of being formatted.
            if (roomInfo.LiveSeconds <= 0) {
                tvLiveCount.text = "-"
            } else {
                tvLiveCount.text = LiveUtils.transform(roomInfo.LiveSeconds)
            }
            tvWatchCount.text = LiveUtils.getLiveWatchCount(roomInfo.ShowCount)
            // The like row appears only for a positive count; otherwise the whole row is GONE.
            if (roomInfo.LikeCount > 0) {
                llZan.visibility = View.VISIBLE
                tvZanCount.text = LiveUtils.getLiveWatchCount(roomInfo.LikeCount)
                tvZanCount.visibility = View.VISIBLE
            } else {
                llZan.visibility = View.GONE
            }
            tvAuthorName.text = roomInfo.AnchorNickName
        }
        btnFollow.setChangeAlphaWhenDisable(false)
        ivAuthorHead.setOnClickListener {
            // reads the room info current at click time
            mViewEvent?.onAuthorIvClick(mContext, this@LiveEndView.roomInfo?.AnchorUserId ?: 0L)
        }
    }

    // Does nothing when roomInfo is null and never changes visibility, so a button hidden in
    // initView stays hidden.
    override fun followAnchor() {
        roomInfo?.apply {
            btnFollow.isEnabled = IsFollow != 1
            btnFollow.buttonState = if (IsFollow == 1) 1 else 0
        }
    }

}
