package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.ThemeColorUtil
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.component.view.setUserTagsFromMidPage
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.widget.PlayableWidget
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base mid-page card that binds the comment header, the bottom action bar and the danmaku switch
 * from a YWMidPageModel widget. The lateinit views must be assigned before any add* method runs.
 */
open class BaseMidPageCardWidget : PlayableWidget(), View.OnClickListener{
    protected lateinit var context: Context

    protected lateinit var root: View

    private lateinit var bottomItems: LinearLayout

    private lateinit var sendDanmaku: TextView

    private var danmakuSwitchIv: ImageView? = null

    protected var isDanmakuSwitch: Boolean = false

    protected var isExpanded: Boolean = false

    /**
     * Styles the bottom bar for day or night and rebuilds one action item per supported entry in
     * widgetData.data.items. An empty list leaves the bar empty.
     */
    private fun addBottomBarInfo(widgetData: YWMidPageModel.MidPageItem2.Widget, isDay: Boolean) {
        AppMethodBeat.i(30097)

        val highlightColor: Int = ThemeColorUtil.getThemeColor(R.color.lt)

        var bg = 0
        var color = 0
        var comment = 0
        // Day mode uses theme colors. Otherwise every color comes from the reader font color, at
        // 10% and 50% alpha for background and text, so the bar follows the reading theme.
        if (isDay) {
            bg = ThemeColorUtil.getThemeColor(R.color.fb)
            color = ThemeColorUtil.getThemeColor(R.color.jw)
            comment = ThemeColorUtil.getThemeColor(R.color.y0)
        } else {
            bg = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().fontColor, 0.1f)
            color = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().fontColor, 0.5f)
            comment = QDReaderThemeManager.getInstance().fontColor
        }

        sendDanmaku.setTextColor(color)
        root.findViewById<LinearLayout>(R.id.commentContainerBg).setBackgroundColor(bg)

        danmakuSwitchIv = root.findViewById(R.id.ivDanmakuSwitch)
        // The danmaku state is stored per user id. When nothing is stored yet, it defaults to on.
        val danmakuChannelKey = "midpage_danmaku_status_" + QDUserManager.getInstance().userId
        isDanmakuSwitch = PreferenceUtils.getBoolean(context, danmakuChannelKey, true)
        switchDanmakuStatus(isDanmakuSwitch, comment)
        danmakuSwitchIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppMethodBeat.i(28706)
                // Flip first, then refresh the icon and the danmaku visibility, then persist, so
                // the stored value always matches what is shown.
                isDanmakuSwitch = !isDanmakuSwitch
                switchDanmakuStatus(isDanmakuSwitch, comment)
                switchDanmanVisibleStatus(isDanmakuSwitch)
                PreferenceUtils.setBoolean(context, danmakuChannelKey, isDanmakuSwitch)
                AppClickTracker.trackView(view)
                AppMethodBeat.o(28706)
            }
        })


        val items = widgetData.data.items
        // Clear old items so that binding the same card again does not add duplicates.
        bottomItems.removeAllViews()
        for (item in items) {
            // Inflated without a parent; its layout params are supplied at addView below.
            val bottomItem = LayoutInflater.from(context).inflate(R.layout.midpage_card_bottom_item, null)
            val itemContainer = bottomItem.findViewById<RelativeLayout>(R.id.item)
            val icon = bottomItem.findViewById<ImageView>(R.id.icon)
            val text = bottomItem.findViewById<TextView>(R.id.text)
            val giftIcon = bottomItem.findViewById<ImageView>(R.id.favorGift)
            text.setTextColor(comment)
            FontHelper.applyFont(text)
            //是否有打赏
            if (item.hasReward == 1) {
                giftIcon.visibility = View.VISIBLE
            }
            // Only types 7, 8, 9 and 23 produce a bar item. Type 6 only toggles the comment's gift
            // icon in root and adds nothing, and any other type is dropped.
            var isSupportedType = false
            when (item.type) {
                7 -> {
                    isSupportedType = true
                    text.text = NumberFormatter.formatChinese(item.count)
                    // A liked item gets the filled icon and the highlight color for both icon and
                    // count. Otherwise both use the plain comment color.
                    if (item.isLike == 1) {
                        DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.oi), highlightColor)
                        text.setTextColor(highlightColor)
                    } else {
                        DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.oh), comment)
                        text.setTextColor(comment)
                    }
                }
                8 -> {
                    isSupportedType = true
                    DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.oj), comment)
                    text.text = NumberFormatter.formatChinese(item.count)
                }
                6 -> {
                    val commentGift = root.findViewById<ImageView>(R.id.commentGift)
                    commentGift.visibility = if (item.hasReward == 1) View.VISIBLE else View.GONE
                }
                9 -> {
                    isSupportedType = true
                    DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.og), comment)
                    text.text = NumberFormatter.formatChinese(item.count)
                }
                23 -> {
                    isSupportedType = true
                    DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.mc), comment)
                    text.text = NumberFormatter.formatChinese(item.count)
                }
            }
            if (isSupportedType) {
                itemContainer.setOnClickListener(MidPageActionClickListener(item, this, comment, highlightColor))
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                bottomItems.addView(bottomItem, params)
            }
        }
        AppMethodBeat.o(30097)
    }

    protected lateinit var commentInfo: LinearLayout

    protected lateinit var followBtn: QDUIButton

    private var isFollow = false

    protected lateinit var authorLikeTextLeftIv: ImageView
    protected lateinit var authorLikeTextContainer: LinearLayout
    protected lateinit var authorLikeWave: PAGWrapperView
    protected lateinit var authorLikeLayout: LinearLayout
    protected lateinit var authorIcon: QDUIRoundImageView
    protected lateinit var authorLikeText: TextView

    private fun addCommentInfo(widgetData: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(29980)
        val data = widgetData.data
        val icon = commentInfo.findViewById<QDUIRoundImageView>(R.id.icon)
        val username = commentInfo.findViewById<TextView>(R.id.username)
        followBtn = commentInfo.findViewById<QDUIButton>(R.id.followBtn)
        val tag = commentInfo.findViewById<QDUserTagView>(R.id.tag)
        val content = commentInfo.findViewById<QDUICollapsedTextView>(R.id.content)
        authorLikeWave = commentInfo.findViewById(R.id.authorLikeWave)
        authorIcon = commentInfo.findViewById(R.id.authorIcon)
        authorLikeTextContainer = commentInfo.findViewById(R.id.authorLikeTextContainer)
        authorLikeLayout = commentInfo.findViewById(R.id.authorLikeLayout)
        authorLikeText = commentInfo.findViewById(R.id.authorLikeText)
        authorLikeTextLeftIv = commentInfo.findViewById(R.id.authorLikeTextLeftIv)

        // For these comments the author-reply strip is recolored: icon tint and background use one
        // color, and the text uses another.
        if (data.isDianBaby == 1) {
            DrawableTintHelper.tintViewDrawable(authorLikeTextLeftIv, context.resources.getColor(R.color.bb))
            authorLikeText.setTextColor(context.resources.getColor(R.color.y4))
            authorLikeText.setBackgroundColor(context.resources.getColor(R.color.bb))
        }


        // Only the first bind sets the follow click listener and decides the button state. Later
        // binds on the same instance skip this block.
        if (!isFollowInit) {
            isFollowInit = true
            followBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    AppMethodBeat.i(28749)
                    // The button is switched to the new state before the request. isFollow still
                    // holds the old state when it is passed to followUser.
                    followBtn.setButtonState(if (!isFollow) 1 else 0)
                    followUser(data.userId, isFollow)
                    // Ex2 records whether the card was expanded ("2") or collapsed ("1") at click
                    // time.
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("QDReaderActivity")
                        .setPdt("1").setPdid(mBookId.toString())
                        .setSpdt("43").setSpdid(mMidPageId.toString())
                        .setBtn("followBtn")
                        .setEx2(if (isExpanded) "2" else "1").buildClick())
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(28749)
                }
            })
            // The button is hidden on the user's own comment. A logged-out user sees it in the
            // unfollowed state without a query.
            if (QDUserManager.getInstance().isLoggedIn) {
                if (data.userId == QDUserManager.getInstance().userId) {
                    followBtn.visibility = View.GONE
                } else {
                    queryFollow(data.userId)
                }
            } else {
                followBtn.visibility = View.VISIBLE
                followBtn.setButtonState(0)
            }
        }

        YWImageLoader.loadImage(icon, data.userImgUrl)
        setUserTagsFromMidPage(tag, data.titleInfoList)
        username.text = data.userName
        content.text = data.text

        YWImageLoader.loadImage(authorIcon, data.authorImgUrl)
        authorLikeText.text = data.authorSay

        AppMethodBeat.o(29980)
    }

    /**
     * onSingleTapConfirmed fires only after the double-tap timeout passes, so a double tap never
     * also triggers onSingleClick.
     */
    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(event: MotionEvent?): Boolean {
            AppMethodBeat.i(28807)
            onDoubleClick()
            val result = super.onDoubleTap(event)
            AppMethodBeat.o(28807)
            return result
        }


        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
            AppMethodBeat.i(28811)
            onSingleClick()
            val result = super.onSingleTapConfirmed(event)
            AppMethodBeat.o(28811)
            return result
        }

    }

    private var isFollowInit: Boolean = false

    private var mSubscribeList: CompositeDisposable? = null

    /**
     * 增加弹幕订阅
     */
    private fun addDanmakuSubscribes(subscription: Disposable?) {
        AppMethodBeat.i(30402)

        // Created lazily on the first subscription.
        if (mSubscribeList == null) {
            mSubscribeList = CompositeDisposable()
        }
        // A null subscription is ignored.
        if (subscription != null && mSubscribeList != null) {
            mSubscribeList?.b(subscription)
        }
        AppMethodBeat.o(30402)
    }
}
