/*
 * Shows one daily reading recommendation as a bookshelf header card. bindView picks the first
 * listed item, or the previous item when the manager is empty, fills the title, message and tags,
 * sets a click handler and records an exposure. A click opens the book detail, the reader or the
 * daily reading screen depending on ActionType, then records a click. switchDailyReading plays a
 * cover card animation while the message block fades and slides out over 150 ms and back in over
 * 250 ms, rebinding the text in between. The spdId field feeds both kinds of tracking.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUITagView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.component.api.DailyReadingManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.repository.entity.DailyReadingItem
import com.jaltelio.QDReader.ui.activity.DailyReadingActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import com.jaltelio.QDReader.ui.widget.CardsImageView

/**
 * Bookshelf header card for one daily reading item. All its data comes from the DailyReadingManager
 * singleton, not from adapter arguments.
 */
class BookShelfListHeaderViewHolder: SimpleViewHolder {
    constructor(itemView: View) : super(itemView) {
    }

    /**
     * Each child view is looked up on first access and reused after that.
     */
    private val cardsImage by lazy { mView.findViewById<CardsImageView>(R.id.civ) }
    private val tvTitle by lazy { mView.findViewById<TextView>(R.id.tvTitle) }
    private val msgView by lazy { mView.findViewById<TextView>(R.id.tvMsg) }
    private val reasonView by lazy { mView.findViewById<QDUITagView>(R.id.tvReason) }
    private val tag1View by lazy { mView.findViewById<QDUITagView>(R.id.tvTag1) }
    private val tag2View by lazy { mView.findViewById<QDUITagView>(R.id.tvTag2) }
    private val msgContent by lazy { mView.findViewById<LinearLayout>(R.id.llMsgContent) }
    /**
     * Sent as spdid in exposure and click tracking; a later setSpdId call affects later exposures
     * and any click that comes after it.
     */
    private var spdId = "liebiao"

