/*
 * Renders the book-circle card on a book's last page from a BookLastPage. bind fills the
 * post-count label, the super-fan row and a scrolling banner of posts, and wires click handlers
 * that open circle screens and send click-tracking events. Visibility of the circle content is set
 * by updateCircleVisibility: bind calls it first, and the eye-icon listener calls it again after
 * toggling enableCircle on the shared BookCircleInfo. That method reads the lastPage and
 * hasSuperFan fields, so the values bind left there decide which rows come back when content is
 * re-enabled. Child views are fetched through findCachedViewById, which keeps findViewById results
 * in a map by id.
 */
package com.jaltelio.QDReader.ui.view.lastpage

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.app_views.shimmer.Shimmer
import com.qd.ui.component.app_views.shimmer.ShimmerFrameLayout
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener
import com.qd.ui.component.widget.banner.indicator.RadiusIndicator
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.BookCircleDetails
import com.jaltelio.QDReader.repository.entity.BookCircleInfo
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.getDp
import app.skin.SkinManager2
import app.skin.SkinManager3

class LastPageCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Stored by bind and read by updateCircleVisibility to check whether there are any posts to
     * show.
     */
    private var lastPage: BookLastPage? = null
    /**
     * True when the last bind showed the super-fan row; updateCircleVisibility changes that row's
     * visibility only while this is true.
     */
    private var hasSuperFan = false
    /**
     * Created on the first findCachedViewById call and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Every AppMethodBeat.i in this class is paired with AppMethodBeat.o using the same
        // number, and each early return calls o first so the pair stays balanced.
        AppMethodBeat.i(28172)
        // attachToRoot is true, so the layout's views become children of this FrameLayout, where
        // findCachedViewById looks for them.
        LayoutInflater.from(context).inflate(R.layout.view_lastpage_circle, this, true)
        AppMethodBeat.o(28172)
    }

    fun bind(data: BookLastPage) {
        AppMethodBeat.i(28127)
        // In teenager mode this returns before lastPage is stored, so no view is changed or wired
        // and a later updateCircleVisibility sees no posts.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            AppMethodBeat.o(28127)
            return
        }
        lastPage = data
        // With no circle info, lastPage is still stored but no view is touched, so the root keeps
        // whatever visibility the layout gives it.
        val circleInfo = data.bookCircleInfo ?: run {
            AppMethodBeat.o(28127)
            return
        }
        findCachedViewById<QDUIRoundConstraintLayout>(ViewIds.circleRootView).visibility = View.VISIBLE
        // The author count is formatted only when positive; otherwise it is empty and is never
        // joined into the label below.
        val authorPostCount =
            if (circleInfo.authorPostCount > 0) String.format(context.getString(R.string.nu), NumberFormatter.formatChinese(circleInfo.authorPostCount)) else ""
        // A zero total falls back to a fixed string instead of a formatted count.
        var totalPostCount =
            if (circleInfo.totalPostCount > 0) String.format(context.getString(R.string.cim), NumberFormatter.formatChinese(circleInfo.totalPostCount)) else getStringById(
                R.string.b6l
            )
        findCachedViewById<TextView>(ViewIds.tvPostCount).run {
            // The author part is prepended only for a book that is not a series, not published and
            // not wholesale, and only when both counts are positive. For example, 5 author posts
            // and 120 total give the formatted 5, a middle dot, then the formatted 120. With 5
            // author posts and 0 total, only the fallback string shows.
            if (!data.isSeriesBook && !data.isPublished && !QDBookManager.getInstance().isWholeSale(data.bookId)) {
                if (circleInfo.totalPostCount > 0 && circleInfo.authorPostCount > 0) {
                    totalPostCount = "$authorPostCount·$totalPostCount"
                }
            }
            text = totalPostCount
        }
        // Opens the same circle post tab as the layoutTotalPost entry below, but sends no
        // AutoTracker event.
        findCachedViewById<TextView>(ViewIds.tvPostCount).setOnClickListener {
            AppMethodBeat.i(28136)
            NavigationHelper.openCirclePostTab(context, 0, CircleStaticValue.TYPE_BOOK_CIRCLE, data.bookId, QDBookType.TEXT.value)
            AppClickTracker.trackView(it)
            AppMethodBeat.o(28136)
        }
        // This must run after lastPage is assigned above, because it reads it. It runs before
        // hasSuperFan is set below, so it sees the previous bind's value (false on the first
        // bind). The super-fan block then sets that row's visibility itself.
        updateCircleVisibility(circleInfo.enableCircle)
        // The listener holds this same circleInfo instance, so its toggles change
        // data.bookCircleInfo.enableCircle in place.
        findCachedViewById<AppCompatImageView>(ViewIds.ivIsCircleVisible).setOnClickListener(CircleVisibilityClickListener(circleInfo, this, data))

        val superFans = circleInfo.superFans
        // The super-fan row needs non-null superFans plus the same three book conditions that gate
        // the joined post count.
        if (superFans != null && !data.isPublished && !data.isSeriesBook && !QDBookManager.getInstance().isWholeSale(data.bookId)) {
            hasSuperFan = true
            // The row is shown only while circle content is enabled, matching what
            // updateCircleVisibility does for it.
            findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutSuperFan).visibility = if (circleInfo.enableCircle == 0) View.GONE else View.VISIBLE
            (findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutScrollBanner).layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(0, getDp(34), 0, 0)
            // hasTitle equal to 1 selects the first icon and background colour; any other value
            // selects the second pair.
            if (circleInfo.superFans?.hasTitle == 1) {
                findCachedViewById<AppCompatImageView>(ViewIds.ivSuperFan).setImageResource(R.drawable.ayo)
                findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutSuperFan).setBackgroundColor(SkinManager2.getColor(R.color.u2))
            } else {
                findCachedViewById<AppCompatImageView>(ViewIds.ivSuperFan).setImageResource(R.drawable.ayp)
                findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutSuperFan).setBackgroundColor(SkinManager2.getColor(R.color.a23))
            }
            // One shimmer pass with a repeat count of 0, lasting 2000 ms, fading the highlight
            // from full alpha to 0.5.
            findCachedViewById<ShimmerFrameLayout>(ViewIds.shimmerSuperFan).setShimmer(
                Shimmer.AlphaHighlightBuilder()
                    .setDuration(2000)
                    .setRepeatCount(0)
                    .setBaseAlpha(1f)
                    .setHighlightAlpha(0.5f)
                    .build()
            )
            findCachedViewById<ShimmerFrameLayout>(ViewIds.shimmerSuperFan).d()
            findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutSuperFan).setOnClickListener(SuperFanClickListener(circleInfo, this, data))
        } else {
            // Clearing the flag keeps later visibility toggles from showing the row, and the
            // banner moves up to a 10dp top margin instead of 34dp.
            hasSuperFan = false
            findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutSuperFan).visibility = View.GONE
            (findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutScrollBanner).layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(0, getDp(10), 0, 0)
        }

        // With no posts, the banner and interaction rows are hidden whatever enableCircle is. When
        // posts exist, this branch leaves their visibility to updateCircleVisibility.
        if (circleInfo.bookCircleDetails.isEmpty()) {
            findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutScrollBanner).visibility = View.GONE
            findCachedViewById<LinearLayout>(ViewIds.layoutInteraction).visibility = View.GONE
        } else {
            val bg = when (SkinManager3.isFollowSystemSkin()) {
                true -> getThemeColor(R.color.a27)
                false -> getThemeColor(R.color.a27)
            }
            findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutScrollBanner).setBackgroundColor(bg)
            // The page indicator is hidden only when there is exactly one post; this branch runs
            // only for a non-empty list, so two or more posts show it.
            findCachedViewById<RadiusIndicator>(ViewIds.radiusIndicator).setVisible(circleInfo.bookCircleDetails.size != 1)
            findCachedViewById<QDUIScrollBanner>(ViewIds.scrollBanner).run {
                // Keeps one page on each side of the current banner page alive.
                setOffscreenPageLimit(1)
                createView(ItemViewCreator)
                    .bindView(ItemViewBinder)
                    .setOnClickBannerListener(object : OnClickBannerListener<View?, Any?> {
                        // Items that are not BookCircleDetails are ignored; a post click opens its
                        // detail screen and tracks the postId as dt.
                        override fun onClickBanner(itemView: View?, item: Any?, index: Int) {
                            AppMethodBeat.i(28160)
                            if (item is BookCircleDetails) {
                                NavigationHelper.startPostDetail(this@LastPageCircleView.context, item.circleId, item.postId, item.postType)
                                AutoTracker.track(
                                    AutoTrackerItem.Builder()
                                        .setPn("BookLastPageNewActivity")
                                        .setPdt("1")
                                        .setPdid("${data.bookId}")
                                        .setBtn("btnPost")
                                        .setDt("${item.postId}")
                                        .buildClick()
                                )
                            }
                            AppMethodBeat.o(28160)
                        }
                    })
                    .setOnPageChangeListener(NoOpPageChangeListener())
                    .execute(circleInfo.bookCircleDetails)
            }
        }

        //发动态入口
        findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutSendPost).setOnClickListener {
            // Opening the editor happens before tracking, so the btnSendPost event is sent even
            // when openBookCircle opens nothing because the id is not positive.
            AppMethodBeat.i(28168)
            openBookCircle(data)
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("BookLastPageNewActivity")
                    .setPdt("1")
                    .setPdid("${data.bookId}")
                    .setBtn("btnSendPost")
                    .buildClick()
            )
            AppClickTracker.trackView(it)
            AppMethodBeat.o(28168)
        }

        //查看全部动态入口
        findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutTotalPost).setOnClickListener {
            AppMethodBeat.i(28085)
            // The same navigation as tapping tvPostCount, plus a btnTotalPost tracking event.
            NavigationHelper.openCirclePostTab(context, 0, CircleStaticValue.TYPE_BOOK_CIRCLE, data.bookId, QDBookType.TEXT.value)
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("BookLastPageNewActivity")
                    .setPdt("1")
                    .setPdid("${data.bookId}")
                    .setBtn("btnTotalPost")
                    .buildClick()
            )
            AppClickTracker.trackView(it)
            AppMethodBeat.o(28085)
        }

        AppMethodBeat.o(28127)
    }

    /**
     * Opens the post editor for the book's circle. Comic books use bookId as the circle id instead
     * of cbid, and a non-positive id opens nothing. The view's context has to be a BaseActivity
     * for the cast in the call.
     */
    fun openBookCircle(data: BookLastPage) {
        AppMethodBeat.i(28163)
        var cbid = data.cbid
        if (data.bookChannelType == QDBookType.COMIC.value) {
            cbid = data.bookId
        }
        if (cbid > 0) {
            NavigationHelper.startPostEdit(context as BaseActivity, cbid, 1, data.bookId, QDBookType.TEXT.value)
        }
        AppMethodBeat.o(28163)
    }

    /**
     * An enableCircle of 0 hides the circle content and shows the closed-eye icon. Any other value
     * shows the open icon. When circle content is turned back on but lastPage has no posts, the
     * method returns after swapping the icon and restoring any super-fan row, so the banner and
     * interaction rows stay hidden.
     */
    fun updateCircleVisibility(enableCircle: Int) {
        AppMethodBeat.i(28153)
        if (enableCircle == 0) {
            findCachedViewById<AppCompatImageView>(ViewIds.ivIsCircleVisible).setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_read_huyanmoshi_close, R.color.a2a))
            if (hasSuperFan) {
                findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutSuperFan).visibility = View.GONE
            }
            findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutScrollBanner).visibility = View.GONE
            findCachedViewById<LinearLayout>(ViewIds.layoutInteraction).visibility = View.GONE
        } else {
            findCachedViewById<AppCompatImageView>(ViewIds.ivIsCircleVisible).setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_read_huyanmoshi, R.color.a2a))
            if (hasSuperFan) {
                findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutSuperFan).visibility = View.VISIBLE
            }
            // A null lastPage, left by a bind that returned in teenager mode, counts the same as
            // an empty post list.
            val circleDetails = lastPage?.bookCircleInfo?.bookCircleDetails
            if (circleDetails.isNullOrEmpty()) {
                AppMethodBeat.o(28153)
                return
            }
            findCachedViewById<QDUIRoundLinearLayout>(ViewIds.layoutScrollBanner).visibility = View.VISIBLE
            findCachedViewById<LinearLayout>(ViewIds.layoutInteraction).visibility = View.VISIBLE
        }
        AppMethodBeat.o(28153)
    }

    /**
     * Returns the view with the given id from this view's hierarchy and keeps it in viewCache. A
     * null lookup is stored too, so a missing id is searched again on every call. The cast to T is
     * unchecked, so asking for the wrong type fails where the result is used, not here.
     */
    fun <T : View?> findCachedViewById(id: Int): T {
        AppMethodBeat.i(28203)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val view = viewCache!![id] as T
        if (null == view) {
            viewCache!![id] = findViewById<View>(id)
        }
        AppMethodBeat.o(28203)
        return viewCache!![id] as T
    }

    /**
     * Inflates each banner page from item_lastpage_circle without attaching it, leaving the banner
     * to add it to parent.
     */
    object ItemViewCreator : CreateViewCallBack<View?> {
        override fun createView(context: Context, parent: ViewGroup?, viewType: Int): View? {
            AppMethodBeat.i(28139)
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_lastpage_circle, parent, false)
            AppMethodBeat.o(28139)
            return itemView
        }
    }

    /**
     * Fills one banner page from a BookCircleDetails; any other item leaves the page untouched.
     * With a title the body is capped at 2 lines, and without one the body gets the freed line and
     * is capped at 3. The post image is hidden when its URL is empty, while the avatar is always
     * loaded.
     */
    private object ItemViewBinder : BindViewCallBack<View, Any?> {
        override fun bindView(itemView: View, data: Any?, index: Int) {
            AppMethodBeat.i(28115)
            if (data !is BookCircleDetails) {
                AppMethodBeat.o(28115)
                return
            }
            val tvPostTitle = itemView.findViewById<TextView>(R.id.tvPostTitle)
            val tvPostContent = itemView.findViewById<MessageTextView>(R.id.tvPostContent)
            val ivPostImage = itemView.findViewById<QDUIRoundImageView>(R.id.ivPostImage)
            val ivUserAvatar = itemView.findViewById<QDUIRoundImageView>(R.id.ivUserAvatar)
            val tvUserName = itemView.findViewById<TextView>(R.id.tvUserName)
            val ivJingHua = itemView.findViewById<AppCompatImageView>(R.id.ivJingHua)
            if (data.title.isNotEmpty()) {
                tvPostTitle.visibility = View.VISIBLE
                tvPostTitle.text = data.title
                tvPostContent.maxLines = 2
            } else {
                tvPostTitle.visibility = View.GONE
                tvPostContent.maxLines = 3
            }
            tvPostContent.text = data.circleReviewDesc
            tvUserName.text = data.userName
            if (data.postImage.isNotEmpty()) {
                ivPostImage.visibility = View.VISIBLE
                YWImageLoader.loadImage(ivPostImage, data.postImage)
            } else {
                ivPostImage.visibility = View.GONE
            }
            YWImageLoader.loadImage(ivUserAvatar, data.headIcon)
            // isJINGHUA is a string, and only "1" shows the badge.
            ivJingHua.visibility = if (data.isJINGHUA == "1") VISIBLE else GONE
            AppMethodBeat.o(28115)
        }
    }

    /**
     * Toggles enableCircle on the shared BookCircleInfo: 0 becomes 1 and any other value becomes
     * 0, each with its own toast, and then visibility is reapplied. The tracking event is built
     * before the toggle, so did records the old value.
     */
    private class CircleVisibilityClickListener(val info: BookCircleInfo, val circleView: LastPageCircleView, val page: BookLastPage) : OnClickListener {

        override fun onClick(v: View) {
            AppMethodBeat.i(28112)
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("BookLastPageNewActivity")
                    .setPdt("1")
                    .setPdid("${page.bookId}")
                    .setBtn("btnShowCircle")
                    .setDt("15")
                    .setDid("${info.enableCircle}")
                    .buildClick()
            )
            if (info.enableCircle == 0) {
                QDToast.showAtCenterText(circleView.context, getStringById(R.string.b71))
                info.enableCircle = 1
            } else {
                QDToast.showAtCenterText(circleView.context, getStringById(R.string.b6r))
                info.enableCircle = 0
            }
            circleView.updateCircleVisibility(info.enableCircle)
            AppClickTracker.trackView(v)
            AppMethodBeat.o(28112)
        }
    }

    /**
     * Opens the superFans action URL through ActionUrlProcess and records a btnSuperFan click.
     * bind attaches it only when superFans was non-null.
     */
    private class SuperFanClickListener(val info: BookCircleInfo, val circleView: LastPageCircleView, val page: BookLastPage) : OnClickListener {

        override fun onClick(v: View) {
            AppMethodBeat.i(28111)
            ActionUrlProcess.process(circleView.context, Uri.parse(info.superFans?.actionUrl))
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("BookLastPageNewActivity")
                    .setPdt("1")
                    .setPdid("${page.bookId}")
                    .setBtn("btnSuperFan")
                    .buildClick()
            )
            AppClickTracker.trackView(v)
            AppMethodBeat.o(28111)
        }
    }

    /**
     * Passed to the banner as its page-change listener; all three callbacks have empty bodies.
     */
    private class NoOpPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
