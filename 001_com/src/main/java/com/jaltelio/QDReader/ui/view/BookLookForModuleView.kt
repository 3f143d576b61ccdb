/*
 * Shows a horizontal strip of up to three cards (recommendation, post, role or album) under a
 * clickable title row, all built from a list of LookForConcat. bindView writes the book id, a
 * 1-based pos and, for a role with a top dubbing, its audio role id into each item. It then copies
 * the list into the inner LookForAdapter and refreshes it. The adapter picks a view holder layout
 * from each item's lookForType, compared against LookForType ordinals, and stretches cards to full
 * width when exactly one item is bound. Taps open the look-for detail screen, or a card's own
 * target, and send click tracking.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshHelper
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.jaltelio.QDReader.repository.entity.LookForType
import com.jaltelio.QDReader.ui.activity.BookLookForDetailActivity
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.QDReader.util.PostContentUtil
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlin.jvm.JvmOverloads

/**
 * A vertical LinearLayout that holds one inflated module layout; bindView should run before the
 * title row or cards are tapped, since their handlers read the fields it sets.
 */
class BookLookForModuleView @JvmOverloads constructor(context: Context, attrs: android.util.AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * Set by bindView and read when a click happens, not when the view is bound, so every handler
     * sees the latest value.
     */
    private var mBookId: Long = 0L
    private var mAdapter: LookForAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mTvMore: TextView? = null
    private var mTitleLayout: RelativeLayout? = null
    /**
     * Passed unchanged as the last argument of every BookLookForDetailActivity.launch call.
     */
    private var mIsOutBook: Int = 0
    /**
     * Passed to every detail-screen launch together with mBookId.
     */
    private var mBookName: String = ""
    /**
     * Holds the caller's list as given to bindView; the adapter keeps its own copy of the
     * elements.
     */
    private var mLookForConcatList: MutableList<LookForConcat>? = mutableListOf()

    init {
        // AppMethodBeat.i and AppMethodBeat.o are paired enter/exit markers with the same id; each
        // exit path of a method calls o before returning.
        AppMethodBeat.i(28275)

        // Inflated without a parent, so the root's own layout params are dropped; addView below
        // supplies match-parent width and wrap-content height instead.
        val inflate = TrackingLayoutInflater.from(context).inflate(R.layout.view_book_look_for_module, null)
        val rvLookFor = inflate.findViewById<RecyclerView>(R.id.recyclerView)
        rvLookFor.apply {
            val dpSize = resources.getDimensionPixelSize(R.dimen.nw)
            addItemDecoration(DividerDecoration(context, 0, dpSize, Color.WHITE))
            // Turned off so this horizontal list does not take part in nested scrolling with an
            // enclosing scrolling parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The adapter is created here, once per view, so mAdapter is non-null for any later
            // bindView call.
            mAdapter = LookForAdapter(context)
            adapter = mAdapter
            PullRefreshHelper.attach(this, 1)
        }
        mRecyclerView = rvLookFor

        mTvMore = inflate.findViewById(R.id.tvMore)
        mTitleLayout = inflate.findViewById(R.id.titleLayoutLookFor)
        // Tapping the title opens the detail screen at index 0; the tap is tracked whether or not
        // the screen is launched.
        mTitleLayout?.setOnClickListener {
            if (mLookForConcatList != null) {
                BookLookForDetailActivity.launch(context, mBookId, mBookName, 0, mIsOutBook)
            }
            AppClickTracker.trackView(it)
        }

        addView(inflate, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        AppMethodBeat.o(28275)
    }

    /**
     * Writes bookId, pos and spdid into the passed items themselves, so the caller's objects
     * change. For three items the pos values become 1, 2, 3. spdid is only overwritten when
     * topRoleInfo and its topDubbing are both non-null.
     */
    fun bindView(bookId: Long, isOutBook: Int, lookForConcatList: MutableList<LookForConcat>) {
        AppMethodBeat.i(28244)
        mBookId = bookId
        mIsOutBook = isOutBook
        lookForConcatList.forEachIndexed { index, lookForConcat ->
            lookForConcat.bookId = bookId
            lookForConcat.pos = index + 1
            lookForConcat.topRoleInfo?.let { role ->
                role.topDubbing?.let { useRole ->
                    lookForConcat.spdid = useRole.audioRoleId
                }
            }
        }
        // Kept before refreshing the adapter; the title click handler checks this list.
        mLookForConcatList = lookForConcatList

        // notifyDataSetChanged rebinds every card, so each holder's click listeners pick up the
        // current items and positions.
        mAdapter?.let {
            it.setLookForItems(lookForConcatList)
            it.notifyDataSetChanged()
        }
        AppMethodBeat.o(28244)
    }



    /**
     * Inner class, so it reads the outer view's mBookId, mBookName and mIsOutBook at click time.
     * Item view types are lookForType values matched against LookForType ordinals.
     */
    inner class LookForAdapter(context: Context) : QDRecyclerViewAdapter<LookForConcat>(context) {

        /**
         * The adapter's own list; setLookForItems replaces its contents instead of keeping the
         * caller's list.
         */
        private var mLookForItems: MutableList<LookForConcat> = mutableListOf()

        /**
         * Clears and refills, so the adapter holds exactly the new elements, in order; the caller
         * must still call notifyDataSetChanged.
         */
        fun setLookForItems(data: MutableList<LookForConcat>) {
            AppMethodBeat.i(28894)
            mLookForItems.clear()
            mLookForItems.addAll(data)
            AppMethodBeat.o(28894)
        }

        // at most three items are shown
        override fun getContentItemCount(): Int {
            AppMethodBeat.i(28900)
            // For example, five items give 3 and two items give 2; an empty list gives 0, so no
            // cards are drawn.
            val size = if (mLookForItems.size <= 3) mLookForItems.size else 3
            AppMethodBeat.o(28900)
            return size
        }

        override fun getContentItemViewType(position: Int): Int {
            AppMethodBeat.i(28906)
            // Uses the raw lookForType, so the value must equal one of the LookForType ordinals
            // for a card to be created.
            val itemViewType = mLookForItems[position]?.lookForType ?: 0
            AppMethodBeat.o(28906)
            return itemViewType
        }

        override fun getItem(position: Int): LookForConcat? {
            AppMethodBeat.i(28957)
            // Returns the element at that index; an index outside the list throws.
            val lookForConcat = mLookForItems[position]
            AppMethodBeat.o(28957)
            return lookForConcat
        }

        /**
         * Inflates the layout for the given type. For recommendation, post and role cards, when
         * the whole list holds exactly one item, the card root is set to full width and 168 dp
         * tall. The size check happens only here, when the holder is created. Album cards keep
         * their layout size. Any other view type falls through to null.
         */
        override fun onCreateContentItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
            AppMethodBeat.i(28933)
            // Each branch calls AppMethodBeat.o before its own return so the enter/exit markers
            // stay paired.
            if (viewType == LookForType.TYPE_RECOMMEND.ordinal) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_detail_lookfor_recommend, parent, false)
                if (mLookForItems.size == 1) {
                    val rootLayout = view.findViewById<QDUIRoundRelativeLayout>(R.id.layoutLookForRoot)
                    val layoutParams = rootLayout.layoutParams
                    layoutParams.width = LayoutParams.MATCH_PARENT
                    layoutParams.height = CommonUtils.dpToPxIntWithContext(context, 168)
                    rootLayout.layoutParams = layoutParams
                }
                val holder = LookForRecommendViewHolder(view)
                AppMethodBeat.o(28933)
                return holder
            } else if (viewType == LookForType.TYPE_POST.ordinal) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_detail_lookfor_post, parent, false)
                if (mLookForItems.size == 1) {
                    val rootLayout = view.findViewById<QDUIClipContentFrameLayout>(R.id.layoutLookForRoot)
                    val layoutParams = rootLayout.layoutParams
                    layoutParams.width = LayoutParams.MATCH_PARENT
                    layoutParams.height = CommonUtils.dpToPxIntWithContext(context, 168)
                    rootLayout.layoutParams = layoutParams
                }
                val holder = LookForPostViewHolder(view)
                AppMethodBeat.o(28933)
                return holder
            } else if (viewType == LookForType.TYPE_ROLE.ordinal) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_detail_lookfor_role, parent, false)
                if (mLookForItems.size == 1) {
                    val rootLayout = view.findViewById<QDUIClipContentFrameLayout>(R.id.layoutLookForRoot)
                    val layoutParams = rootLayout.layoutParams
                    layoutParams.width = LayoutParams.MATCH_PARENT
                    layoutParams.height = CommonUtils.dpToPxIntWithContext(context, 168)
                    rootLayout.layoutParams = layoutParams
                }
                val holder = LookForRoleViewHolder(view)
                AppMethodBeat.o(28933)
                return holder
            } else if (viewType == LookForType.TYPE_ALBUM.ordinal) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_detail_lookfor_album, parent, false)
                val holder = LookForAlbumViewHolder(view)
                AppMethodBeat.o(28933)
                return holder
            }

            AppMethodBeat.o(28933)
            return null
        }

        /**
         * Fills the holder chosen by the item's lookForType and installs fresh click listeners on
         * every bind, replacing those from any earlier item the holder showed. The cast in each
         * branch relies on onCreateContentItemViewHolder having built the matching holder for that
         * type.
         */
        override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            AppMethodBeat.i(28945)
            val item = mLookForItems[position]
            item?.let { lookFor ->
                when (lookFor.lookForType) {
                    LookForType.TYPE_RECOMMEND.ordinal -> {
                        (viewHolder as LookForRecommendViewHolder).apply {
                            // Each "<br>" becomes a CRLF line break before leading and trailing
                            // whitespace is trimmed, so a break at either end does not leave blank
                            // lines.
                            val tempContent = TextCleanUtils.trimEnd(TextCleanUtils.trimStart(lookFor.content.replace("<br>", "\r\n")))
                            tvRecommend.text = tempContent
                            // A single full-width card gets a three-line limit; with more items
                            // the layout's own limit stays.
                            if (mLookForItems.size == 1) {
                                tvRecommend.maxLines = 3
                            }
                            tvPingLun.text = String.format(context.resources.getString(R.string.anx), lookFor.userName)
                            tvSubName.text = getStringById(R.string.by6)
                            tvRecommendFrom.text = lookFor.title
                            YWImageLoader.loadImage(ivPingLun, lookFor.userImg, R.drawable.alv, R.drawable.alv)

                            ivType.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_shudan, R.color.a1k))
                            ivJantou.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_youjiantou, R.color.a1k))

                            tvDetail.text = getStringById(R.string.bxn)
                            // The bottom bar opens the recommended book list by bookCircleId and
                            // tracks the click with that id as did, while a tap elsewhere on the
                            // card opens the detail screen at this position.
                            bottomLayout.setOnClickListener {
                                RecomBookListDetailActivity.start(context, lookFor.bookCircleId)
                                AutoTracker.track(
                                    AutoTrackerItem.Builder().setPn("QDBookDetailActivity")
                                        .setBtn("bottomLayout")
                                        .setCol("book_detail_lookfor")
                                        .setPdt("1")
                                        .setPdid(mBookId.toString())
                                        .setDt(lookFor.lookForType.toString())
                                        .setDid(lookFor.bookCircleId.toString())
                                        .setPos(position.toString())
                                        .buildClick()
                                )

                                AppClickTracker.trackView(it)
                            }
                            viewHolder.itemView.setOnClickListener {
                                BookLookForDetailActivity.launch(context, mBookId, mBookName, position, mIsOutBook)
                                AppClickTracker.trackView(it)
                            }
                        }
                    }
                    LookForType.TYPE_POST.ordinal -> {
                        (viewHolder as LookForPostViewHolder).apply {
                            // With no back image the card uses theme colours for background and
                            // text and hides the top mask. The content line limit then depends on
                            // title and count. With no title it is 4 for several cards and 3 for
                            // one. With a title it is 5 for several cards and 4 for one.
                            if (lookFor.backImage.isNullOrEmpty()) {
                                ivBg.setImageDrawable(ColorDrawable(getThemeColor(R.color.a27)))
                                contentLayout.setBackgroundColor(getThemeColor(R.color.a27))
                                contentLayout.alpha = 1f
                                tvPostName.setTextColor(getThemeColor(R.color.a28))
                                tvNameDesc.setTextColor(getThemeColor(R.color.a2_))
                                topMaskView.visibility = View.GONE
                                if (lookFor.title.isNullOrEmpty()) {
                                    if (mLookForItems.size > 1) {
                                        tvContent.maxLines = 4
                                    } else {
                                        tvContent.maxLines = 3
                                    }
                                } else {
                                    if (mLookForItems.size > 1) {
                                        tvContent.maxLines = 5
                                    } else {
                                        tvContent.maxLines = 4
                                    }
                                }
                            } else {
                                // With a back image, the size-variant URL is loaded and the mask
                                // is shown. The limit is 4 or 3 without a title, and 3 whenever a
                                // title exists. For example, a titled post among two cards gets 3
                                // lines here but 5 without an image.
                                YWImageLoader.loadImage(ivBg, CosImageUrlHelper.toSizeVariant(lookFor.backImage, 3))
                                topMaskView.visibility = View.VISIBLE
                                if (lookFor.title.isNullOrEmpty()) {
                                    if (mLookForItems.size > 1) {
                                        tvContent.maxLines = 4
                                    } else {
                                        tvContent.maxLines = 3
                                    }
                                } else {
                                    tvContent.maxLines = 3
                                }
                            }

                            YWImageLoader.loadImage(ivUser,lookFor.userImg )
                            tvPostName.text = String.format(context.resources.getString(R.string.anx), lookFor.userName)

                            ivType.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_pinglun_new, R.color.a1k))
                            ivJantou.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_youjiantou, R.color.a1k))

                            tvTitle.text = lookFor.title
                            // The post content passes through PostContentUtil.getText first, then
                            // gets the same break-to-CRLF and trim steps as recommendation text.
                            val trimEnd = TextCleanUtils.trimEnd(TextCleanUtils.trimStart(PostContentUtil.getText(lookFor.content)?.replace("<br>", "\r\n")))
                            tvContent.text = trimEnd.toString()
                            // Opens the post detail screen for this circle and post, tracking
                            // postId as did; the rest of the card opens the look-for detail
                            // screen.
                            bottomLayout.setOnClickListener {
                                NavigationHelper.startPostDetail(context, lookFor.bookCircleId, lookFor.postId, 0)
                                AutoTracker.track(
                                    AutoTrackerItem.Builder().setPn("QDBookDetailActivity")
                                        .setCol("book_detail_lookfor")
                                        .setBtn("bottomLayout")
                                        .setPdt("1")
                                        .setPdid(mBookId.toString())
                                        .setDt(lookFor.lookForType.toString())
                                        .setDid(lookFor.postId.toString())
                                        .setPos(position.toString())
                                        .buildClick()
                                )
                                AppClickTracker.trackView(it)
                            }
                            viewHolder.itemView.setOnClickListener {
                                BookLookForDetailActivity.launch(context, mBookId, mBookName, position, mIsOutBook)
                                AppClickTracker.trackView(it)
                            }
                        }
                    }
                    LookForType.TYPE_ROLE.ordinal -> {
                        // Role fields are filled only when topRoleInfo is present; the click
                        // listener below is installed either way.
                        lookFor.topRoleInfo?.let { role ->
                            (viewHolder as LookForRoleViewHolder).apply {
                                // The dubbing badge shows only when the role has a top dubbing,
                                // the same case in which bindView set spdid.
                                ivTopBubbing.visibility = if (role.topDubbing == null) View.GONE else View.VISIBLE
                                YWImageLoader.loadImage(ivUser, CosImageUrlHelper.toSizeVariant(role.roleImageIcon, 3))
                                tvRoleName.text = role.roleName
                                tvRoleDes.text = role.roleDes
                                // The background is loaded with rounded corners of 8 converted to
                                // pixels by intToPixels.
                                YWImageLoader.loadRoundImage(ivBg, role.roleBackGroundImage, intToPixels(8))
                            }
                        }

                        viewHolder.itemView.setOnClickListener {
                            BookLookForDetailActivity.launch(context, mBookId, mBookName, position, mIsOutBook)
                            AppClickTracker.trackView(it)
                        }
                    }
                    // Album cards show only the back image; a tap opens albumActionUrl inside the
                    // app and tracks it only when the URL is non-empty, but the view tap is
                    // tracked in every case.
                    LookForType.TYPE_ALBUM.ordinal -> {
                        (viewHolder as LookForAlbumViewHolder).apply {
                            YWImageLoader.loadImage(ivCover, lookFor.backImage)
                        }
                        viewHolder.itemView.setOnClickListener {
                            if (!lookFor.albumActionUrl.isNullOrEmpty()) {
                                viewHolder.itemView.context?.getBaseActivity()?.openInternalUrl(lookFor.albumActionUrl)
                                // Uses lookFor.bookId, which bindView set to the bound book id.
                                AutoTracker.track(AutoTrackerItem.Builder().setPn("QDBookDetailActivity").setPdt("1").setPdid(lookFor.bookId.toString()).setBtn("albumLayout").buildClick())
                            }
                            AppClickTracker.trackView(it)
                        }
                    }
                    else -> {
                    }
                }
            }

            AppMethodBeat.o(28945)
        }

        /**
         * Holder for recommendation cards; each view is looked up on first access and reused after
         * that.
         */
        inner class LookForRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivPingLun by lazy { itemView.findViewById<QDUIRoundImageView>(R.id.ivPingLun) }
            val tvRecommend by lazy { itemView.findViewById<MessageTextView>(R.id.tvRecommend) }
            val tvPingLun by lazy { itemView.findViewById<TextView>(R.id.tvPingLun) }
            val tvSubName by lazy { itemView.findViewById<TextView>(R.id.tvSubName) }
            val tvRecommendFrom by lazy { itemView.findViewById<TextView>(R.id.tvRecommendFrom) }
            val ivType by lazy { itemView.findViewById<ImageView>(R.id.ivType) }
            val ivJantou by lazy { itemView.findViewById<ImageView>(R.id.ivJantou) }
            val tvDetail by lazy { itemView.findViewById<TextView>(R.id.tvDetail) }
            val bottomLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.bottomLayout) }

            init {
                AppMethodBeat.i(29057)
                AppMethodBeat.o(29057)
            }
        }

        /**
         * Holder for post cards; the bind step touches every view here for each post, so all
         * lookups happen on the first bind.
         */
        inner class LookForPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivBg by lazy { itemView.findViewById<ImageView>(R.id.ivBg) }
            val ivUser by lazy { itemView.findViewById<QDUIRoundImageView>(R.id.ivUser) }
            val tvPostName by lazy { itemView.findViewById<TextView>(R.id.tvPostName) }
            val tvNameDesc by lazy { itemView.findViewById<TextView>(R.id.tvNameDesc) }
            val topMaskView by lazy { itemView.findViewById<QDUIRoundFrameLayout>(R.id.topMaskView) }
            val contentLayout by lazy { itemView.findViewById<QDUIRoundConstraintLayout>(R.id.contentLayout) }
            val tvTitle by lazy { itemView.findViewById<TextView>(R.id.tvTitle) }
            val tvContent by lazy { itemView.findViewById<MessageTextView>(R.id.tvContent) }
            val bottomLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.bottomLayout) }
            val ivType by lazy { itemView.findViewById<ImageView>(R.id.ivType) }
            val ivJantou by lazy { itemView.findViewById<ImageView>(R.id.ivJantou) }

            init {
                AppMethodBeat.i(28455)
                AppMethodBeat.o(28455)
            }
        }

        /**
         * Holder for role cards; its views are only read when the item has topRoleInfo.
         */
        inner class LookForRoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivBg by lazy { itemView.findViewById<ImageView>(R.id.ivBg) }
            val ivTopBubbing by lazy { itemView.findViewById<ImageView>(R.id.ivTopBubbing) }
            val ivUser by lazy { itemView.findViewById<QDUIRoundImageView>(R.id.ivUser) }
            val tvRoleName by lazy { itemView.findViewById<TextView>(R.id.tvRoleName) }
            val tvRoleDes by lazy { itemView.findViewById<TextView>(R.id.tvRoleDes) }

            init {
                AppMethodBeat.i(28000)
                AppMethodBeat.o(28000)
            }
        }


        /**
         * Holder for album cards, which only need the cover image.
         */
        inner class LookForAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivCover by lazy { itemView.findViewById<ImageView>(R.id.ivCover) }

            init {
                AppMethodBeat.i(28256)
                AppMethodBeat.o(28256)
            }
        }
    }
}
