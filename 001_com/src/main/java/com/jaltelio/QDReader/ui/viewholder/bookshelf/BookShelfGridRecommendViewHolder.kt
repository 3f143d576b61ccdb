/*
 * Shows one recommended book from the shared DailyReadingManager singleton in a bookshelf grid
 * cell and swaps it with an animation. bindView picks the item to show and hands it to bindItem,
 * which fills in the name and tags, installs a click listener and logs an exposure event.
 * changeRecommend runs a card animation on two cover images and a 150 ms fade-out of the bottom
 * text block; when that fade-out ends or is cancelled, animateIn rebinds and fades the block back
 * in over 250 ms. A click opens the book detail screen, the reader or the daily-reading screen,
 * depending on the item's ActionType, and logs a click event with the same column and source
 * fields as the exposure event.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUITagView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.DailyReadingManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.repository.entity.DailyReadingItem
import com.jaltelio.QDReader.ui.activity.DailyReadingActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import com.jaltelio.QDReader.ui.widget.CardsImageView
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Bookshelf grid cell for the DailyReadingManager recommendation. changeRecommend fades the current
 * book out, then animateIn binds and fades in the next one.
 */
class BookShelfGridRecommendViewHolder(view: View) : BaseBookShelfViewHolder(view) {
    init {
        AppMethodBeat.i(31319)
    }

    /**
     * Each view is looked up from the base class's rootView on first access and then cached by the
     * lazy delegate.
     */
    private val cardsImageView by lazy<CardsImageView> { rootView.findViewById<CardsImageView>(R.id.civ) }
    private val bookNameTextView by lazy<TextView> { rootView.findViewById<TextView>(R.id.bookNameTxt) }
    private val tag1View by lazy<QDUITagView> { rootView.findViewById<QDUITagView>(R.id.tag1) }
    private val tag2View by lazy<QDUITagView> { rootView.findViewById<QDUITagView>(R.id.tag2) }
    private val bottomLayout by lazy<RelativeLayout> { rootView.findViewById<RelativeLayout>(R.id.rlBottom) }

    /**
     * Sent as spdid in both exposure and click events. The click listener reads it from the holder
     * at click time, so a later change also affects items that are already bound.
     */
    var listSource: String = "liebiao"

    init {
        AppMethodBeat.o(31319)
    }

    @SuppressLint("WrongConstant")
    private fun animateIn(item: DailyReadingItem) {
        AppMethodBeat.i(31229)
        // The item is bound before the fade-in starts, so the new text appears while the block is
        // still at the low alpha left by the fade-out.
        bindItem(item)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 250
        animator.addUpdateListener {
            AppMethodBeat.i(31118)
            val value = it.animatedValue as Float
            bottomLayout.alpha = value
            // Slides from 2dp right back to rest as it fades in. For example, at value 0.5 the
            // alpha is 0.5 and the offset is 1dp.
            bottomLayout.translationX =
                    (1 - value) * DensityUtil.dpToPx(2f)
            AppMethodBeat.o(31118)
        }
        animator.start()
        AppMethodBeat.o(31229)
    }

    private fun bindItem(item: DailyReadingItem?) {

        AppMethodBeat.i(31282)
        // A null item leaves the text, tags and click listener untouched, and no exposure event is
        // logged.
        item?.let {
            bookNameTextView.text = it.BookName
            tag1View.text = it.CategoryName
            tag2View.text = it.SubCategoryName
            // The second tag is dropped when the two names are long together. For example, names
            // of 4 and 4 characters sum to 8, so tag2 is hidden; 4 and 3 keep both tags visible.
            if ((it.CategoryName.length + it.SubCategoryName.length) >= 8) {
                tag2View.visibility = View.GONE
            } else {
                tag2View.visibility = View.VISIBLE
            }
        }
        // idx is the item's position in the manager's list, or null when the list or the item is
        // null. indexOf gives -1 when the item is absent, and -1 is reported in the second column
        // like any other non-zero index.
        val idx: Int? = DailyReadingManager.getInstance().items?.run {
            item?.let {
                this.indexOf(it)
            }
        }
        item?.let {
            // A new listener is built on every bind, so a click always uses the item and idx from
            // the latest bind.
            itemView.setOnClickListener(
                    ItemClickListener(
                            it,
                            this,
                            it,
                            idx
                    )
            )

            // An exposure event is logged on every bindItem call, so each animateIn after a change
            // logs one again.
            AutoTracker.trackColumn(
                    AutoTrackerItem.Builder()
                            .setPn("QDBookShelfPagerFragment")
                            .setCol(if (idx == 0) {
                                "rengongtuijian"
                            } else {
                                "zhinengtuijian"
                            }    //rengongtuijian--->人工推荐;zhinengtuijian--->智能推荐
                            )
                            .setDt("1") //1: 书籍
                            .setDid(item.BookId.toString())
                            .setSpdt("15")
                            .setSpdid(listSource)
                            .setEx4(item.sp)
                            .setEx3(
                                    if (QDAppConfigHelper.getBookShelfNewStyle()) {
                                        "1"
                                    } else {
                                        "0"
                                    }
                            )
                            .buildCol()
            )

        }
        AppMethodBeat.o(31282)
    }

