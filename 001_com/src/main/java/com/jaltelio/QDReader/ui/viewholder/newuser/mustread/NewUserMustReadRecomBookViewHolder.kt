/*
 * Binds one recommended-book card in the new-user must-read list. The card has an optional header
 * with a title and "more" link, the book's cover and text details, a type-dependent word-count
 * unit, an optional reason badge, and read and dislike controls. Each view is looked up lazily
 * from itemView the first time bindView touches it, then reused on later binds of the same holder.
 * bindView fills everything from a CardBean and reattaches every click listener, so each listener
 * captures the currently bound book. Clicks open the detail page or reader and are reported
 * through AutoTracker, while dislike clicks go to the adapter's EventCallback.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.util.BookCoverUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.GuidanceActivity
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserMustReadViewAdapter
import com.jaltelio.QDReader.util.NavigationHelper

/**
 * eventListener is nullable and mutable; while it is null, tapping the dislike icon does nothing.
 * isFragment and col go to the base holder, and col also tags the dislike exposure and callback.
 */
class NewUserMustReadRecomBookViewHolder(view: View, var eventListener: NewUserMustReadViewAdapter.EventCallback?,
                                         isFragment: Boolean, col: String) : NewUserMustReadBaseViewHolder<CardBean>(view, isFragment, col) {

    private val ivBookCover by lazy {
        itemView.findViewById<ImageView>(R.id.ivBookCover)
    }

    private val tvBookName by lazy {
        itemView.findViewById<TextView>(R.id.tvBookName)
    }

    private val btnRead by lazy {
        itemView.findViewById<LinearLayout>(R.id.btnRead)
    }


    private val ivNegative by lazy {
        itemView.findViewById<ImageView>(R.id.ivNegative)
    }

    private val rlTop by lazy {
        itemView.findViewById<RelativeLayout>(R.id.rlTop)
    }

    private val tvTitle by lazy {
        itemView.findViewById<TextView>(R.id.tvTitle)
    }
    private val llMore by lazy {
        itemView.findViewById<LinearLayout>(R.id.llMore)
    }

    private val tvMore by lazy {
        itemView.findViewById<TextView>(R.id.tvMore)
    }

    private val layoutRoot by lazy {
        itemView.findViewById<View>(R.id.layoutRoot)
    }
    private val tvBookAuthor by lazy {
        itemView.findViewById<TextView>(R.id.tvBookAuthor)
    }
    private val tvBookWords by lazy {
        itemView.findViewById<TextView>(R.id.tvBookWords)
    }

    private val tvBookBase by lazy {
        itemView.findViewById<TextView>(R.id.tvBookBase)
    }
    private val tvBookBrief by lazy {
        // The theme text color is applied once, when the view is first resolved, not on every
        // bind.
        itemView.findViewById<TextView>(R.id.tvBookInfo).apply {
            setTextColor(getThemeColor(R.color.a28))
        }
    }

    private val vBookHoner by lazy {
        itemView.findViewById<ViewGroup>(R.id.vBookHonor)
    }

    /**
     * Separator placed before, between and after category and status in tvBookBase.
     */
    private val strDot by lazy {
        getStringById(R.string.afe)
    }

    override fun bindView(itemData: CardBean?) {
        itemData?.let { data ->
            rlTop.visibility = if (TextUtils.isEmpty(data.cardName)) View.GONE else View.VISIBLE
            // The header is hidden when cardName is null or empty; inside it, the "more" link
            // shows only when more.text is non-empty.
            if (TextUtils.isEmpty(data.cardName)) {
                rlTop.visibility = View.GONE
            } else {
                rlTop.visibility = View.VISIBLE
                tvTitle.text = data.cardName
                if (TextUtils.isEmpty(data.more?.text)) {
                    llMore.visibility = View.GONE
                } else {
                    llMore.visibility = View.VISIBLE
                    tvMore.text = data.more?.text
                }
            }

            // Attached even when the header is hidden. Inside apply, `this` is the BaseActivity,
            // so fromSource carries the activity's class name. A logged-out user is sent to login
            // and GuidanceActivity is not started. A context that is not a BaseActivity makes the
            // click a no-op.
            tvMore.setOnClickListener {
                (context as? BaseActivity)?.apply {
                    if (!isLogin()) {
                        login()
                        return@setOnClickListener
                    } else {
                        val intent = Intent(this, GuidanceActivity::class.java)
                        intent.putExtra("Type", GuidanceActivity.TYPE_RESET_FINISH)
                        intent.putExtra("fromSource", javaClass.simpleName)
                        startActivity(intent)
                    }
                }
            }
        }

        // The icon shows only when enableDislike is exactly 1, so a null item or any other value
        // hides it. Each such bind sends an exposure event, so rebinding the same card reports it
        // again. A null bookItem gives the id string "null".
        ivNegative.visibility = if (itemData?.enableDislike == 1) View.VISIBLE else View.GONE
        if(itemData?.enableDislike == 1){
            AutoTrackerItem.Builder().setPn("NUNegativeFeedback")
                .setCol(col)
                .setDid(itemData.bookItem?.bookId.toString())
                .setDt("1")
                .buildCol()
                .let { item ->
                    AutoTracker.track(item)
                }
        }
        // With a null bookItem none of these views or listeners are updated, so they keep whatever
        // an earlier bind set.
        itemData?.let { data ->
            data.bookItem?.let { bookItem ->
                BookCoverUtil.loadCover(bookItem.bookId, bookItem.bookType, ivBookCover)
                tvBookName.text = bookItem.bookName
                tvBookAuthor.text = bookItem.authorName
                // With separator S, category "A" and status "B", the result is "SASBS".
                tvBookBase.text = strDot + bookItem.categoryName + strDot + bookItem.bookStatus + strDot
                // The unit after the formatted count depends on bookType: one string for audio,
                // one for comic, and a third for every other type.
                tvBookWords.text = NumberFormatter.formatChinese(bookItem.wordsCount) + (when {
                    bookItem.bookType == QDBookType.AUDIO.value -> getStringById(R.string.b0f)
                    bookItem.bookType == QDBookType.COMIC.value -> getStringById(R.string.awa)
                    else -> getStringById(R.string.dd2)
                })

                tvBookBrief.text = bookItem.description
                vBookHoner.apply {
                    when {
                        // A null or blank reason hides the badge group. Otherwise the reason is
                        // written into the TextView found by ViewIds.tvBookHonor inside that
                        // group.
                        bookItem.reason.isNullOrBlank() -> visibility = View.GONE
                        !bookItem.reason.isNullOrBlank() -> {
                            visibility = View.VISIBLE
                            val tv = findViewById<TextView>(ViewIds.tvBookHonor)
                            tv.text = bookItem.reason
                        }
                    }
                }
                // The detail page opens first, then a click event tagged "layoutBook" is sent with
                // the book's Col, reason and abTest.
                layoutRoot.setOnClickListener {
                    NavigationHelper.openBookDetail(context, bookItem.bookId, bookItem.bookType)
                    AutoTracker.track(AutoTrackerItem.Builder().setPn(tag)
                        .setDt("1")
                        .setDid(bookItem.bookId.toString())
                        .setCol(bookItem.Col)
                        .setBtn("layoutBook")
                        .setEx1(bookItem.reason)
                        .setPos(colPos.toString())
                        .setAbtest(bookItem.abTest)
                        .buildClick())
                }

                btnRead.setOnClickListener {
                    // The reader opens with 0L as its third argument and a "btnRead" click is
                    // tracked. When the context is not a BaseActivity, neither step happens.
                    if (context is BaseActivity) {
                        (context as BaseActivity).openReadingActivity(context, bookItem.bookId, 0L)
                        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag)
                            .setDt("1")
                            .setDid(bookItem.bookId.toString())
                            .setCol(bookItem.Col)
                            .setBtn("btnRead")
                            .setEx1(bookItem.reason)
                            .setPos(colPos.toString())
                            .setAbtest(bookItem.abTest)
                            .buildClick())
                    }
                }

                ivNegative.setOnClickListener {
                    eventListener?.apply {
                        // adapterPosition is read at click time, not at bind time. The whole card
                        // and a trailing 0 are passed along with the book.
                        negativeClick(it, bookItem, col, adapterPosition, data, 0)
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // The divider is hidden only if the layout has one; the safe call skips a missing view.
        mView.findViewById<View>(R.id.divide)?.visibility = View.GONE
    }
}
