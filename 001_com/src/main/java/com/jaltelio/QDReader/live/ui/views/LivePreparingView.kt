/*
 * Fills the pre-live screen from roomInfo: title, avatar, tags, description and follow button. It
 * also sets up a remind button whose starting state comes from mViewEvent.hasRemind. A remind tap
 * goes through onRemindClick with a callback. Only a true result switches the button to state 1
 * and stops it taking clicks. followAnchor toggles the follow button's visibility from IsFollow.
 */
package com.jaltelio.QDReader.live.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.live.R
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.synthetic.main.layout_live_prepare_view.view.*

class LivePreparingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLiveView(context, attrs, defStyleAttr) {
    override fun getLayout(): Int = R.layout.layout_live_prepare_view

    override fun initView() {
        val roomInfo = roomInfo
        if (roomInfo != null) {
            tvTitle.text = roomInfo.LiveStatusText
            YWImageLoader.loadCircleCrop(ivAuthorHead, roomInfo.HeadImage, R.drawable.user_default, R.drawable.user_default,
                    getThemeColor(R.color.onImage_bw_white), intToPixels(2))
            userTagView.setUserTags(roomInfo.TitleInfoList)
            userTagView.alphaForDarkMode = false
            tvAuthorName.text = roomInfo.AnchorNickName
            // Shown only when IsFollow is 0 and CanBeFollowed is 1. For example, IsFollow 1 or
            // CanBeFollowed 0 gives GONE.
            btnFollow.visibility = if (roomInfo.IsFollow == 0 && roomInfo.CanBeFollowed == 1) View.VISIBLE else View.GONE
            tvMsg.text = roomInfo.Description
            btnFollow.setOnClickListener {
                mViewEvent?.onFollowClick(this, roomInfo.SessionId)
            }
        }
        // Session id 0 is passed when roomInfo is null. A missing mViewEvent counts as no
        // reminder.
        val remind = mViewEvent?.hasRemind(mContext, roomInfo?.SessionId ?: 0) ?: false
        if (remind) {
            btnRemind.setText(getStringById(R.string.live_kaibotongzhiyikaiqi))
            btnRemind.buttonState = 1
            // No listener is attached in this branch, so an existing reminder cannot be
            // re-requested.
            btnRemind.isClickable = false
        } else {
            btnRemind.setText(getStringById(R.string.live_kaiboshitongzhiwo))
            btnRemind.buttonState = 0
            btnRemind.setOnClickListener {
                mViewEvent?.onRemindClick(mContext) {
                    // A false result leaves the button and its listener unchanged, so the user can
                    // tap again.
                    if (it) {
                        btnRemind.setText(getStringById(R.string.live_kaibotongzhiyikaiqi))
                        btnRemind.buttonState = 1
                        btnRemind.setOnClickListener(null)
                        btnRemind.isClickable = false
                    }
                }
            }
        }
        ivAuthorHead.setOnClickListener {
            // reads the room info current at click time
            mViewEvent?.onAuthorIvClick(mContext, this@LivePreparingView.roomInfo?.AnchorUserId ?: 0L)
        }
    }

    override fun followAnchor() {
        roomInfo?.run {
            // Visibility here depends only on IsFollow, not on CanBeFollowed as in initView.
            btnFollow.visibility = if (IsFollow == 1) View.GONE else View.VISIBLE
        }
    }
}
