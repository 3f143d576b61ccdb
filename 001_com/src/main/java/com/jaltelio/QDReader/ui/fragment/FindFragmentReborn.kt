/*
 * Drives the discovery tab: one paged request feeds a header (broadcast banner, paged shortcut
 * grid, up to three activity cards, filter chips) and a feed list shown as a two-column waterfall
 * or a single list. fetchData asks for feeds from a position cursor, and parserFindBean turns the
 * FindBean into FindRebornViewModel cards. On a refresh from position 0, the parserXxxArea methods
 * take the header cards out of that result and bind them to views, and the remaining cards go to
 * FindRebornAdapter. Red points on head and ad items compare each item's pointVersion with a
 * version stored in QDConfig. Clicking an item stores that version and recomputes the main tab's
 * red point. The small listener classes above the fragment hold a back reference to it for tag and
 * text animations and for ad card clicks.
 */
package com.jaltelio.QDReader.ui.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dev.component.pag.FusionImageView
import com.dev.component.pag.FusionImageViewTarget
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.FindBean
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref
import android.animation.AnimatorSet
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dev.component.ui.other.FindLeadingPointView
import com.dev.component.ui.viewpager.CustomHeightViewPager
import com.layout.smartrefresh.SmartRefreshLayout
import com.layout.smartrefresh.api.RefreshLayout
import com.layout.smartrefresh.listener.OnMultiPurposeListener
import com.layout.smartrefresh.constant.SpinnerStyle
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.bannner2.BannerPageChangeListener
import com.qd.ui.component.widget.bannner2.QDUIEasyBanner
import com.qd.ui.component.widget.bannner2.adapter.BasePagerAdapter
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.autotracker.action.PageImpressionAction
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.util.BookCoverUtil
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.createRoundedShadowDrawable
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter
import com.jaltelio.QDReader.readerengine.view.QDChapterAdvanceGuideHelpDialog
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.ui.activity.MainGroupActivity
import com.jaltelio.QDReader.ui.activity.QDDialogManager
import com.jaltelio.QDReader.ui.adapter.FindRebornAdapter
import com.jaltelio.QDReader.ui.adapter.FindRebornViewModel
import com.jaltelio.QDReader.ui.span.GradientSpan
import com.jaltelio.QDReader.ui.view.FindFilterModuleView
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.RoundCornerBorderTransform
import com.jaltelio.QDReader.util.SharedIntHolder
import com.trello.rxlifecycle3.android.FragmentEvent
import com.ixlefen.midpage.util.DensityUtils
import app.skin.SkinManager2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Drives the first stage of a tag wobble over animated values 0..200. progress runs 0 to 1, so the
 * tag turns from 0 to 4 degrees and shrinks from scale 1.0 to 0.9. For example, value 100 gives
 * rotation 2 and scale 0.95.
 */
private class TagRotateListener(private val view: QDUITagView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37547)
        val progress = (animation.animatedValue as Int) / 200f
        view.rotation = 4 * progress
        view.scaleX = (1 - progress * 0.1).toFloat()
        view.scaleY = (1 - progress * 0.1).toFloat()
        AppMethodBeat.o(37547)
    }
}

/**
 * Second stage, over animated values 200..560: progress = (value - 200) / 360. Rotation goes from
 * 3 down to -8 degrees and scale grows back from 0.9 to 1.0. For example, value 380 gives progress
 * 0.5, rotation -2.5 and scale 0.95.
 */
private class TagRotateBackListener(private val view: QDUITagView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37433)
        val progress = ((animation.animatedValue as Int) - 200) / 360f
        view.rotation = 3 - 11 * progress
        view.scaleX = (0.9 + progress * 0.1).toFloat()
        view.scaleY = (0.9 + progress * 0.1).toFloat()
        AppMethodBeat.o(37433)
    }
}

/**
 * Third stage, over animated values 560..840: progress = (value - 560) / 280. Rotation swings from
 * -8 to 4 degrees while scale falls from 1.0 to 0.8.
 */
private class TagWobbleListener(private val view: QDUITagView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37838)
        val progress = ((animation.animatedValue as Int) - 200 - 360) / 280f
        view.rotation = (12 * progress) - 8
        view.scaleX = (1 - 0.2 * progress).toFloat()
        view.scaleY = (1 - 0.2 * progress).toFloat()
        AppMethodBeat.o(37838)
    }
}

/**
 * Final stage, over animated values 840..1000: progress = (value - 840) / 160. Rotation eases from
 * 4 degrees back to 0 and scale returns from 0.8 to 1.0, so the tag ends at rest.
 */
private class TagSettleListener(private val view: QDUITagView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(38444)
        val progress = ((animation.animatedValue as Int) - 200 - 360 - 280) / 160f
        view.rotation = (4 - 4 * progress)
        view.scaleX = (0.8 + 0.2 * progress).toFloat()
        view.scaleY = (0.8 + 0.2 * progress).toFloat()
        AppMethodBeat.o(38444)
    }
}

/**
 * Moves the outgoing line of a two-line text carousel. An animated value of 0..280 becomes
 * progress 0..1, so alpha falls from 1 to 0 while the view rises by `distance` pixels.
 */
private class TextFadeOutListener(
    private val view: TextView,
    private val distance: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37957)
        val progress = (animation.animatedValue as Int) / 280F
        // 渐隐 + 上移
        view.alpha = 1 - progress
        view.translationY = -(distance * progress)
        AppMethodBeat.o(37957)
    }
}

/**
 * Moves the incoming line of the carousel, the mirror of TextFadeOutListener: it fades in and
 * slides up from `distance` below to 0. When it completes, it schedules the next round on the
 * fragment with the two views swapped. counter holds the index that next round starts from.
 */
private class TextFadeInListener(
    private val reborn: FindFragmentReborn,
    private val view: TextView,
    private val distance: Float,
    private val nextView: TextView,
    private val items: List<String>,
    private val counter: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37480)
        val progress = (animation.animatedValue as Int) / 280F
        // 渐显 + 位移归零
        view.alpha = progress
        view.translationY = distance - (progress * distance)
        // 动画结束后，延迟 1440 毫秒执行 animateTwoTv
        if (progress == 1F) {
            // progress equals exactly 1 only on the frame where the animated value reaches 280, so
            // the next round is posted once per run.
            nextView.postDelayed(AnimateTwoTvRunnable(this), 1440)
        }
        AppMethodBeat.o(37480)
    }

    /**
     * Restarts the carousel through the fragment. view, the line that just faded in, becomes the
     * outgoing line, and nextView becomes the incoming one.
     */
    class AnimateTwoTvRunnable(private val listener: TextFadeInListener) : Runnable {
        override fun run() {
            AppMethodBeat.i(37938)
            with(listener) { reborn.animateTwoTv(nextView, view, items, counter.element) }
            AppMethodBeat.o(37938)
        }
    }
}


/**
 * Grid adapter for header shortcut items, built on BaseRecyclerAdapter. It binds the title, icon,
 * red dot and click handling for each cell. The click listener reaches back into the fragment to
 * store the red-point version and to update the main tab badge.
 */
private class HeadItemsAdapter(
    private val tempList: List<*>,
    context: Context,
    layoutId: Int,
    items: MutableList<FindBean.HeadItemsBean>,
    private val reborn: FindFragmentReborn,
    private val pageIndex: Int,
    private val currentPageItemCount: Ref.IntRef,
    private val recyclerView: RecyclerView
) : BaseRecyclerAdapter<FindBean.HeadItemsBean>(context, layoutId, items) {

    /**
     * Returns false so the base adapter's own item click stays off. Clicks are handled only by
     * HeadItemClickListener, which convert attaches to the item view.
     */
    override fun isItemClickEnable(position: Int): Boolean {
        return false
    }

    /**
     * Binds one cell. The icon loads through Glide into a FusionImageViewTarget, and the red dot
     * appears only while the item's pointVersion is newer than the one stored for its keyName.
     */
    override fun convert(holder: BaseViewHolder?, position: Int, item: FindBean.HeadItemsBean) {
        AppMethodBeat.i(37707)
        holder?.let {
            val llContent = holder.getView(R.id.headChildLayout) as LinearLayout
            holder.setText(R.id.tvTitle, item.showName)
            with(holder.itemView) {
                Glide.with(this)
                    .load(item.iconUrl)
                    .into<FusionImageViewTarget>(
                        FusionImageViewTarget(holder.getView(R.id.fusionImageView)
                                as FusionImageView)
                    )
            }

            // Each bind of a cell with a pending red point sends a "cornermark" column impression
            // with the cell position, so rebinding the same cell reports it again.
            if (reborn.isShowRedPoint(item)) {
                (holder.getView(R.id.redDot) as TextView).visibility = View.VISIBLE
                AutoTracker.trackCol(
                    AutoTrackerItem.Builder().setPn("FindFragmentReborn").setCol("cornermark")
                        .setPos(position.toString()).setSpdt("5").setSpdid(item.actionUrl).buildCol()
                )
                // The dot label is cleared when pointDesc is null or empty, because the TextView
                // is reused across positions and could otherwise keep an older item's text.
                if (item.pointDesc.isNullOrEmpty()) {
                    (holder.getView(R.id.redDot) as TextView).text = ""
                } else {
                    (holder.getView(R.id.redDot) as TextView).text = item.pointDesc
                }
            } else {
                (holder.getView(R.id.redDot) as TextView).visibility = View.GONE
            }

            // Both branches set the same top padding of 4dp, so the first five cells and the rest
            // are laid out alike.
            if (position < 5) {
                llContent.setPadding(
                    llContent.paddingLeft,
                    4.intToPixels(),
                    llContent.paddingLeft,
                    llContent.paddingBottom
                )
            } else {
                llContent.setPadding(
                    llContent.paddingLeft,
                    4.intToPixels(),
                    llContent.paddingLeft,
                    llContent.paddingBottom
                )
            }

            // A new listener is attached on every bind, so it always captures the item and
            // position of the current bind, not of an earlier one.
            holder.itemView.setOnClickListener(HeadItemClickListener(holder, this, item, position))
        }
        AppMethodBeat.o(37707)
    }

    /**
     * Handles a tap on a header cell. It opens the item's action URL, hides its dot, and clears
     * any pending red point before sending the click tracking.
     */
    class HeadItemClickListener(
        private val holder: BaseViewHolder,
        private val adapter: HeadItemsAdapter,
        private val bean: FindBean.HeadItemsBean,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(38219)
            try {
                // A malformed action URL or a failure inside the handler is logged and swallowed,
                // so the dot and tracking updates below still run.
                ActionUrlProcess.process(holder.itemView.context, Uri.parse(bean.actionUrl))
            } catch (e: Exception) {
                Logger.exception(e)
            }
            (holder.getView(R.id.redDot) as TextView).visibility = View.GONE
            // Checks the red point again before storing the version, so the "cornermark" click is
            // tracked only the first time a new pointVersion is seen.
            if (adapter.reborn.isShowRedPoint(bean)) {
                adapter.reborn.setRedPoint(bean)
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder().setPn("FindFragmentReborn").setCol("cornermark")
                        .setPos(position.toString()).setSpdt("5").setSpdid(bean.actionUrl)
                        .setBtn("itemView").buildClick()
                )
                // Recomputes the main tab badge from the fragment's current head and ad lists,
                // after this item's version has been stored.
                adapter.reborn.apply { checkMainRedPoint(headItems, adItems) }
            }
            AutoTracker.trackClick(
                AutoTrackerItem.Builder().setPn("FindFragmentReborn").setBtn("FindHeaderBtn")
                    .setDt("15").setDid(bean.actionUrl).buildClick()
            )
            AppClickTracker.trackView(v)
            AppMethodBeat.o(38219)
        }
    }
}