    @SuppressLint("WrongConstant")
    fun changeRecommend(firstLoad: Boolean, isFling: Boolean) {
        AppMethodBeat.i(31217)
        // When a first load happens during a fling, the call returns before touching the manager
        // or the views. Each early return calls AppMethodBeat.o so it stays paired with the i call
        // above.
        if (firstLoad && isFling) {
            AppMethodBeat.o(31217)
            return
        }
        if (!DailyReadingManager.getInstance().canLoadMore()) {
            AppMethodBeat.o(31217)
            return
        }
        DailyReadingManager.getInstance().setFirstLoad(firstLoad)
        // On first load the manager's current item is shown; later calls take the head of the
        // list, the same choice bindView makes when the manager is not empty.
        val item = if (firstLoad) {
            DailyReadingManager.getInstance().currentItem
        } else {
            DailyReadingManager.getInstance().items?.getOrNull(0)
        }
        val todayItem = DailyReadingManager.getInstance().todayItem

        // The cover animation needs both the chosen item and today's item. If either is null,
        // nothing animates and the views keep their old content.
        if (item != null && todayItem != null) {

            cardsImageView.startCardAnimation(BookCoverUrls.getCoverUrl(item.BookId), BookCoverUrls.getCoverUrl(todayItem.BookId))

            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 150
            animator.addUpdateListener {
                AppMethodBeat.i(31153)

                val value = it.animatedValue as Float
                bottomLayout.alpha = 1 - value
                bottomLayout.translationX =
                        -value * DensityUtil.dpToPx(2f)
                AppMethodBeat.o(31153)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    AppMethodBeat.i(31146)

                    // The item is rebound on both end and cancel, so a cancelled fade-out still
                    // leads to the new item being shown.
                    animateIn(item)
                    AppMethodBeat.o(31146)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    AppMethodBeat.i(31156)

                    animateIn(item)
                    AppMethodBeat.o(31156)
                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
            animator.start()

        }

        AppMethodBeat.o(31217)
    }

    override fun bindView() {
        AppMethodBeat.i(31301)
        // An empty manager falls back to prevItem, so the cell keeps showing the last book instead
        // of going blank.
        val item: DailyReadingItem? = DailyReadingManager.getInstance().run {
            if (this.isEmpty) {
                this.prevItem
            } else {
                this.items?.getOrNull(0)
            }
        }
        bindItem(item)
        AppMethodBeat.o(31301)
    }


    /**
     * Holds the bound item and its list index, and reads listSource and rootView from the holder
     * when a click happens.
     */
    class ItemClickListener(
            val bookItem: DailyReadingItem,
            val holder: BookShelfGridRecommendViewHolder,
            val item: DailyReadingItem,
            val idx: Int?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(31199)
            // ActionType 0 opens book detail. 1 opens the reader with REORDER_TO_FRONT, which
            // brings an existing reader activity forward instead of stacking a new one. Any other
            // value opens the daily-reading screen.
            when (item.ActionType) {
                0 -> {
                    QDBookDetailActivity.start(holder.rootView.context, bookItem.BookId)
                }
                1 -> {
                    val intent = Intent()
                    intent.putExtra("QDBookId", bookItem.BookId)
                    intent.setClass(holder.rootView.context, QDReaderActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    holder.rootView.context.startActivity(intent)
                }
                else -> {
                    DailyReadingActivity.openDailyReading(holder.rootView.context, bookItem.BookId)
                }
            }

            AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                            .setPn("QDBookShelfPagerFragment")
                            .setBtn("itemView")
                            .setCol(if (idx == 0) {
                                "rengongtuijian"
                            } else {
                                "zhinengtuijian"
                            }    //rengongtuijian--->人工推荐;zhinengtuijian--->智能推荐
                            )
                            .setDt("1") //1: 书籍
                            .setDid(bookItem.BookId.toString())
                            .setSpdt("15")
                            .setSpdid(holder.listSource)
                            .setEx4(bookItem.sp)
                            .setEx3(
                                    if (QDAppConfigHelper.getBookShelfNewStyle()) {
                                        "1"
                                    } else {
                                        "0"
                                    }
                            )
                            .buildClick()
            )

            // The generic view-click tracker runs after the screen-specific click event has been
            // logged.
            AppClickTracker.trackViewClick(v)
            AppMethodBeat.o(31199)
        }

    }
}