    /**
     * A position of 0 is tagged "rengongtuijian"; null or any other value, including -1, is tagged
     * "zhinengtuijian".
     */
    private fun bindClickListener(item: DailyReadingItem, position: Int?) {
        // Replaces any earlier listener, so the last call wins; bindView calls this through
        // bindItemData with pageIndex and then again with the list index.
        itemView.setOnClickListener {
            // ActionType 0 opens the book detail, 1 opens the reader, and any other value opens
            // the daily reading screen for the book.
            when (item.ActionType) {
                0 -> {
                    QDBookDetailActivity.start(mView.context, item.BookId)
                }
                1 -> {
                    val bundle = Intent()
                    // The book id goes into the reader intent under the "QDBookId" extra.
                    bundle.putExtra("QDBookId", item.BookId)
                    bundle.setClass(mView.getContext(), QDReaderActivity::class.java)
                    bundle.addFlags(131072)
                    mView.getContext().startActivity(bundle)
                }
                else -> {
                    DailyReadingActivity.openDailyReading(mView.context, item.BookId)
                }
            }
            // Tracking runs after navigation has started and reads spdId at click time.
            AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("QDBookShelfPagerFragment")
                    .setBtn("itemView")
                    .setCol(when(position) {
                        0 -> "rengongtuijian"
                        else -> "zhinengtuijian"
                    } )
                    .setDt("1")
                    .setDid(item.BookId.toString())
                    .setSpdt("15")
                    .setSpdid(getSpdId())
                    .setEx3(if ( QDAppConfigHelper.getBookShelfNewStyle()) "1" else "0")
                    .setEx4(item.sp)
                    .buildClick()
            )
        }
    }

    fun bindView() {
        // When the manager is empty the previous item is shown; otherwise the first item, which is
        // null if the list is null or empty.
        val item = if(DailyReadingManager.getInstance().isEmpty) { DailyReadingManager.getInstance().prevItem} else {DailyReadingManager.getInstance().items?.getOrNull(0)  }
        // Called before the null check; with a null item it does nothing, so the views keep their
        // earlier contents.
        bindItemData(item)
        // Example: the first list item gives 0; a previous item that is not in the list gives -1;
        // a null list gives null.
        val position = DailyReadingManager.getInstance().items?.indexOf(item)
        // Without an item, no listener is set and no exposure is recorded.
        item ?: return
        bindClickListener(item, position)
        AutoTracker.trackExpose(AutoTrackerItem.Builder()
                .setPn("QDBookShelfPagerFragment")
                .setCol(when(position) {
                    0 -> "rengongtuijian"
                    else -> "zhinengtuijian"
                } )
                .setDt("1")
                .setDid(item.BookId.toString())
                .setSpdt("15")
                .setSpdid(spdId)
                .setEx3( if (QDAppConfigHelper.getBookShelfNewStyle()) "1" else "0")
                .setEx4(item.sp)
                .buildCol()
        )
    }

    private fun bindItemData(item: DailyReadingItem?) {
        item?.let {
            tvTitle.text = it.BookName
            // introStyle 1 shows the book intro; any other value shows the description.
            msgView.text = if(ABTestSwitches.sInstance.introStyle == 1) {item.BookIntro} else {it.Description}
            // A null or empty RankName hides the reason tag.
            if (TextUtils.isEmpty(item.RankName)) {
                reasonView.visibility = View.GONE
            } else {
                reasonView.visibility = View.VISIBLE
                reasonView.text = it.RankName
            }

            tag1View.text = it.CategoryName
            tag2View.text = it.SubCategoryName

            val pageIndex = DailyReadingManager.getInstance().pageIndex

            // After switchDailyReading, this pageIndex listener stays in place, because animateIn
            // does not call bindView.
            bindClickListener(item, pageIndex)
        }


    }

    /**
     * Does nothing when both flags are true, when the manager cannot load more, or when either
     * item is missing. isFirstLoad is set before those items are read.
     */
    fun switchDailyReading(fromEdit: Boolean, fromPager: Boolean) {
        if (fromEdit && fromPager) {
            return
        }
        if(!DailyReadingManager.getInstance().canLoadMore()){
            return
        }
        DailyReadingManager.getInstance().isFirstLoad = fromEdit
        // A call from edit starts from the manager's current item; otherwise it starts from the
        // first item in the list.
        val currentItem = if (fromEdit) {
            DailyReadingManager.getInstance().currentItem
        } else {
            DailyReadingManager.getInstance().items?.getOrNull(0)
        }

        val nextItem = DailyReadingManager.getInstance().todayItem
        if(currentItem == null || nextItem ==null){
            return
        }
        cardsImage.startCardAnimation(BookCoverUrls.getCoverUrl(currentItem.BookId), BookCoverUrls.getCoverUrl(nextItem.BookId))

        // Fade out: at percent 0.5, alpha is 0.5 and the block is 5 dp to the left.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 150L
            addUpdateListener {
                val percent = it.animatedValue as Float
                msgContent.alpha = 1f - percent
                msgContent.translationX = -DensityUtil.dpToPx(10f) * percent
            }
            addListener(object : Animator.AnimatorListener {
                // Cancel and end both run animateIn, so the block does not stay hidden.
                override fun onAnimationCancel(p0: Animator?) {
                    animateIn(currentItem)
                }

                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                   animateIn(currentItem)
                }

                override fun onAnimationStart(p0: Animator?) {
                }

            })
        }.start()

    }

    /**
     * Rebinds the text first, then fades the block in from 10 dp to the right: at percent 0.5,
     * alpha is 0.5 and the offset is 5 dp.
     */
    private fun animateIn(item: DailyReadingItem) {
        bindItemData(item)
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250L
            addUpdateListener {
                val percent = it.animatedValue as Float
                msgContent.alpha = percent
                msgContent.translationX = DensityUtil.dpToPx(10f) * (1 - percent)
            }
        }.start()
    }

    fun getSpdId(): String {
        return spdId
    }

    fun setSpdId(value: String) {
        spdId = value
    }
}