/**
 * Click handler for the first activity card slot. It opens the link and sends the ad click
 * tracking, then hides that slot's dot and tag. If the red point was still pending, it stores the
 * version, the game-center keys and the red-point click tracking, then refreshes the main tab
 * badge.
 */
private class AdCardOneClickListener(
    private val bean: FindBean.HeadItemsBean,
    private val position: Int,
    context: Context,
    private val reborn: FindFragmentReborn
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(38554)
        ActionUrlProcess.process(reborn.context, Uri.parse(bean.actionUrl))
        reborn.adAutoTrackerClick(bean)
        // The dot and tag are found through requireView(), so this listener must only fire while
        // the fragment's view exists.
        reborn.requireView().findViewById<View>(ViewIds.ad_one_red_dot).visibility = View.GONE
        reborn.requireView().findViewById<QDUITagView>(ViewIds.ad_tag_one).visibility =
            View.GONE
        // isShowRedPoint is checked after the dot is hidden, and setRedPoint runs inside the
        // branch. A repeated tap on the same version therefore skips the red-point tracking.
        if (reborn.isShowRedPoint(bean)) {
            reborn.apply {
                setRedPoint(bean)
                clickGameRedPoint(bean)
                redDotClickTracker(position, bean.actionUrl, "adCard")
                checkMainRedPoint(headItems, adItems)
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(38554)
    }
}

/**
 * Same flow as AdCardOneClickListener, for the second card slot's dot and tag.
 */
private class AdCardTwoClickListener(
    private val bean: FindBean.HeadItemsBean,
    private val position: Int,
    context: Context,
    private val reborn: FindFragmentReborn
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(38399)
        ActionUrlProcess.process(reborn.context, Uri.parse(bean.actionUrl))
        reborn.adAutoTrackerClick(bean)
        reborn.requireView().findViewById<View>(ViewIds.ad_two_red_dot).visibility = View.GONE
        reborn.requireView().findViewById<QDUITagView>(ViewIds.ad_tag_two).visibility =
            View.GONE
        if (reborn.isShowRedPoint(bean)) {
            reborn.apply {
                setRedPoint(bean)
                clickGameRedPoint(bean)
                redDotClickTracker(position, bean.actionUrl, "adCard")
                checkMainRedPoint(headItems, adItems)
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(38399)
    }
}

/**
 * Same flow as AdCardOneClickListener, for the third card slot's dot and tag.
 */
private class AdCardThreeClickListener(
    private val bean: FindBean.HeadItemsBean,
    private val position: Int,
    context: Context,
    private val reborn: FindFragmentReborn
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(37149)
        ActionUrlProcess.process(reborn.context, Uri.parse(bean.actionUrl))
        reborn.adAutoTrackerClick(bean)
        reborn.requireView().findViewById<View>(ViewIds.ad_three_red_dot).visibility = View.GONE
        reborn.requireView().findViewById<QDUITagView>(ViewIds.ad_tag_three).visibility =
            View.GONE
        if (reborn.isShowRedPoint(bean)) {
            reborn.apply {
                setRedPoint(bean)
                clickGameRedPoint(bean)
                redDotClickTracker(position, bean.actionUrl, "adCard")
                checkMainRedPoint(headItems, adItems)
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37149)
    }
}

/**
 * Discovery feed page. onViewInject wires the refresh layouts and starts the first fetch. Later
 * fetches come from pull-to-refresh, load-more and filter changes. Header areas are rebuilt only
 * when a fetch from position 0 is a refresh.
 */
class FindFragmentReborn : BasePagerFragment(), QDSuperRefreshLayout.OnQDScrollListener, AdapterView.OnItemClickListener {

    /**
     * 0 瀑布流
     * 1 list
     */
    private var filterType = 0

    /**
     * 上次加载页成功的位置
     */
    private var mCurPos: Int = 0

    /**
     * One inflated page per ten header shortcuts, built by parserFunctionalArea and handed to the
     * header ViewPager by initViewPager.
     */
    private var mViewList: ArrayList<View>? = null

    /**
     * Set true after the first successful fetch. The error handler then shows a toast instead of
     * replacing the list with an error state.
     */
    private var mInitialized: Boolean = false

    /**
     * Hold the single pair of animators for the subtitle carousel. Each animateTwoTv call cancels
     * the pair the previous call started, whichever TextViews it drove, and onDestroyView cancels
     * them as well.
     */
    private var currentInAnimation: ValueAnimator? = null
    private var currentOutAnimation: ValueAnimator? = null

    /**
     * Broadcast items from the latest refresh. The banner adapter reads them, and the page-change
     * callback flips isTrackerUpload on them so each one is reported only once.
     */
    private var bannerItems: MutableList<FindBean.BannerItemBean>? = null

    private var mBannerAdapter: BannerAdapter? = null

    /**
     * Created on first access with the filterType current at that moment. Later layout switches
     * update it through mAdapter.filterType.
     */
    private val mAdapter: FindRebornAdapter by lazy {
        FindRebornAdapter(this, filterType).also {
            it.lifecycle = lifecycle
        }
    }

    /**
     * Impression listener for the feed RecyclerView. Each report it produces goes to
     * configColumnData under the key "<TAG>_Card"; the `!!` assumes the callback is never given
     * null.
     */
    private val mImpressionListener: RecyclerScrollListener by lazy {
        object : RecyclerScrollListener({
            configColumnData("${this@FindFragmentReborn.TAG}_Card", it!!)
        }) {}
    }
    /**
     * The in-flight feed request. fetchData disposes it before starting another, so a late
     * response from a superseded request is dropped.
     */
    private var mFetchDisposable: Disposable? = null

    /**
     * Filter query sent with every feed request. A chip tap sets it to "groupKey=value", and it
     * stays empty until then.
     */
    private var encodeFilters: String = ""

    private var posUtil: SharedIntHolder = SharedIntHolder.getInstance()

    /**
     * Chip tap handler for the filter module. Only FilterConfBean items apply; each one replaces
     * the whole filter with a single key=value pair, then reloads from position 0 scrolled to the
     * top.
     */
    private val filterItemClickCallback = object : FindFilterModuleView.ItemClickCallback {
        override fun onItemClick4(item: Any?, position: Int) {
            if (item is FindBean.FilterConfBean) {
                encodeFilters = "${item.groupKey}=${item.value}"
                reloadData(true)
            }
        }
    }

    /**
     * Activity card items from the latest refresh. They are read by refreshADArea, onSkinChange
     * and every main-badge recomputation.
     */
    internal var adItems: List<FindBean.HeadItemsBean>? = null

    internal var headItems: List<FindBean.HeadItemsBean>? = null

    /**
     * Filter chip configuration from the latest refresh; parserFilterArea sets it to null whenever
     * a refresh returns no filter card.
     */
    private var filterConf: MutableList<FindBean.FilterConfBean>? = null

    /**
     * Sends the "allactivity" / "ad_clip" click event, using the card's action URL as the data id.
     */
    internal fun adAutoTrackerClick(adItemsBean: FindBean.HeadItemsBean) {
        AutoTracker.trackEvent(AutoTrackerItem.Builder()
                .setPn("FindFragmentReborn")
                .setCol("allactivity")
                .setBtn("ad_clip")
                .setDt("5")
                .setDid(adItemsBean.actionUrl)
                .buildClick()
        )
    }

    /**
     * On a light skin, gives all three card backgrounds the same 12dp rounded shadow drawable and
     * turns off clipChildren on the first card's parent so the shadow can draw past the card
     * bounds. On a dark skin, the backgrounds are removed. refreshADArea calls it once per ad
     * item, so it runs again on each pass.
     */
    private fun addShadow() {
        if (!SkinManager2.getInstance().isDarkSkin && context != null) {
            (requireView().findViewById<TextView>(ViewIds.ad_one_shadow_card).parent as? ViewGroup)?.clipChildren = false
            val shadowDrawable = createRoundedShadowDrawable(requireContext(), DensityUtils.dpToPx(12), false)
            requireView().findViewById<TextView>(ViewIds.ad_one_shadow_card).background = shadowDrawable
            requireView().findViewById<TextView>(ViewIds.ad_two_shadow_card).background = shadowDrawable
            requireView().findViewById<TextView>(ViewIds.ad_three_shadow_card).background = shadowDrawable
        } else {
            if (context != null) {
                requireView().findViewById<TextView>(ViewIds.ad_one_shadow_card).background = null
                requireView().findViewById<TextView>(ViewIds.ad_two_shadow_card).background = null
                requireView().findViewById<TextView>(ViewIds.ad_three_shadow_card).background = null
            }
        }
    }

    /**
     * Plays a 1000 ms four-step wobble on a card tag. Rotation goes 0 to -10 degrees over 200 ms,
     * -10 to 6 over 360 ms, 6 to -3 over 280 ms, then -3 back to 0 over 160 ms. The animated
     * integers are continuous, so each step starts where the last one ended.
     */
    private fun animateTagView(tagView: QDUITagView) {
        val anim1 = ValueAnimator.ofInt(0, 200).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                tagView.rotation = -10f * value / 200f
            }
            duration = 200L
        }
        val anim2 = ValueAnimator.ofInt(200, 560).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                tagView.rotation = -10f + 16f * (value - 200) / 360f
            }
            duration = 360L
        }
        val anim3 = ValueAnimator.ofInt(560, 840).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                tagView.rotation = 6f - 9f * (value - 560) / 280f
            }
            duration = 280L
        }
        val anim4 = ValueAnimator.ofInt(840, 1000).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                tagView.rotation = -3f + 3f * (value - 840) / 160f
            }
            duration = 160L
        }

        // playSequentially chains the four animators, so each step starts only after the previous
        // one ends.
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(anim1, anim2, anim3, anim4)
        // Pivot and start are posted so the tag has been measured. The pivot is the tag's left
        // edge at a height equal to the measured height of the second slot's tag.
        tagView.post {
            tagView.pivotX = 0f
            tagView.pivotY = requireView().findViewById<QDUITagView>(ViewIds.ad_tag_two).measuredHeight.toFloat()
            animatorSet.start()
        }
    }

    /**
     * Runs an endless two-line subtitle carousel. tvOut shows item index and tvIn the next one.
     * After a delay the out line fades up and away, the in line fades in from below, and when it
     * lands the roles swap and the method calls itself with the next index. For example, with
     * three strings: 0 out and 1 in, then 1 and 2, then 2 and 0.
     */
    internal fun animateTwoTv(tvIn: TextView?, tvOut: TextView?, stringList: List<String>, index: Int) {
        // The previous round's animators are cancelled first, so a new call always restarts
        // cleanly from its own index.
        currentInAnimation?.cancel()
        currentOutAnimation?.cancel()
        if (context == null || tvIn == null || tvOut == null) {
            return
        }
        // Both lines move by 2dp, the distance used by the translations below.
        val moveDistance = DensityUtil.dpToPx(2f).toFloat()
        var curIndex = index
        // An index equal to the list size wraps to 0, so the recursion can pass nextIndex without
        // checking bounds. getOrNull still guards an empty list by showing empty text.
        if (curIndex == stringList.size) {
            curIndex = 0
        }
        val colorSpan1 = SpannableString(stringList.getOrNull(curIndex) ?: "")
        colorSpan1.setSpan(GradientSpan(resources.getColor(R.color.ij), resources.getColor(R.color.ik), tvOut.lineHeight), 0, colorSpan1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvOut.text = colorSpan1
        // nextIndex wraps the same way. With two strings and curIndex 1, nextIndex becomes 0, so
        // the two strings alternate.
        var nextIndex = curIndex + 1
        if (nextIndex == stringList.size) {
            nextIndex = 0
        }
        val colorSpan2 = SpannableString(stringList.getOrNull(nextIndex) ?: "")
        colorSpan2.setSpan(GradientSpan(resources.getColor(R.color.ij), resources.getColor(R.color.ik), tvIn.lineHeight), 0, colorSpan2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvIn.text = colorSpan2
        // Starting positions: the incoming line waits invisible 2dp below, and the outgoing line
        // is fully shown at rest.
        tvIn.translationY = moveDistance
        tvOut.translationY = 0f

        tvIn.alpha = 0f
        tvOut.alpha = 1f

        // The out animation waits 560 ms, then over 280 ms moves up by moveDistance and fades to
        // 0.
        val animOutput = ValueAnimator.ofInt(0, 280).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                tvOut.translationY = -moveDistance * value / 280f
                tvOut.alpha = 1f - value / 280f
            }
            duration = 280L
            startDelay = 560L
        }
        animOutput.start()
        currentOutAnimation = animOutput
        // The in animation starts 80 ms after the out animation, so the two lines overlap for the
        // last 200 ms of the fade-out.
        val animInput = ValueAnimator.ofInt(0, 280).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                tvIn.translationY = moveDistance * (280 - value) / 280f
                tvIn.alpha = value / 280f
                // 动画结束后交换两个 TextView，继续轮播下一条
                if (value == 280) {
                    animateTwoTv(tvOut, tvIn, stringList, nextIndex)
                }
            }
            duration = 280L
            startDelay = 640L
        }
        animInput.start()
        currentInAnimation = animInput
    }

    /**
     * Switches between waterfall (0) and list (1). Waterfall gets 8dp side padding and list gets
     * none. The choice is saved per user under "<userId>_filter" and restored in onViewInject,
     * then pushed to the adapter before the layout manager is swapped.
     */
    private fun checkListOrWaterfall() {
        val paddingSide = if (filterType == 0) {
            filterType = 1
            0
        } else {
            filterType = 0
            DensityUtil.dpToPx(8f).toInt()
        }
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setPadding(
                paddingSide,
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).paddingTop,
                paddingSide,
                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).paddingBottom
        )
        PreferenceUtils.setInt(context, "${QDUserManager.getInstance().getUserId()}_filter", filterType)
        mAdapter.filterType = filterType
        // chooseAdapterType must run after mAdapter.filterType is updated, because it re-attaches
        // the adapter, which then binds with the new mode.
        chooseAdapterType()
        AutoTracker.trackEvent(AutoTrackerItem.Builder()
                .setBtn("filter")
                .setCol("filter")
                .setPn("FindFragmentReborn")
                .setEx2("$filterType")
                .buildClick()
        )
    }

    /**
     * Shows the badge on the activity's page index 2 when any head or ad item still has a pending
     * red point, and clears it otherwise. Null or empty lists count as having none; the badge is
     * updated only when the context is a MainGroupActivity.
     */
    internal fun checkMainRedPoint(headItems: List<FindBean.HeadItemsBean>?, adItems: List<FindBean.HeadItemsBean>?) {
        Log.d("checkMainRedPoint", "checkMainRedPoint!!!!")
        var isShow = false
        if (!headItems.isNullOrEmpty()) {
            for (headItem in headItems) {
                if (isShowRedPoint(headItem)) isShow = true
            }

        }
        if (!adItems.isNullOrEmpty()) {
            for (adItem in adItems) {
                if (isShowRedPoint(adItem)) isShow = true
            }
        }
        if (context is MainGroupActivity) {
            (context as MainGroupActivity).setPageRedPoint(2, isShow)
        }
    }

    /**
     * Installs a StaggeredGridLayoutManager with two columns for waterfall, or a vertical
     * LinearLayoutManager for list. It updates the toggle's label and icon to match, and
     * re-attaches the adapter.
     */
    private fun chooseAdapterType() {
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).apply {
            // The first visible position is read before the layout manager is replaced and
            // restored afterwards, so switching modes keeps the reader near the same item.
            val lastPosition = getFirstVisibleItemPosition()
            if (filterType == 0) {
                setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
                requireView().findViewById<TextView>(ViewIds.filterText).text = getString(R.string.b7t)
                requireView().findViewById<ImageView>(ViewIds.filterIcon).setImageResource(R.drawable.vector_liebiaomoshi)
            } else if (filterType == 1) {
                setLayoutManager(LinearLayoutManager(this@FindFragmentReborn.context, RecyclerView.VERTICAL, false))
                requireView().findViewById<TextView>(ViewIds.filterText).text = getString(R.string.cm6)
                requireView().findViewById<ImageView>(ViewIds.filterIcon).setImageResource(R.drawable.vector_tuqiang)
            }
            setAdapter(mAdapter)
            scrollLayoutToPosition(lastPosition)
        }
    }

    /**
     * For the game-center item only (keyName compared ignoring case), stores its pointVersion and
     * keyName under the game-center settings.
     */
    internal fun clickGameRedPoint(item: FindBean.HeadItemsBean) {
        if ("NEW_YOUXIZHONGXIN".equals(item.keyName, true)) {
            QDConfig.getInstance().SetSetting("SettingGameCenterPointVersionNew", "${item.pointVersion}")
            QDConfig.getInstance().SetSetting("SettingGameCenterKeyNameNew", item.keyName)
        }
    }

    /**
     * Requests one page of feeds starting at pos. pos 0 with isRefresh also rebuilds the header
     * areas. showLoading shows the full loading state and decides how errors are displayed. Any
     * unfinished earlier request is disposed first.
     */
    private fun fetchData(pos: Int, showLoading: Boolean = false, isRefresh: Boolean = false) {
        // run returns the Disposable only when it is not yet disposed, so dispose() is skipped for
        // finished requests.
        mFetchDisposable?.run {
            if (this.isDisposed) null else this
        }?.dispose()

        if (showLoading) requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).showLoading()

        // bindUntilEvent(DESTROY_VIEW) ends the request when the view is destroyed, so the
        // callbacks below do not run against a missing view.
        mFetchDisposable = RetrofitManager.getDiscoveryApi().getDiscoverPageFeeds(1, encodeFilters, pos)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxTransformers.extractServerData())
                .map {
                    // The cursor for the next load-more comes from the server's feedsLastPos, not
                    // from the size of the list.
                    mCurPos = it.feedsLastPos
                    // Header cards are parsed only for the first page. Later pages add feed cards
                    // only.
                    val ignoreHead = pos != 0
                    val result = parserFindBean(it, ignoreHead)
                    // After each first-page parse, the rotation counter for operational activity
                    // cards goes up by one, and it returns to 0 once it leaves 0 until
                    // Int.MAX_VALUE. The parse above used the old value, so the next refresh picks
                    // the next activity. For example, stored 4 becomes 5.
                    if (pos == 0) {
                        var posItem = QDConfig.getInstance().GetSettingLong("FindOperationPosition", 0L)
                        posItem = if (posItem >= 0 && posItem < Int.MAX_VALUE) posItem + 1 else 0L
                        QDConfig.getInstance().SetSetting("FindOperationPosition", posItem.toString())
                    }
                    return@map result
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    if (pos == 0 && isRefresh) {
                        // Order matters here. The functional and ad areas fill headItems and
                        // adItems before the badge check reads them. The banner runs last, so its
                        // zero bottom padding on the top function layout replaces the 10dp set for
                        // the shortcut grid.
                        parserFunctionalArea(list)
                        parserADArea(list)
                        checkMainRedPoint(headItems, adItems)
                        parserFilterArea(list, showLoading)
                        parserBannerArea(list)
                    }
                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setRefreshing(false)
                    requireView().findViewById<SmartRefreshLayout>(ViewIds.swipeRefreshLayout).finishRefresh()
                    mInitialized = true
                    // An empty first page shows the empty state, and an empty later page marks
                    // load-more as finished with no more data.
                    if (list.isEmpty()) {
                        if (pos == 0) {
                            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setEmptyData(true)
                        } else {
                            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadMoreComplete(true, true)
                        }
                    } else {
                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadMoreComplete(false)
                        // The header card types have already been drawn above the list, so they
                        // are removed and only feed cards reach the adapter.
                        val filterCondition = list.filterNot {
                            it.cardType == CARD_ROLL_BROADCASTING || it.cardType == CARD_TYPE_1 || it.cardType == CARD_TYPE_AD || it.cardType == FIND_FILTER
                        }
                        val feedsModel = filterCondition.toMutableList()
                        // Later pages append to the existing models and notify an inserted range
                        // starting at the old size. Otherwise the list is replaced and fully
                        // re-bound.
                        if (pos != 0 && mAdapter.viewModels != null) {
                            var source = 0
                            mAdapter.viewModels?.let {
                                source = it.size
                            }
                            mAdapter.viewModels?.addAll(feedsModel)
                            mAdapter.notifyItemRangeInserted(source, list.size)
                        } else {
                            mAdapter.viewModels = feedsModel
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }, { e ->
                    view?.findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setRefreshing(false)
                    view?.findViewById<SmartRefreshLayout>(ViewIds.swipeRefreshLayout)?.finishRefresh()
                    // After content has loaded once, a failed silent refresh or load-more only
                    // shows a toast and keeps the list. A failure during the first or a
                    // showLoading load replaces the list with the error state.
                    if (!showLoading && mInitialized) {
                        if (activity != null) showToast(e.message)
                    } else {
                        view?.findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadingError(e.message)
                    }
                })
    }

    /**
     * Border width for the card background transform: 0 on a dark skin, 2 otherwise.
     */
    private val borderWithPx: Int
        get() = if (SkinManager2.getInstance().isDarkSkin) 0 else 2

    /**
     * Border color for the card background transform, chosen by skin.
     */
    private fun getColorInt(context: Context) =
            if (SkinManager2.getInstance().isDarkSkin) {
                ContextCompat.getColor(context, R.color.a3b)
            } else {
                ContextCompat.getColor(context, R.color.me)
            }

    /**
     * Sets the three card slots to INVISIBLE rather than GONE, so the layout keeps its space while
     * refreshADArea shows only the slots it has data for.
     */
    private fun hideThree() {
        requireView().findViewById<TextView>(ViewIds.ad_one_shadow_card).visibility = View.INVISIBLE
        requireView().findViewById<QDUIClipContentFrameLayout>(ViewIds.ad_one_icon_clip).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(ViewIds.ad_two_shadow_card).visibility = View.INVISIBLE
        requireView().findViewById<QDUIClipContentFrameLayout>(ViewIds.ad_two_icon_clip).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(ViewIds.ad_three_shadow_card).visibility = View.INVISIBLE
        requireView().findViewById<QDUIClipContentFrameLayout>(ViewIds.ad_three_icon_clip).visibility = View.INVISIBLE
        requireView().findViewById<FusionImageView>(ViewIds.ad_one_bg).visibility = View.INVISIBLE
        requireView().findViewById<FusionImageView>(ViewIds.ad_two_bg).visibility = View.INVISIBLE
        requireView().findViewById<FusionImageView>(ViewIds.ad_three_bg).visibility = View.INVISIBLE
        requireView().findViewById<View>(ViewIds.ad_one_local_bg).visibility = View.INVISIBLE
        requireView().findViewById<View>(ViewIds.ad_two_local_bg).visibility = View.INVISIBLE
        requireView().findViewById<View>(ViewIds.ad_three_local_bg).visibility = View.INVISIBLE
    }

    /**
     * Binds the header pages built by parserFunctionalArea to the ViewPager and starts on page 0.
     * It does nothing when no pages have been built.
     */
    private fun initViewPager() {
        val viewList = mViewList
        if (viewList != null) {
            val adapter = QDViewPagerAdapter<View>(viewList)
            requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).adapter = adapter
            requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).currentItem = 0
            // Each page change moves the page indicator and resizes the ViewPager to that page's
            // height, because page heights differ with item count.
            requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).setPosition(position)
                    requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).updateHeight(position)
                }
            })
            requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).updateHeight(requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).currentItem)
        }
    }

    /**
     * A red point is pending while the item's pointVersion is greater than the version stored
     * under "Find_<keyName>", which defaults to "0". For example, pointVersion 3 against a stored
     * 2 shows the point; after setRedPoint stores 3, it stays hidden until the server sends 4.
     */
    internal fun isShowRedPoint(headItemsBean: FindBean.HeadItemsBean): Boolean {
        return headItemsBean.pointVersion > QDConfig.getInstance().GetSetting("Find_${headItemsBean.keyName}", "0").toLong()
    }

    /**
     * A tag replaces the plain dot when the item carries a pointDesc text.
     */
    private fun isShowTag(headItemsBean: FindBean.HeadItemsBean): Boolean {
        return !TextUtils.isEmpty(headItemsBean.pointDesc)
    }

    /**
     * Takes adItems from the first ad card of the refresh result. With none, or an empty list, the
     * whole ad layout is hidden. Otherwise the three slots are rebuilt.
     */
    private fun parserADArea(list: List<FindRebornViewModel>) {
        adItems = null
        for (model in list) {
            if (model.cardType == CARD_TYPE_AD) {
                adItems = model.adItems
                break
            }
        }
        if (adItems.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(ViewIds.ad_layout).visibility = View.GONE
        } else {
            refreshADArea()
        }
    }

    /**
     * Takes broadcast items from the first banner card. It shows the banner only when there are
     * some, and sets a 4%-alpha overlay of a skin color as the banner's foreground.
     */
    private fun parserBannerArea(list: List<FindRebornViewModel>) {
        bannerItems = null
        for (model in list) {
            if (model.cardType == CARD_ROLL_BROADCASTING) {
                bannerItems = model.bannerItems
                break
            }
        }
        requireView().findViewById<QDUIEasyBanner>(ViewIds.banner).setVisible(!bannerItems.isNullOrEmpty())
        requireView().findViewById<QDUIEasyBanner>(ViewIds.banner).foreground = ColorDrawable(ColorHelper.withAlphaFraction(
                SkinManager2.getColor(R.color.td),
                0.04F
        ))
        // With banners, the top function layout is shown with its bottom padding set to 0.
        if (!bannerItems.isNullOrEmpty()) {
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).setVisible(true)
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).setPadding(
                    requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).paddingLeft,
                    requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).paddingTop,
                    requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).paddingRight,
                    0
            )
            if (context == null) {
                return
            } else {
                // The banner adapter is created once with its click handler. Later refreshes only
                // replace its values, so the click handler and the page-change callback below read
                // bannerItems through the fragment field.
                if (mBannerAdapter == null) {
                    mBannerAdapter = BannerAdapter(context!!, R.layout.item_banner_find_reborn, bannerItems!!).apply {
                        setOnItemClickListener(object : BasePagerAdapter.OnItemClickListener {
                            override fun onItemClick(parent: View, item: Any?, position: Int) {
                                if (item is FindBean.BannerItemBean) {
                                    ActionUrlProcess.process(this@FindFragmentReborn.context, Uri.parse(item.actionUrl))
                                    AutoTracker.trackEvent(AutoTrackerItem.Builder()
                                            .setPn("FindFragmentReborn")
                                            .setDt("5")
                                            .setBtn("layoutAD")
                                            .setDid(bannerItems?.get(position)?.actionUrl
                                                    ?: "")
                                            .buildClick()
                                    )
                                }
                            }
                        })
                    }
                } else {
                    mBannerAdapter?.setValues(bannerItems)
                }
            }

            requireView().findViewById<QDUIEasyBanner>(ViewIds.banner).setPageAdapter(mBannerAdapter!!)
            // Reports a banner item the first time its page is selected, and marks it with
            // isTrackerUpload so the auto-play loop does not report it again. A new refresh brings
            // new bean objects, so they report again.
            requireView().findViewById<QDUIEasyBanner>(ViewIds.banner).setChangeCallback(object : BannerPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    bannerItems?.let {
                        it[position]?.let {
                            if (!it.isTrackerUpload) {
                                AutoTracker.trackEvent(AutoTrackerItem.Builder()
                                        .setPn("FindFragmentReborn")
                                        .setDt("5")
                                        .setDid(bannerItems?.get(position)?.actionUrl ?: "")
                                        .buildCol()
                                )
                                bannerItems?.let {
                                    it[position]?.isTrackerUpload = true
                                }
                            }
                        }
                    }

                }
            })
            // Auto-play is turned on only inside the non-empty branch.
            requireView().findViewById<QDUIEasyBanner>(ViewIds.banner).setAutoPlay(true)
        }

    }

    /**
     * Takes the filter chips from the first filter card. Without chips, both the chip module and
     * the list/waterfall toggle are hidden. With chips, it binds them to filterItemClickCallback
     * and reports a "filteritems" impression.
     */
    private fun parserFilterArea(list: List<FindRebornViewModel>, isShowLoading: Boolean) {
        filterConf = null
        for (model in list) {
            if (model.cardType == FIND_FILTER) {
                filterConf = model.filterConf
                break
            }
        }

        if (filterConf.isNullOrEmpty()) {
            requireView().findViewById<FindFilterModuleView>(ViewIds.tagModuleView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.filter).visibility = View.GONE
        } else {
            filterConf?.let {
                requireView().findViewById<FindFilterModuleView>(ViewIds.tagModuleView).bind(it, filterItemClickCallback)
                requireView().findViewById<FindFilterModuleView>(ViewIds.tagModuleView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.filter).visibility = View.VISIBLE
                // The one-time tip about the layout toggle is offered only on a showLoading load.
                // Plain refreshes and chip reloads do not trigger it.
                if (isShowLoading) showNewFeatureTips()

                AutoTracker.trackImpression(AutoTrackerItem.Builder()
                        .setPn("FindFragmentReborn")
                        .setCol("filteritems")
                        .buildCol()
                )
            }
        }
    }

    /**
     * Builds the card list from one server response. The header cards come first when ignoreHead
     * is false, each only when its source list is non-empty. Then one view model per feed item
     * that has data, typed and filled from that item's widgets.
     */
    private fun parserFindBean(findBean: FindBean, ignoreHead: Boolean = false): List<FindRebornViewModel> {
        val result = mutableListOf<FindRebornViewModel>()

        // Each header list is copied into a new mutable list, so the view model does not share the
        // response's list object.
        if (!ignoreHead) {
            findBean.broadcasts.isNullOrEmpty().takeIf { !it }?.let {
                val bannerHolder = FindRebornViewModel(CARD_ROLL_BROADCASTING)
                bannerHolder.bannerItems = mutableListOf<FindBean.BannerItemBean>().apply {
                    addAll(findBean.broadcasts.orEmpty())
                }
                result.add(bannerHolder)
            }
            findBean.headItems.isNullOrEmpty().takeIf { !it }?.let {
                val headItemsHolder = FindRebornViewModel(CARD_TYPE_1)
                headItemsHolder.headItems = mutableListOf<FindBean.HeadItemsBean>().apply {
                    addAll(findBean.headItems.orEmpty())
                }
                result.add(headItemsHolder)
            }
            findBean.adItems.isNullOrEmpty().takeIf { !it }?.let {
                val adItemsBeanHolder = FindRebornViewModel(CARD_TYPE_AD)
                adItemsBeanHolder.adItems = mutableListOf<FindBean.HeadItemsBean>().apply {
                    addAll(findBean.adItems.orEmpty())
                }
                result.add(adItemsBeanHolder)
            }
            findBean.filterConf.isNullOrEmpty().takeIf { !it }?.let {
                val filterConfHolder = FindRebornViewModel(FIND_FILTER)
                filterConfHolder.filterConf = mutableListOf<FindBean.FilterConfBean>().apply {
                    addAll(findBean.filterConf.orEmpty())
                }
                result.add(filterConfHolder)
            }
        }

        findBean.feedsItems?.let {
            for (feedsItem in it) {
                // Card type mapping: data type 1 becomes 4 when cardStatus is 0 and 5 otherwise,
                // type 4 becomes 6, and every other type becomes 0.
                feedsItem.data?.let { dataBean ->
                    val viewModel = when (dataBean.type) {
                        1 -> {
                            if (dataBean.cardStatus == 0) {
                                FindRebornViewModel(4)
                            } else {
                                FindRebornViewModel(5)
                            }
                        }
                        4 -> {
                            FindRebornViewModel(6)
                        }
                        else -> {
                            FindRebornViewModel(0)
                        }
                    }
                    result.add(viewModel)
                    // Upvote ids are copied only when upvoteData is present. The resourceType
                    // switch below reads them to pick the tracking data type and id.
                    dataBean.upvoteData?.let {
                        viewModel.resourceType = it.resourceType
                        viewModel.resourceId = it.resourceId
                        viewModel.targetId = it.targetId
                    }
                    viewModel.commentActionUrl = dataBean.commentData?.actionUrl
                    viewModel.forwardData = dataBean.forwardData
                    viewModel.negativeReportList = dataBean.negativeReportList
                    viewModel.type = dataBean.type
                    viewModel.col = dataBean.keyName
                    viewModel.did = dataBean.actionUrl
                    // Tracking fields by resourceType: 1 gives "20" with resourceId, 2 gives "4"
                    // with resourceId, 3 gives "25" with targetId, 4 gives "43" with targetId.
                    // Types 1 and 3 also set abTest to "a" for card type 6, "b" for card type 7,
                    // and empty otherwise.
                    when (viewModel.resourceType) {
                        1 -> {
                            viewModel.spDataType = "20"
                            viewModel.abTest = when (viewModel.cardType) {
                                CARD_TYPE_TOPIC_SIX -> {
                                    "a"
                                }
                                CARD_TYPE_TOPIC_SEVEN -> {
                                    "b"
                                }
                                else -> {
                                    ""
                                }
                            }
                            viewModel.spdid = dataBean.upvoteData?.resourceId?.toString()
                        }
                        2 -> {
                            viewModel.spDataType = "4"
                            viewModel.spdid = dataBean.upvoteData?.resourceId?.toString()
                        }
                        3 -> {
                            viewModel.spDataType = "25"
                            viewModel.abTest = when (viewModel.cardType) {
                                CARD_TYPE_TOPIC_SIX -> {
                                    "a"
                                }
                                CARD_TYPE_TOPIC_SEVEN -> {
                                    "b"
                                }
                                else -> {
                                    ""
                                }
                            }
                            viewModel.spdid = dataBean.upvoteData?.targetId?.toString()
                        }
                        4 -> {
                            viewModel.spDataType = "43"
                            viewModel.spdid = dataBean.upvoteData?.targetId?.toString()
                        }
                    }
                    // For data type 1, picks one operational activity from the widgets of type 9
                    // and overrides the card's content and tracking with it. The result is true
                    // only when the chosen widget had data; otherwise it is null and the normal
                    // widget parsing below runs.
                    var hadFeatureOp =
                            if (feedsItem.data?.type == 1) {
                                val operationalActivityItems: MutableList<FindBean.FeedsItemsBean.WidgetsBean> = mutableListOf()
                                feedsItem.widgets?.forEach { widgetsBean ->
                                    if (widgetsBean.type == 9) {
                                        operationalActivityItems.add(widgetsBean)
                                    }
                                }

                                operationalActivityItems.isEmpty().takeIf { !it }?.let {
                                    // The widget is chosen by the stored rotation counter modulo
                                    // the number of type-9 widgets. For example, counter 7 with 3
                                    // widgets picks index 1. Each first-page refresh advances the
                                    // counter, so the activity shown rotates.
                                    val position = QDConfig.getInstance().GetSettingLong("FindOperationPosition", 0L).toInt() % operationalActivityItems.size
                                    operationalActivityItems[position].data?.let { operationalActivityDataBean ->
                                        operationalActivityDataBean.backImage?.let { imageUrl ->
                                            if (!imageUrl.isBlank()) {
                                                viewModel.imageUrls = listOf(imageUrl)
                                            }
                                        }
                                        viewModel.title = operationalActivityDataBean.title
                                        viewModel.actionUrl = operationalActivityDataBean.actionUrl
                                        viewModel.subTitle = operationalActivityDataBean.desc
                                        viewModel.tag = operationalActivityDataBean.tip
                                        viewModel.tagIconUrl = operationalActivityDataBean.tipImage
                                        viewModel.linkText = operationalActivityDataBean.actionTip
                                        viewModel.linkUrl = operationalActivityDataBean.tipActionUrl
                                        viewModel.imageWidth = operationalActivityDataBean.width
                                        viewModel.imageHeight = operationalActivityDataBean.height
                                        viewModel.wideOperationImageUrl = operationalActivityDataBean.wideImage

                                        viewModel.ex1 = operationalActivityDataBean.statId
                                        viewModel.ex2 = "$filterType"
                                        viewModel.spDataType = "42"
                                        viewModel.spdid = operationalActivityDataBean.id
                                        viewModel.did = operationalActivityDataBean.actionUrl
                                        true
                                    }
                                }
                            } else null

                    // Normal widget parsing. Widgets are read in order and later ones overwrite
                    // earlier ones, so the last image-bearing widget decides images. Type 1 sets
                    // the title, 2 the tag, 4 the author and counts, 5 the post text, 6 a single
                    // image, 7 book covers, and 10 media.
                    if (hadFeatureOp != true) {
                        var images: List<String>? = null
                        var bookIds: List<String>? = null
                        feedsItem.widgets?.forEach { widget ->
                            when (widget.type) {
                                1 -> {
                                    viewModel.title = widget.data?.text
                                }
                                2 -> {
                                    viewModel.tag = widget.data?.text
                                    viewModel.tagIconUrl = widget.data?.imageUrl
                                }
                                4 -> {
                                    widget.data?.let {
                                        viewModel.likeCount = it.likeCount
                                        viewModel.likeStatus = it.upvoteStatus
                                        viewModel.userId = it.userId
                                        viewModel.userIcon = it.userIcon
                                        viewModel.userName = it.nickName
                                        viewModel.commentCount = it.commentCount
                                    }
                                }
                                5 -> {
                                    viewModel.postContent = widget.data?.text
                                    widget.data?.let {
                                        viewModel.backgroundStyle = it.backGroundStyle
                                    }
                                }
                                6 -> {
                                    widget.data?.imageUrl?.let { imageUrl ->
                                        images = listOf(imageUrl)
                                    }
                                    widget.data?.let {
                                        viewModel.imageWidth = it.width
                                        viewModel.imageHeight = it.height
                                    }
                                }
                                7 -> {
                                    val coverUrls = mutableListOf<String>()
                                    images = coverUrls
                                    widget.data?.bookIds?.forEach { bookId ->
                                        try {
                                            // A book id that is not a number is logged and gets no
                                            // cover, while bookIds below still keeps every id as
                                            // given.
                                            val coverUrl = BookCoverUtil.getCoverUrl(bookId.toLong(), QDBookType.TEXT.value)
                                            coverUrls.add(coverUrl)
                                        } catch (ex: NumberFormatException) {
                                            Logger.w(TAG, "Book list id illegal:$bookId")
                                        }
                                    }
                                    bookIds = widget.data?.bookIds?.toList()
                                }
                                // The preview image prefers gifUrl, then image, then imageUrl, and
                                // mediaType defaults to 0 when the widget has no data.
                                10 -> {
                                    val imageUrl = widget.data?.gifUrl ?: widget.data?.image ?: widget.data?.imageUrl
                                    viewModel.mediaType = widget.data?.type ?: 0
                                    viewModel.mediaUrl = widget.data?.mediaUrl
                                    if (imageUrl != null) {
                                        images = listOf(imageUrl)
                                    }
                                    widget.data?.let {
                                        viewModel.imageWidth = it.width
                                        viewModel.imageHeight = it.height
                                    }
                                }
                            }
                        }

                        // Assigned after the loop so the last image-bearing widget's list is used.
                        // Cards without one get null images.
                        viewModel.imageUrls = images
                        viewModel.bookIDs = bookIds
                        viewModel.actionUrl = feedsItem.data?.actionUrl
                    }
                }
            }
        }

        return result
    }

    /**
     * Builds the paged shortcut grid from the first head card, ten items per page. Each page gets
     * its own RecyclerView, column count, spacing and page height, and the pages are then bound to
     * the ViewPager.
     */
    private fun parserFunctionalArea(list: List<FindRebornViewModel>) {
        headItems = null
        for (model in list) {
            if (model.cardType == CARD_TYPE_1) {
                headItems = model.headItems
                break
            }
        }

        val count = headItems?.size ?: 0
        // pageCount is the index of the last page. For example, 13 items give (13 - 1) / 10 = 1,
        // so two pages of 10 and 3, and 10 items give 0, so one page. With items, the top function
        // layout is shown with 10dp bottom padding.
        val pageCount = if (count > 0) {
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).setVisible(true)
            requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).setPadding(
                    requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).paddingLeft,
                    requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).paddingTop,
                    requireView().findViewById<QDUIRoundLinearLayout>(ViewIds.layTopFunction).paddingRight,
                    DensityUtil.dpToPx(10f).toInt()
            )
            (count - 1) / 10
        } else {
            0
        }
        // The dot indicator is shown only when there is more than one page, and it is set up for
        // pageCount + 1 pages starting at 0.
        if (pageCount > 0) {
            requireView().findViewById<View>(ViewIds.leadingPointView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(ViewIds.leadingPointView).visibility = View.GONE
        }
        requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).setColors(R.color.zm, R.color.a24)
        requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).setUnRadius(3)
        requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).setLineSize(12, 6)
        requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).setup(0, pageCount + 1)
        requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).setPosition(0)
        requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).requestLayout()
        mViewList = ArrayList<View>()
        // The loop includes pageCount, so for 23 items it builds pages 0, 1 and 2 with 10, 10 and
        // 3 items.
        for (i in 0..pageCount) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_find_header, null)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            //每页个数
            var perPageCount = 0
            // A page that can be filled holds 10 items; the last partial page holds count % 10.
            // With no items this gives 0, so one empty page is still built.
            perPageCount = if (count >= (i + 1) * 10) {
                10
            } else {
                count % 10
            }
            // Page heights: up to five items (one row) get 82dp when there are several pages and
            // 74dp for a single page; more than five items (two rows) get 158dp.
            if (perPageCount <= 5) {
                if (pageCount > 0) {
                    requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).setPageHeight(i, 82.intToPixels())
                } else {
                    requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).setPageHeight(i, 74.intToPixels())
                }

            } else {
                requireView().findViewById<CustomHeightViewPager>(ViewIds.viewPager).setPageHeight(i, 158.intToPixels())
            }
            // A first page with fewer than five items spreads them over that many columns, at
            // least 1 so an empty page stays valid. Every other page uses 5 columns, so a short
            // last page lines up with the page before it.
            if (i == 0 && perPageCount < 5) {
                recyclerView.layoutManager = GridLayoutManager(context, perPageCount.coerceAtLeast(1))
            } else {
                recyclerView.layoutManager = GridLayoutManager(context, 5)
            }
            //最终列数，item宽度
            val oneLineCount = if (i > 0) 5 else if (perPageCount > 5) 5 else perPageCount
            //全屏宽-左右padding
            val allWidth = ScreenUtil.getScreenWidth() - recyclerView.paddingLeft - recyclerView.paddingRight
            //总宽度-所有item的宽度，除以间隙个数，得到间隙部分的宽度
            val itemWidth = 64.intToPixels()
            // Gap between columns = (width inside the padding - columns × 64dp) / (columns - 1).
            // For example, on a 1080px screen with no padding at density 3, five 192px items leave
            // 120px, so gaps are 30px. One or zero columns get no gap.
            val spaceDistance = if (oneLineCount > 1) {
                (allWidth - oneLineCount * itemWidth) / (oneLineCount - 1)
            } else {
                0
            }

            recyclerView.addItemDecoration(GridSpacingDecoration(oneLineCount, spaceDistance))
            headItems?.let {
                // The slice is bound only when it fits inside headItems, so an empty page gets no
                // adapter.
                if ((i * 10 + perPageCount) <= it.size) {
                    val subData = it.subList(i * 10, i * 10 + perPageCount)
                    recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                        override fun getItemCount(): Int = subData.size

                        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_find_head_child, parent, false)
                            return object : RecyclerView.ViewHolder(itemView) {}
                        }

                        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                            val item = subData[position]
                            // Positions are converted back to indexes in the whole head list, so
                            // red-point tracking reports the same position on every page.
                            val itemIndex = i * 10 + position
                            holder.itemView.findViewById<TextView>(R.id.tvName).text = item.showName
                            Glide.with(holder.itemView.context)
                                    .load(item.iconUrl)
                                    .into(holder.itemView.findViewById<ImageView>(R.id.ivIcon))
                            holder.itemView.findViewById<View>(R.id.redPoint).visibility =
                                    if (isShowRedPoint(item)) View.VISIBLE else View.GONE
                            // A tap opens the item's link. If its red point was pending, the tap
                            // also tracks it, stores the new version and the game-center keys,
                            // rebinds this cell so the dot disappears, and refreshes the main tab
                            // badge.
                            holder.itemView.setOnClickListener {
                                ActionUrlProcess.process(context, Uri.parse(item.actionUrl))
                                if (isShowRedPoint(item)) {
                                    redDotClickTracker(itemIndex, item.actionUrl, item.keyName)
                                    setRedPoint(item)
                                    clickGameRedPoint(item)
                                    notifyItemChanged(position)
                                    checkMainRedPoint(headItems, adItems)
                                }
                            }
                        }
                    }
                }
            }
            mViewList?.add(view)
        }
        initViewPager()
    }

    /**
     * Reports a red-point click with the item's position, its action URL as the data id, and the
     * given button name.
     */
    internal fun redDotClickTracker(position: Int, did: String?, btn: String?) {
        AutoTracker.trackEvent(AutoTrackerItem.Builder()
                .setPn("FindFragmentReborn")
                .setCol("redpoint")
                .setPos("$position")
                .setSpdt("5")
                .setSpdid(did)
                .setBtn(btn)
                .buildClick()
        )
    }

    /**
     * Reports a red-point impression with the item's position and its action URL.
     */
    private fun redDotShowTracker(position: Int, did: String?) {
        AutoTracker.trackImpression(AutoTrackerItem.Builder()
                .setPn("FindFragmentReborn")
                .setCol("redpoint")
                .setPos("$position")
                .setSpdt("5")
                .setSpdid(did)
                .buildCol()
        )
    }

    /**
     * Rebuilds the three activity card slots from adItems. All slots are hidden first, then the
     * first three items fill slots one to three. Each item, including any past the third, sends an
     * "allactivity" impression, and one more summary impression follows after the loop.
     */
    private fun refreshADArea() {
        context?.let { fContext ->
            hideThree()
            adItems?.let {
                for ((index, adItemsBean) in it.withIndex()) {
                    // Card titles over five characters are cut to five followed by "..." (for
                    // example "ABCDEFG" becomes "ABCDE..."). Subtitles are cut the same way after
                    // six characters.
                    var ctShowName = adItemsBean.showName
                    adItemsBean.showName?.let {
                        if (it.length > 5) {
                            ctShowName = it.substring(0, 5) + "..."
                        }
                    }
                    val rotateList = adItemsBean.rotateTitleList
                    var ctSubTitle = adItemsBean.subTitle
                    adItemsBean.subTitle?.let {
                        if (it.length > 6) {
                            ctSubTitle = it.substring(0, 6) + "..."
                        }
                    }
                    addShadow()
                    // Only the first item makes the whole ad layout visible. Slots two and three
                    // depend on the first one having done so.
                    if (index == 0) {
                        requireView().findViewById<ConstraintLayout>(ViewIds.ad_layout).visibility = View.VISIBLE
                        showAdOne()
                        requireView().findViewById<TextView>(ViewIds.ad_one_title_tv).text = ctShowName
                        val tvSub = requireView().findViewById<TextView>(ViewIds.ad_one_sub_tv)
                        val tvSubSub = requireView().findViewById<TextView>(ViewIds.ad_one_sub_tv_sub)
                        val adOneTag = requireView().findViewById<QDUITagView>(ViewIds.ad_tag_one)
                        val adOneDot = requireView().findViewById<View>(ViewIds.ad_one_red_dot)
                        solveADDotAndAnimation(rotateList, ctSubTitle, adItemsBean, index, tvSub, tvSubSub, adOneTag, adOneDot)
                        // Without a subIconUrl, the slot uses a skin-dependent local drawable and
                        // hides the network background. With one, the image is loaded with
                        // raw-data disk caching, no memory cache, and a 12dp rounded border styled
                        // for the skin.
                        if (adItemsBean.subIconUrl.isNullOrEmpty()) {
                            requireView().findViewById<View>(ViewIds.ad_one_local_bg).background =
                                    SkinManager2.getInstance().getDrawable(if (SkinManager2.getInstance().isDarkSkin) R.drawable.ci else R.drawable.fu)
                            requireView().findViewById<FusionImageView>(ViewIds.ad_one_bg).visibility = View.INVISIBLE
                        } else {
                            Glide.with(fContext)
                                    .load(adItemsBean.subIconUrl)
                                    .apply(RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .skipMemoryCache(true)
                                            .transform(RoundCornerBorderTransform(12.intToPixels(), 12.intToPixels(), 12.intToPixels(), 12.intToPixels(), borderWithPx, getColorInt(fContext)))
                                    ).into(FusionImageViewTarget(requireView().findViewById<FusionImageView>(ViewIds.ad_one_bg)))
                            requireView().findViewById<View>(ViewIds.ad_one_local_bg).background =
                                    SkinManager2.getInstance().getDrawable(if (SkinManager2.getInstance().isDarkSkin) R.drawable.ci else R.drawable.g0)
                        }
                        Glide.with(fContext)
                                .load(adItemsBean.iconUrl)
                                .into(FusionImageViewTarget(requireView().findViewById<FusionImageView>(ViewIds.ad_one_icon)))
                        // The tap handler is set on the slot's shadow card, because that view sits
                        // on top of the slot. It opens the link and reports the ad click; for a
                        // pending red point it also stores the version and refreshes the badge.
                        requireView().findViewById<TextView>(ViewIds.ad_one_shadow_card).setOnClickListener {
                            ActionUrlProcess.process(fContext, Uri.parse(adItemsBean.actionUrl))
                            adAutoTrackerClick(adItemsBean)
                            if (isShowRedPoint(adItemsBean)) {
                                redDotClickTracker(index, adItemsBean.actionUrl, adItemsBean.keyName)
                                setRedPoint(adItemsBean)
                                clickGameRedPoint(adItemsBean)
                                checkMainRedPoint(headItems, adItems)
                            }
                        }
                    }

                    // Second slot, filled the same way as the first from the item at index 1.
                    if (index == 1) {
                        showAdTwo()
                        requireView().findViewById<TextView>(ViewIds.ad_two_title_tv).text = ctShowName
                        val tvSub = requireView().findViewById<TextView>(ViewIds.ad_two_sub_tv)
                        val tvSubSub = requireView().findViewById<TextView>(ViewIds.ad_two_sub_tv_sub)
                        val adTwoTag = requireView().findViewById<QDUITagView>(ViewIds.ad_tag_two)
                        val adTwoDot = requireView().findViewById<View>(ViewIds.ad_two_red_dot)
                        solveADDotAndAnimation(rotateList, ctSubTitle, adItemsBean, index, tvSub, tvSubSub, adTwoTag, adTwoDot)
                        if (adItemsBean.subIconUrl.isNullOrEmpty()) {
                            requireView().findViewById<View>(ViewIds.ad_two_local_bg).background =
                                    SkinManager2.getInstance().getDrawable(if (SkinManager2.getInstance().isDarkSkin) R.drawable.ci else R.drawable.fu)
                            requireView().findViewById<FusionImageView>(ViewIds.ad_two_bg).visibility = View.INVISIBLE
                        } else {
                            Glide.with(fContext)
                                    .load(adItemsBean.subIconUrl)
                                    .apply(RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .skipMemoryCache(true)
                                            .transform(RoundCornerBorderTransform(12.intToPixels(), 12.intToPixels(), 12.intToPixels(), 12.intToPixels(), borderWithPx, getColorInt(fContext)))
                                    ).into(FusionImageViewTarget(requireView().findViewById<FusionImageView>(ViewIds.ad_two_bg)))
                            requireView().findViewById<View>(ViewIds.ad_two_local_bg).background =
                                    SkinManager2.getInstance().getDrawable(if (SkinManager2.getInstance().isDarkSkin) R.drawable.ci else R.drawable.g0)
                        }
                        Glide.with(fContext)
                                .load(adItemsBean.iconUrl)
                                .into(FusionImageViewTarget(requireView().findViewById<FusionImageView>(ViewIds.ad_two_icon)))
                        requireView().findViewById<TextView>(ViewIds.ad_two_shadow_card).setOnClickListener {
                            ActionUrlProcess.process(fContext, Uri.parse(adItemsBean.actionUrl))
                            adAutoTrackerClick(adItemsBean)
                            if (isShowRedPoint(adItemsBean)) {
                                redDotClickTracker(index, adItemsBean.actionUrl, adItemsBean.keyName)
                                setRedPoint(adItemsBean)
                                clickGameRedPoint(adItemsBean)
                                checkMainRedPoint(headItems, adItems)
                            }
                        }
                    }

                    // Third slot, filled the same way from the item at index 2.
                    if (index == 2) {
                        showAdThree()
                        requireView().findViewById<TextView>(ViewIds.ad_three_title_tv).text = ctShowName
                        val tvSub = requireView().findViewById<TextView>(ViewIds.ad_three_sub_tv)
                        val tvSubSub = requireView().findViewById<TextView>(ViewIds.ad_three_sub_tv_sub)
                        val adThreeTag = requireView().findViewById<QDUITagView>(ViewIds.ad_tag_three)
                        val adThreeDot = requireView().findViewById<View>(ViewIds.ad_three_red_dot)
                        solveADDotAndAnimation(rotateList, ctSubTitle, adItemsBean, index, tvSub, tvSubSub, adThreeTag, adThreeDot)
                        if (adItemsBean.subIconUrl.isNullOrEmpty()) {
                            requireView().findViewById<View>(ViewIds.ad_three_local_bg).background =
                                    SkinManager2.getInstance().getDrawable(if (SkinManager2.getInstance().isDarkSkin) R.drawable.ci else R.drawable.fu)
                            requireView().findViewById<FusionImageView>(ViewIds.ad_three_bg).visibility = View.INVISIBLE
                        } else {
                            Glide.with(fContext)
                                    .load(adItemsBean.subIconUrl)
                                    .apply(RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .skipMemoryCache(true)
                                            .transform(RoundCornerBorderTransform(12.intToPixels(), 12.intToPixels(), 12.intToPixels(), 12.intToPixels(), borderWithPx, getColorInt(fContext)))
                                    ).into(FusionImageViewTarget(requireView().findViewById<FusionImageView>(ViewIds.ad_three_bg)))
                            requireView().findViewById<View>(ViewIds.ad_three_local_bg).background =
                                    SkinManager2.getInstance().getDrawable(if (SkinManager2.getInstance().isDarkSkin) R.drawable.ci else R.drawable.g0)
                        }

                        Glide.with(fContext)
                                .load(adItemsBean.iconUrl)
                                .into(FusionImageViewTarget(requireView().findViewById<FusionImageView>(ViewIds.ad_three_icon)))
                        requireView().findViewById<TextView>(ViewIds.ad_three_shadow_card).setOnClickListener {
                            ActionUrlProcess.process(fContext, Uri.parse(adItemsBean.actionUrl))
                            adAutoTrackerClick(adItemsBean)
                            if (isShowRedPoint(adItemsBean)) {
                                redDotClickTracker(index, adItemsBean.actionUrl, adItemsBean.keyName)
                                setRedPoint(adItemsBean)
                                clickGameRedPoint(adItemsBean)
                                checkMainRedPoint(headItems, adItems)
                            }
                        }
                    }

                    AutoTracker.trackImpression(AutoTrackerItem.Builder()
                            .setPn("FindFragmentReborn")
                            .setCol("allactivity")
                            .setDt("5")
                            .setDid(adItemsBean.actionUrl)
                            .buildCol()
                    )
                }
            }
        }
        // Sent on every call, including when the context is gone or there are no ad items.
        AutoTracker.trackImpression(AutoTrackerItem.Builder()
                .setPn("FindFragmentReborn_tracker")
                .setCol("allactivity")
                .setDt("5")
                .buildCol()
        )
    }

    /**
     * For the game-center item (matched ignoring case), stores the flag value 1 under its
     * game-center point setting.
     */
    private fun setGameRedPoint(item: FindBean.HeadItemsBean) {
        if ("NEW_YOUXIZHONGXIN".equals(item.keyName, true)) {
            QDConfig.getInstance().SetSetting("SettingGameCenterPointNew", "${1}")
        }
    }

    /**
     * Stores the item's pointVersion under "Find_<keyName>" only when it differs from the stored
     * value, which makes isShowRedPoint false until a higher version arrives.
     */
    internal fun setRedPoint(headItemsBean: FindBean.HeadItemsBean) {
        if (headItemsBean.pointVersion != QDConfig.getInstance().GetSetting("Find_${headItemsBean.keyName}", "0").toLong()) {
            QDConfig.getInstance().SetSetting("Find_${headItemsBean.keyName}", "${headItemsBean.pointVersion}")
        }
    }

    /**
     * Shows every view of the first card slot that hideThree set invisible.
     */
    private fun showAdOne() {
        requireView().findViewById<TextView>(ViewIds.ad_one_shadow_card).visibility = View.VISIBLE
        requireView().findViewById<QDUIClipContentFrameLayout>(ViewIds.ad_one_icon_clip).visibility = View.VISIBLE
        requireView().findViewById<FusionImageView>(ViewIds.ad_one_bg).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.ad_one_local_bg).visibility = View.VISIBLE
    }

    private fun showAdThree() {
        requireView().findViewById<TextView>(ViewIds.ad_three_shadow_card).visibility = View.VISIBLE
        requireView().findViewById<QDUIClipContentFrameLayout>(ViewIds.ad_three_icon_clip).visibility = View.VISIBLE
        requireView().findViewById<FusionImageView>(ViewIds.ad_three_bg).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.ad_three_local_bg).visibility = View.VISIBLE
    }

    private fun showAdTwo() {
        requireView().findViewById<TextView>(ViewIds.ad_two_shadow_card).visibility = View.VISIBLE
        requireView().findViewById<QDUIClipContentFrameLayout>(ViewIds.ad_two_icon_clip).visibility = View.VISIBLE
        requireView().findViewById<FusionImageView>(ViewIds.ad_two_bg).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.ad_two_local_bg).visibility = View.VISIBLE
    }

    /**
     * Offers a one-time highlight tip on the layout toggle through the activity's dialog manager.
     * The tip is shown once, then remembered through the FIND_SHOW_LIST_TIP preference, and only
     * when the shared holder's value is 2.
     */
    private fun showNewFeatureTips() {
        if (posUtil.value != 2) {
            return
        }

        val isShow = PreferenceUtils.getBoolean(activity, "FIND_SHOW_LIST_TIP", false)
        if (isLoad && !isShow) {
            // The dialog manager decides when show runs; returning true from show accepts the
            // slot, and dismiss reports false.
            activity!!.dialogManager.add(3000, object : QDDialogManager.ShowAble {
                override fun dismiss(): Boolean = false

                override fun show(tag: String?, onDismissListener: Runnable): Boolean {
                    requireView().findViewById<LinearLayout>(ViewIds.filter).post {
                        if (context != null && activity != null) {
                            // The flag is stored when the tip is shown, so the tip never appears
                            // again even if the user ignores it.
                            PreferenceUtils.setBoolean(activity, "FIND_SHOW_LIST_TIP", true)
                            val location = IntArray(2)
                            requireView().findViewById<LinearLayout>(ViewIds.filter).getLocationOnScreen(location)
                            // The highlight rectangle sits around the toggle's center: 6dp to the
                            // left, 10dp to the right, and 8dp above and below.
                            val left = location[0] + requireView().findViewById<LinearLayout>(ViewIds.filter).measuredWidth / 2 - DensityUtil.dpToPx(6f).toInt()
                            val top = location[1] + requireView().findViewById<LinearLayout>(ViewIds.filter).measuredHeight / 2 - DensityUtil.dpToPx(8f).toInt()
                            val right = location[0] + requireView().findViewById<LinearLayout>(ViewIds.filter).measuredWidth / 2 + DensityUtil.dpToPx(10f).toInt()
                            val bottom = location[1] + requireView().findViewById<LinearLayout>(ViewIds.filter).measuredHeight / 2 + DensityUtil.dpToPx(8f).toInt()
                            QDChapterAdvanceGuideHelpDialog(activity,
                                    RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()),
                                    "发现广场支持切换\n列表模式啦~"
                            ).run {
                                setLeftOffset(140f)
                                setDismissListener(object : QDChapterAdvanceGuideHelpDialog.GuideDismissListener {
                                    override fun onHighlightClicked() {
                                        // Tapping the highlighted area switches the layout mode,
                                        // but only while the feed view still exists.
                                        if (this@FindFragmentReborn.view?.findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout) != null) {
                                            checkListOrWaterfall()
                                        }
                                    }
                                })
                                show()
                            }
                        }
                    }

                    return true
                }

            })
        }
    }

    /**
     * Sets up one card's subtitle and badge. More than one rotating title starts the carousel from
     * index 0, and otherwise a static truncated subtitle is shown. A pending red point shows an
     * animated tag when the item has pointDesc, or a plain dot otherwise.
     */
    private fun solveADDotAndAnimation(rotateList: List<String>?, ctSubTitle: String?, adItemsBean: FindBean.HeadItemsBean,
                                       index: Int, tvSub: TextView, tvSubSub: TextView, adOneTag: QDUITagView, adOneDot: View) {
        if (rotateList != null && rotateList.size > 1) {
            tvSubSub.visibility = View.VISIBLE
            animateTwoTv(tvSub, tvSubSub, rotateList, 0)
        } else {
            tvSubSub.visibility = View.GONE
            tvSub.text = ctSubTitle
        }
        val showTag = isShowTag(adItemsBean)
        val showDot = isShowRedPoint(adItemsBean)
        // Visibility table: a pending point with text shows the tag only, a pending point without
        // text shows the dot only, and no pending point shows neither.
        adOneTag.visibility = if (showDot && showTag) View.VISIBLE else View.GONE
        adOneDot.visibility = if (showDot && !showTag) View.VISIBLE else View.GONE
        // Only the plain-dot case reports a red-point impression and sets the game-center flag.
        // The tag case only animates.
        if (isShowRedPoint(adItemsBean)) {
            if (showTag) {
                adOneTag.text = adItemsBean.pointDesc
                animateTagView(adOneTag)
            } else {
                redDotShowTracker(index, adItemsBean.actionUrl)
                setGameRedPoint(adItemsBean)
            }
        }
    }

    /**
     * Resets the page indicator's colors for the current skin and requests a new layout.
     */
    private fun updateBackgroundMask() {
        requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).setColors(R.color.zm, R.color.a24)
        requireView().findViewById<FindLeadingPointView>(ViewIds.leadingPointView).requestLayout()
    }

    /**
     * Releases the feed adapter and stops the carousel so its animators do not keep updating views
     * of a destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter.onRelease()
        currentInAnimation?.cancel()
        currentOutAnimation?.cancel()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        AppClickTracker.trackItemClick(parent, view, position)
    }

    /**
     * After a skin change, it rebuilds the ad slots (shadows, borders and local backgrounds depend
     * on the skin), rebinds every feed card, and lets the filter chips restyle themselves.
     */
    override fun onSkinChange() {
        super.onSkinChange()
        updateBackgroundMask()
        if (!adItems.isNullOrEmpty()) {
            refreshADArea()
        }
        mAdapter.notifyDataSetChanged()
        view?.findViewById<FindFilterModuleView>(ViewIds.tagModuleView)?.onSkinChange()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

    }
    /**
     * Sets up the views and starts the first load. SmartRefreshLayout handles pull-to-refresh with
     * a custom header, while QDSuperRefreshLayout has its own refresh turned off and only handles
     * load-more and the loading, empty and error states.
     */
    override fun onViewInject(paramView: View?) {
        requireView().findViewById<SmartRefreshLayout>(ViewIds.swipeRefreshLayout).apply {
            setHeaderHeight(90f)
            setEnableLoadMore(false)
            setHeaderMaxDragRate(2f)
            val header = QDRefreshHeader(context, 1).apply {
                setSpinnerStyle(SpinnerStyle.Scale)
            }
            setRefreshHeader(header)
            setOnMultiPurposeListener(object : OnMultiPurposeListener {
                // Pull-to-refresh resets the cursor to 0, so the first page and all header areas
                // are reloaded.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mCurPos = 0
                    fetchData(mCurPos, showLoading = false, isRefresh = true)
                }
            })
        }
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).run {
            setRefreshEnable(false)
            (qdRecycleView.itemAnimator)?.changeDuration = 0
            // The staggered manager set here is replaced right away by chooseAdapterType,
            // according to the saved filterType.
            setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
            // The saved mode is read per user; a missing value means waterfall (0), which gets 8dp
            // side padding.
            filterType = PreferenceUtils.getInt(context, "${QDUserManager.getInstance().getUserId()}_filter", 0)
            val paddingSide = if (filterType == 0) DensityUtil.dpToPx(8f).toInt() else 0
            setPadding(paddingSide, paddingTop, paddingSide, paddingBottom)
            chooseAdapterType()
            setLoadMoreEnable(true)
            setCheckEmpty(false)
            // Load-more continues from the cursor the last successful response returned, without
            // rebuilding the header.
            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
                override fun loadMore() {
                    fetchData(mCurPos, showLoading = false, isRefresh = false)
                }
            })
            setOnRefreshListener {
                fetchData(mCurPos, showLoading = false, isRefresh = true)
            }
        }
        // Scrolling more than 20dp in one step down or up tells the parent fragment to toggle its
        // add-view animation. The parent fragment is cast to FindTabFragment, so this fragment
        // must be hosted by one.
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).qdRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > CommonUtils.dpToPxIntWithContext(context, 20)) {
                    (parentFragment as FindTabFragment).toggleAddViewAnim(true)
                } else if (dy < -CommonUtils.dpToPxIntWithContext(context, 20)) {
                    (parentFragment as FindTabFragment).toggleAddViewAnim(false)
                }
            }
        })
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).qdRecycleView.addOnScrollListener(mImpressionListener)
        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setOnQDScrollListener(this)
        // The first load shows the loading state and counts as a refresh, so it also builds the
        // header areas and may offer the layout tip.
        fetchData(mCurPos, showLoading = true, isRefresh = true)
        requireView().findViewById<LinearLayout>(ViewIds.filter).setOnClickListener {
            checkListOrWaterfall()
            AppClickTracker.trackViewClick(it)
        }
    }

    /**
     * Reports the feed items currently on screen whenever visibility changes, and sends a page
     * impression when the page becomes visible.
     */
    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        super.onVisibilityChangedToUser(isVisibleToUser)

        mImpressionListener.reportVisibleItems(requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).qdRecycleView)

        if (isVisibleToUser) {
            AutoTracker.trackAction(PageImpressionAction.create(TAG, mapOf()))
        }
    }

    /**
     * Reloads from position 0, optionally jumping the feed to the top first.
     */
    fun reloadData(scrollTop: Boolean = false) {
        if (scrollTop) {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).qdRecycleView.scrollToPosition(0)
        }
        // The header areas are rebuilt only when the ad layout is hidden. When activity cards are
        // showing, only the feed list is replaced.
        val isRefresh =
                requireView().findViewById<ConstraintLayout>(ViewIds.ad_layout).visibility == View.GONE
        fetchData(0, false, isRefresh)
    }

    override fun getLayoutId(): Int = R.layout.fragment_find

    /**
     * Header card types (101 activity cards, 102 filter chips, 103 broadcast banner) exist only
     * inside the parsed list and are removed before the feed adapter. 1 marks the shortcut card,
     * and 6 and 7 are the feed card types that select the abTest value.
     */
    companion object {
        private const val CARD_ROLL_BROADCASTING = 103
        private const val CARD_TYPE_AD = 101
        private const val CARD_TYPE_TOPIC_SIX = 6
        private const val CARD_TYPE_TOPIC_SEVEN = 7
        private const val CARD_TYPE_1 = 1
        private const val FIND_FILTER = 102
    }
}
