package com.jaltelio.QDReader.ui.view.midpage

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.repository.entity.midpage.MidPageVoteBean
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.video.cache.ProxyCacheManager
import com.jaltelio.QDReader.video.cache.VideoPreloader
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.util.Logger2
import com.ixlefen.midpage.widget.PlayableWidget
import kotlin.math.roundToInt

open class BaseMidPageCardWidget : PlayableWidget, View.OnClickListener {

    protected lateinit var context: Context
    protected lateinit var widgetBean: YWMidPageModel.MidPageItem2.Widget
    private var isDanmakuSwitch = false
    private var mBookName: String = ""
    private var mBookId: Long = 0
    private var mCardType: Int = 0
    private var mWidgetId: String = ""
    private var mMidPageId: Long = 0
    private var mResourceId: Long = 0
    private var mPostId: Long = 0
    private var isSinglePage: Boolean = false

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            AppMethodBeat.i(28807)
            onDoubleClick()
            // The result is kept in a local so that the closing trace marker still runs before
            // returning. AppMethodBeat.i and o calls stay paired.
            val onDoubleTap = super.onDoubleTap(e)
            AppMethodBeat.o(28807)
            return onDoubleTap
        }

        /**
         * Fires only after the double-tap timeout has passed, so a double tap never also triggers
         * onSingleClick.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            AppMethodBeat.i(28811)
            onSingleClick()
            val onSingleTapConfirmed = super.onSingleTapConfirmed(e)
            AppMethodBeat.o(28811)
            return onSingleTapConfirmed
        }
    }

    protected lateinit var saveImageTipLayout: View
    protected lateinit var voteClose: FrameLayout
    protected lateinit var cardRootLayout: RelativeLayout
    protected lateinit var voteItemContainer: LinearLayout
    protected lateinit var advInfo: RelativeLayout
    protected lateinit var commentInfo: LinearLayout
    protected lateinit var backIv: View
    protected lateinit var goToBookDetailLayout: View
    protected lateinit var bookNameTv: TextView
    protected lateinit var fullScreen: ImageView

    internal fun updateVote(result: MidPageVoteBean) {
        AppMethodBeat.i(30246)
        // Clears earlier rows so that calling this again redraws the results instead of adding
        // duplicates.
        voteItemContainer.removeAllViews()
        for (i in result.options.indices) {
            // Inflated without a parent; its height and top margin come from the params passed to
            // addView below.
            val voteResultView = LayoutInflater.from(context).inflate(R.layout.midpage_card_vote_item, null)
            val choiceTv = voteResultView.findViewById<TextView>(R.id.voteItemChoice)
            val resultTv = voteResultView.findViewById<TextView>(R.id.voteItemResult)
            val optImg = voteResultView.findViewById<ImageView>(R.id.voteImg)
            val progressBar = voteResultView.findViewById<ProgressBar>(R.id.progressBar)
            val voteItemView = voteResultView.findViewById<QDUIRoundRelativeLayout>(R.id.voteItem)

            val option = result.options[i]

            choiceTv.text = option.text

            // Results are shown once the user has voted or the vote has ended
            if (result.hasVote == 1 || result.endTime - System.currentTimeMillis() < 0) {

                voteResultView.isClickable = false
                resultTv.visibility = View.VISIBLE

                val progressCount: Int
                // Guards against division by zero when nobody has voted; every bar then shows 0%.
                if (result.totalVoteNum != 0) {
                    // Rounded share of all votes, e.g. 1 of 3 gives 33.33 and shows 33. The shares
                    // of all options need not add up to 100 (three options at 1 each give 99).
                    progressCount = (option.voteNum.toFloat() / result.totalVoteNum * 100).roundToInt()
                } else {
                    progressCount = 0
                }

                progressBar.progress = progressCount
                resultTv.text = option.voteNum.toString() + context.getString(R.string.c0_) + "(" + progressCount + "%)"
                resultTv.setTextColor(context.resources.getColor(R.color.y0))

                // The user's own choice gets the zk colour, a border and a wrong-answer icon
                // unless it is also the correct one. The block below may recolour it again.
                if (option.hasVote == 1) {
                    optImg.visibility = View.VISIBLE

                    val optionColor = context.resources.getColor(R.color.zk)
                    choiceTv.setTextColor(optionColor)
                    resultTv.setTextColor(optionColor)
                    optImg.setColorFilter(optionColor)
                    voteItemView.roundDrawable?.setBorder(DensityUtils.dpToPx(1), ColorStateList.valueOf(optionColor))

                    if (option.correct != 1) {
                        optImg.setImageResource(R.drawable.vector_midpage_vote_choose_wrong)
                    } else {
                        optImg.setImageResource(R.drawable.vector_midpage_vote_choose)
                    }
                }

                // The correct option always ends with q9, the check icon and an extra suffix on
                // its text. This holds whether or not the user picked it, since this block runs
                // after the one above.
                if (option.correct == 1) {
                    val optionColor = context.resources.getColor(R.color.q9)
                    choiceTv.setTextColor(optionColor)
                    resultTv.setTextColor(optionColor)
                    optImg.setColorFilter(optionColor)

                    optImg.visibility = View.VISIBLE
                    optImg.setImageResource(R.drawable.vector_midpage_vote_choose)
                    voteItemView.roundDrawable?.setBorder(DensityUtils.dpToPx(1), ColorStateList.valueOf(optionColor))
                    resultTv.text = option.voteNum.toString() + context.getString(R.string.c0_) + "(" + progressCount + "%)" + context.getString(R.string.dan)
                }

                // Runs after the two blocks above, so in a vote with no set correct answer it
                // overrides them: the user's own choice is recoloured with q9 and its icon is
                // hidden.
                if (result.voteSetCorrect == 0 && option.hasVote == 1) {
                    optImg.visibility = View.GONE
                    val optionColor = context.resources.getColor(R.color.q9)
                    choiceTv.setTextColor(optionColor)
                    resultTv.setTextColor(optionColor)
                    optImg.setColorFilter(optionColor)
                    voteItemView.roundDrawable?.setBorder(DensityUtils.dpToPx(1), ColorStateList.valueOf(optionColor))
                }

                // Consumes clicks on an option that can no longer be voted for
                voteItemView.setOnClickListener { }

            } else {
                voteItemView.setOnClickListener { view ->
                    AppMethodBeat.i(28821)
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(28821)
                }
            }

            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(48))
            lp.setMargins(0, DensityUtils.dpToPx(20), 0, 0)

            voteItemContainer.addView(voteResultView, lp)
        }
        AppMethodBeat.o(30246)
    }

    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(29818)
        mBookName = widgetBean.trackInfo.bookName
        mBookId = widgetBean.trackInfo.bookId
        mMidPageId = widgetBean.trackInfo.midPageId
        mWidgetId = widgetBean.widgetConfig.widgetId
        mResourceId = widgetBean.data.resourceId
        mPostId = widgetBean.data.postId
        // Widget types 20 and 21 map to card types 1 and 2, and any other type maps to 3.
        mCardType = when (widgetBean.widgetConfig.type) {
            20 -> 1
            21 -> 2
            else -> 3
        }
        this.widgetBean = widgetBean

        val vid = widgetBean.data.videoUrl
        // Preloading through the proxy cache happens only when a video URL is present.
        if (!TextUtils.isEmpty(vid)) {
            Logger2.log("mid page id: " + widgetBean.trackInfo.midPageId + " , preload: " + vid)
            VideoPreloader.getInstance().preload(ProxyCacheManager.getProxyServer(), vid)
        }

        toggleVote(widgetBean)
        toggleActivity(widgetBean)
        toggleSingleFullScreenActivity(widgetBean)
        addBottomBarInfo(widgetBean, false)
        switchDanmanVisibleStatus(isDanmakuSwitch)
        addCommentInfo(widgetBean)
        addAdInfo(widgetBean)
        addDanmakuView()

        // For card types 2 and 3, the save-image tip replaces the comment info until the
        // preference is true.
        if (mCardType == 3 || mCardType == 2) {
            if (!PreferenceUtils.getBoolean(context, "pref_save_image_tip")) {
                saveImageTipLayout.visibility = View.VISIBLE
                commentInfo.visibility = View.GONE
            }
        }

        // An ad title also hides the comment info, whether or not the save-image tip is showing.
        if (!TextUtils.isEmpty(widgetBean.data.adInfo.title)) {
            advInfo.visibility = View.VISIBLE
            commentInfo.visibility = View.GONE
        }

        // The single-page layout adds top padding, a back button and, when a book name exists, a
        // link to the book detail page.
        if (isSinglePage) {
            cardRootLayout.setPadding(0, DensityUtils.dpToPx(15), 0, 0)
            fullScreen.visibility = View.GONE

            backIv.visibility = View.VISIBLE

            val emptyBookName = TextUtils.isEmpty(widgetBean.trackInfo.bookName)
            if (emptyBookName) {
                goToBookDetailLayout.visibility = View.GONE
            } else {
                goToBookDetailLayout.visibility = View.VISIBLE
                bookNameTv.text = widgetBean.trackInfo.bookName
                goToBookDetailLayout.setOnClickListener { view ->
                    AppMethodBeat.i(28742)
                    QDBookDetailActivity.show(context, widgetBean.trackInfo.bookId)
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(28742)
                }
            }

            // Assumes voteClose sits in a LinearLayout; any other parent makes this cast throw.
            val layoutParams = voteClose.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DensityUtils.dpToPx(25)
            voteClose.postInvalidate()

        } else {
            cardRootLayout.setPadding(0, DensityUtils.dpToPx(0), 0, 0)
            fullScreen.visibility = View.VISIBLE
            backIv.visibility = View.GONE
            goToBookDetailLayout.visibility = View.GONE
        }

        // Finishes the host only when the context is an Activity; otherwise the click is only
        // tracked.
        backIv.setOnClickListener {
            AppMethodBeat.i(28740)
            if (context is Activity) {
                (context as Activity).finish()
            }
            AppClickTracker.trackView(it)
            AppMethodBeat.o(28740)
        }
        AppMethodBeat.o(29818)
    }

}
