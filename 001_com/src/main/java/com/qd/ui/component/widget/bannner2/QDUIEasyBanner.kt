/*
 * Shows a paged banner built on a ViewPager2 whose adapter wraps a BasePagerAdapter. When looping,
 * it adds copies of edge pages before and after the real ones so the pager can scroll past either
 * end. Every position the pager reports is mapped back to a real page index by toRealPosition
 * before it reaches the page-change callback, the indicator or the bound views. When the pager
 * lands on or is dragged from a copy, the code jumps without animation to the matching real
 * position, and suppressPageChange makes the listener skip that duplicate selection. A posted
 * Runnable advances one page per waitInterval; it stops on touch down and detach and restarts on
 * touch up and attach, while the internal RecyclerView's layout manager is swapped through
 * reflection for one with its own smooth-scroll duration.
 */
package com.qd.ui.component.widget.bannner2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.resources.StyleableRes
import com.qd.ui.component.widget.bannner2.adapter.BasePagerAdapter
import com.qd.ui.component.widget.bannner2.indicator.IndicatorController
import com.qd.ui.component.widget.bannner2.transformer.OverlapSliderTransformer
import com.qd.ui.component.widget.bannner2.transformer.ScalePageTransformer
import com.tencent.matrix.trace.core.AppMethodBeat
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.math.abs

class QDUIEasyBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Values accepted by setBannerStyle and the page_style attribute; the when there treats any
     * value other than 1 or 2 as the single style.
     */
    private companion object {
        const val BANNER_STYLE_SINGLE = 0
        const val BANNER_STYLE_MULTI = 1
        const val BANNER_STYLE_MULTI_NONE_CLIP = 2
    }

    /**
     * Marker for Ints meant to hold one of the style constants; with source retention it adds no
     * runtime check.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PageStyle

    /**
     * 轮播容器
     */
    var viewPager: ViewPager2 = ViewPager2(context)
        private set

    /**
     * page改变监听
     */
    private var changeCallback: BannerPageChangeListener? = null

    /**
     * page包装处理的适配器
     */
    private lateinit var wrapAdapter: WrapPagerAdapter

    /**
     * 指示器
     */
    private var indicator: IndicatorController? = null

    /**
     * 自动轮播任务
     */
    private lateinit var autoScrollTask: Runnable

    /**
     * 自动轮播标志位
     */
    private var taskPosted = false

    /**
     * 组合的page变换
     */
    private var compositeTransformer: CompositePageTransformer? = null

    /**
     * 抑制轮播的page变化
     */
    private var suppressPageChange = false

    /**
     * 每页停留的时长 默认4s
     */
    var waitInterval = 4000

    /**
     * 自动滚动的时长 默认1s
     */
    var scrollInterval = 1000

    /**
     * 是否自动轮播
     */
    private var autoPlay = true

    /**
     * 是否无限滚动 默认true
     */
    private var loop = true

    /**
     * 缩放比率 默认不缩放
     */
    private var pageScale = 1.0F

    /**
     * 是否允许滑动切换 默认true
     */
    private var canScroll = true

    /**
     * 填充的个数 如果为开启无限滚动 默认为2 可保证滚动丝滑
     */
    private var loopPadding = 2

    /**
     * [currentPosition]实际起始位置 开启无限滚动后[loopOffset] = [loopPadding] / 2
     */
    private var loopOffset = 1

    /**
     * [currentPosition]当前页面的位置 + [loopOffset]
     */
    private var currentPosition = 0

    /**
     * 触摸距离
     */
    private var touchSlop = 0

    /**
     * 上一次x触摸位置
     */
    private var lastRawX = 0f

    /**
     * 按下时x触摸位置
     */
    private var downRawX = 0f

    /**
     * 上一次y触摸位置
     */
    private var lastRawY = 0f

    /**
     * 按下时y触摸位置
     */
    private var downRawY = 0f

    /**
     * 是否垂直滚动 默认false
     */
    private var vertical = false

    /**
     * 显示样式：默认单页
     */
    @PageStyle
    private var pageStyle = BANNER_STYLE_SINGLE

    /**
     * 相邻页面间距 默认0
     */
    private var pageMargin = 0

    /**
     * 可见边界 默认0
     */
    private var edgeWidth = 0

    /**
     * Properties declared above this block are already initialized when it runs, so the
     * loopPadding and loopOffset set by setBannerStyle survive; dataObserver, declared below, is
     * created afterwards and is first needed when an adapter is registered.
     */
    init {
        val viewConfig = ViewConfiguration.get(context)
        // Half the platform slop, so a drag is recognised early; a slop of 16 px gives 8.
        touchSlop = viewConfig.scaledTouchSlop shr 1
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, StyleableRes.QDUIEasyBanner)
            waitInterval = ta.getInt(StyleableRes.QDUIEasyBanner_qd_easy_banner_wait_interval, waitInterval)
            scrollInterval = ta.getInt(StyleableRes.QDUIEasyBanner_qd_easy_banner_scroll_interval, scrollInterval)
            autoPlay = ta.getBoolean(StyleableRes.QDUIEasyBanner_qd_easy_banner_auto_play, true)
            loop = ta.getBoolean(StyleableRes.QDUIEasyBanner_qd_easy_banner_loop, loop)
            // Attribute value 1 is ViewPager2.ORIENTATION_VERTICAL; any other value keeps the
            // banner horizontal.
            vertical = ta.getInt(StyleableRes.QDUIEasyBanner_qd_easy_banner_orientation, ViewPager2.ORIENTATION_HORIZONTAL) == 1
            pageStyle = ta.getInt(StyleableRes.QDUIEasyBanner_qd_easy_banner_page_style, BANNER_STYLE_SINGLE)
            pageMargin = ta.getDimensionPixelOffset(StyleableRes.QDUIEasyBanner_qd_easy_banner_page_margin, 0)
            edgeWidth = ta.getDimensionPixelOffset(StyleableRes.QDUIEasyBanner_qd_easy_banner_page_edge_width, 0)
            pageScale = ta.getFloat(StyleableRes.QDUIEasyBanner_qd_easy_banner_page_scale, 1.0f)
            canScroll = ta.getBoolean(StyleableRes.QDUIEasyBanner_qd_easy_banner_can_scroll, true)
            ta.recycle()
        }
        // Order matters: setupViewPager creates the adapter and applies the style,
        // replaceLayoutManager then swaps the layout manager of the RecyclerView the pager
        // created, and the auto-scroll task must exist before any startAutoPlay call.
        setupViewPager()
        replaceLayoutManager()
        createAutoScrollTask()
    }

    /**
     * 数据变化监听
     */
    private val dataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        // Every kind of change in the wrapped adapter funnels here and rebuilds the banner at the
        // current real page, since the padding copies and the padded positions depend on the item
        // count.
        override fun onChanged() {
            refreshBanner(getCurrentPager())
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Insertions at any index refresh the banner here.
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }
    }

    /**
     * 创建了自动轮播任务
     */
    private fun createAutoScrollTask() {
        // Each run moves currentPosition one page on and then reposts itself; it does nothing once
        // autoplay is off, there are fewer than two pages, or stopAutoPlay cleared taskPosted.
        autoScrollTask = object : Runnable {
            override fun run() {
                if (isAutoPlayEnabled() && taskPosted) {
                    // Without looping loopOffset is 0, so this is the last real page; the task
                    // returns without reposting, and autoplay stays idle until startAutoPlay runs
                    // again.
                    if (!isLoop() && currentPosition == getRealCount() - 1) return
                    currentPosition++
                    if (currentPosition == getRealCount() + loopOffset + 1 && isLoop()) {
                        // False makes onPageSelected skip this jump, because the copy already
                        // showed the same page and the listener was told about it then.
                        suppressPageChange = false
                        viewPager.setCurrentItem(loopOffset, false)
                        // Posted with no delay because the jump landed on the page already on
                        // screen; the next run relies on onPageSelected having reset
                        // currentPosition to loopOffset.
                        post(autoScrollTask)
                    } else {
                        suppressPageChange = true
                        viewPager.setCurrentItem(currentPosition)
                        postDelayed(autoScrollTask, waitInterval.toLong())
                    }
                }
            }
        }
    }

    /**
     * 创建ViewPager
     */
    private fun setupViewPager() {
        viewPager.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        viewPager.orientation = if (vertical) ViewPager2.ORIENTATION_VERTICAL else ViewPager2.ORIENTATION_HORIZONTAL
        compositeTransformer = CompositePageTransformer()
        viewPager.setPageTransformer(compositeTransformer)
        // The pager reports padded positions; PageChangeListener maps them to real pages before
        // passing them on.
        viewPager.registerOnPageChangeCallback(PageChangeListener())
        wrapAdapter = WrapPagerAdapter()
        viewPager.adapter = wrapAdapter
        // Two pages on each side stay laid out, covering the up to two padding copies at each end
        // and the neighbours shown in the multi styles.
        viewPager.offscreenPageLimit = 2
        addView(viewPager, 0, viewPager.layoutParams)
        // With canScroll false the pager ignores drags, while the auto-scroll task can still move
        // it.
        if (!canScroll) viewPager.isUserInputEnabled = false
        // Runs before replaceLayoutManager, but it only touches the pager's RecyclerView, which
        // that method keeps.
        setBannerStyle(pageStyle)
    }

    /**
     * 更新指示器
     */
    private fun setIndicator(indicatorAble: IndicatorController) {
        indicator = indicatorAble
    }

    /**
     * 替换LayoutManager添加自定义processor
     */
    @SuppressLint("WrongConstant")
    @Suppress("SoonBlockedPrivateApi")
    private fun replaceLayoutManager() {
        //获取ViewPager2的mRecyclerView
        try {
            // ViewPager2 holds its RecyclerView at child index 0.
            val rv = viewPager.getChildAt(0) as RecyclerView
            rv.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            //原LayoutManager
            val lm = rv.layoutManager as LinearLayoutManager
            // The new manager wraps the original so the original's accessibility and
            // extra-layout-space logic keeps being used.
            val bannerLayoutManager = BannerLayoutManager(context, lm)
            rv.run { layoutManager = bannerLayoutManager }
            var rvPrivateField: Field = RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
            rvPrivateField.isAccessible = true
            // Setting a new layout manager detaches the original from the RecyclerView; pointing
            // its field back at rv lets the delegated calls still reach it.
            rvPrivateField[lm] = rv

            // 替换ViewPager2的mLayoutManager
            var lmPrivateField: Field = viewPager.javaClass.getDeclaredField("mLayoutManager")
            lmPrivateField.isAccessible = true
            // ViewPager2 reads this reference for orientation, the current item and scroll
            // offsets; left on the original, it would query a manager that no longer lays out the
            // pages.
            lmPrivateField[viewPager] = bannerLayoutManager

            //替换 ViewPager2 PageTransformerAdapter 的mLayoutManager
            lmPrivateField = viewPager.javaClass.getDeclaredField("mPageTransformerAdapter")
            lmPrivateField.isAccessible = true
            val mPageTransformerAdapter: Any? = lmPrivateField.get(viewPager)
            if (mPageTransformerAdapter != null) {
                lmPrivateField = mPageTransformerAdapter.javaClass.getDeclaredField("mLayoutManager")
                lmPrivateField.isAccessible = true
                // The page transformer helper must see the same manager, so transformers get the
                // positions of children that are actually laid out.
                lmPrivateField.set(mPageTransformerAdapter, bannerLayoutManager)
            }

            //替换 ViewPager2 ScrollEventAdapter 的mLayoutManager
            lmPrivateField = viewPager.javaClass.getDeclaredField("mScrollEventAdapter")
            lmPrivateField.isAccessible = true
            val mScrollEventAdapter: Any? = lmPrivateField.get(viewPager)
            if (mScrollEventAdapter != null) {
                lmPrivateField = mScrollEventAdapter.javaClass.getDeclaredField("mLayoutManager")
                lmPrivateField.isAccessible = true
                // Scroll state and page selection are computed from this reference too.
                lmPrivateField.set(mScrollEventAdapter, bannerLayoutManager)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 滚动到指定位置
     * @param position 滚动页面下标
     * @param smoothScroll 是否平滑滚动
     */
    private fun scrollToPosition(position: Int, smoothScroll: Boolean) {
        // Converts a real index to a padded one; in single style with looping, page 0 becomes
        // position 1.
        currentPosition = position + loopOffset
        // True means the resulting onPageSelected is forwarded to the callback and the indicator.
        suppressPageChange = true
        viewPager.setCurrentItem(currentPosition, smoothScroll)
    }

    /**
     * 刷新banner
     * @param startPos 开始的位置
     */
    private fun refreshBanner(startPos: Int) {
        if (loopOffset == 2) {
            wrapAdapter.notifyDataSetChanged()
        } else {
            wrapAdapter.notifyDataSetChanged()
        }
        // The item count may have changed, so the pager is placed without animation at the padded
        // position of startPos.
        scrollToPosition(startPos, false)
        indicator?.setDotCount(getRealCount())
        if (isAutoPlayEnabled()) {
            startAutoPlay()
        }
    }

    /**
     * 判断是否允许自动滚动
     */
    fun isAutoPlayEnabled(): Boolean = autoPlay && getRealCount() > 1

    /**
     * 设置是否自动轮播
     */
    fun setAutoPlay(autoPlay: Boolean) {
        // Turning autoplay off does not remove the posted task; the task checks isAutoPlayEnabled
        // when it runs and then stops reposting.
        this.autoPlay = autoPlay
        val realCount = getRealCount()
        if (autoPlay && realCount > 1) {
            startAutoPlay()
        }
    }

    /**
     * 开始滚动
     */
    fun startAutoPlay() {
        // Removing first keeps at most one pending task, and every start waits a full waitInterval
        // before the first step.
        stopAutoPlay()
        postDelayed(autoScrollTask, waitInterval.toLong())
        taskPosted = true
    }

    /**
     * 停止滚动
     */
    fun stopAutoPlay() {
        if (taskPosted) {
            removeCallbacks(autoScrollTask)
            taskPosted = false
        }
    }

    /**
     * 触摸事件的分发逻辑
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touch pauses autoplay only when there is something to play and the user can drag; down
        // stops it, and up, cancel or outside restart it with a fresh full interval.
        if (isAutoPlayEnabled()) {
            if (viewPager.isUserInputEnabled) {
                when (ev!!.action) {
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> startAutoPlay()
                    MotionEvent.ACTION_DOWN -> stopAutoPlay()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 获取实际的当前页面
     */
    fun getCurrentPager(): Int {
        // currentPosition is padded; in single style with three pages, position 4 (the copy after
        // the last page) gives (4-1)%3 = 0.
        val toRealPosition = toRealPosition(currentPosition)
        return toRealPosition.coerceAtLeast(0)
    }

    /**
     * 显示后开始自动轮播
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAutoPlayEnabled()) {
            startAutoPlay()
        }
    }

    /**
     * 销毁时停止自动轮播
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isAutoPlayEnabled()) {
            stopAutoPlay()
        }
    }

    /**
     * 布局加载完成后查找指示器
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = childCount
        // Children inflated from XML follow the pager at index 0; if several implement
        // IndicatorController, the last one is kept.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is IndicatorController) {
                setIndicator(child)
            }
        }
    }

    /**
     * 触发滑动事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With scrolling disabled, the banner neither asks the parent to hold off nor intercepts
        // after a drag.
        if (!canScroll) {
            return super.onInterceptTouchEvent(ev)
        }
        val action = ev.action
        if (action == MotionEvent.ACTION_DOWN) {
            lastRawX = ev.rawX
            downRawX = lastRawX
            lastRawY = ev.rawY
            downRawY = lastRawY
        } else if (action == MotionEvent.ACTION_MOVE) {
            lastRawX = ev.rawX
            lastRawY = ev.rawY
            if (viewPager.isUserInputEnabled) {
                val diffX = abs(lastRawX - downRawX)
                val diffY = abs(lastRawY - downRawY)
                // Asks the parent not to intercept once the move along the pager's axis passes the
                // slop and exceeds the cross-axis move. Horizontally with slop 8, dx 10 and dy 4
                // give true, while dx 10 and dy 12 give false.
                val requestDisallow = if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    diffX > touchSlop && diffX > diffY
                } else {
                    diffY > touchSlop && diffY > diffX
                }
                parent.requestDisallowInterceptTouchEvent(requestDisallow)
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Returning true on up or cancel after a move beyond the slop on either axis takes the
            // event from the page, which then gets a cancel instead of completing a click.
            return abs(lastRawX - downRawX) > touchSlop || abs(lastRawY - downRawY) > touchSlop
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 添加变换
     */
    fun addPageTransformer(transformer: ViewPager2.PageTransformer) {
        // Transformers accumulate in the composite and are applied in the order they were added.
        compositeTransformer?.addTransformer(transformer)
    }

    /**
     * 设置banner显示样式
     */
    fun setBannerStyle(@PageStyle style: Int) {
        pageStyle = style

        // Multi styles keep two copies at each end so the peeking neighbours of edge pages have
        // content; with three pages the adapter reports seven items, and real page 0 sits at
        // position 2.
        loopPadding = if (loop) 4 else 0
        loopOffset = if (loop) loopPadding / 2 else 0

        val rv = viewPager.getChildAt(0) as RecyclerView?
        // 边距和缩放
        if (pageMargin > 0) addPageTransformer(MarginPageTransformer(pageMargin))
        // Scaling applies only for a factor strictly between 0 and 1.
        if (pageScale > 0 && pageScale < 1) addPageTransformer(ScalePageTransformer(pageScale))
        when (style) {
            BANNER_STYLE_MULTI -> {
                rv?.clipToPadding = false
            }

            BANNER_STYLE_MULTI_NONE_CLIP -> {
                rv?.clipToPadding = false
                addPageTransformer(OverlapSliderTransformer(if (vertical) ViewPager2.ORIENTATION_VERTICAL else ViewPager2.ORIENTATION_HORIZONTAL, pageScale, 0f, 1f, pageMargin))
            }

            else -> {
                // Single style shows no neighbours, so a nonzero edgeWidth fails here with
                // IllegalStateException.
                check(edgeWidth <= 0) { "if mPageStyle is single_page, mEdgeWidth must be 0!" }
                rv?.clipToPadding = true
                // Single style needs one copy per end: three pages give five items, with position
                // 0 showing page 2 and position 4 showing page 0.
                loopPadding = if (loop) 2 else 0
                loopOffset = if (loop) loopPadding / 2 else 0
            }
        }
        applyPagePadding()
    }

    /**
     * 注册切换的监听
     */
    fun setChangeCallback(changeCallback: BannerPageChangeListener) {
        this.changeCallback = changeCallback
    }

    /**
     * 按滚动方向设置页面边距
     */
    private fun applyPagePadding() {
        // Gives the RecyclerView pageMargin + edgeWidth at both ends of the scroll axis, so margin
        // 8 and edge 24 leave 32 px per side. Neighbours show in that padding when clipToPadding
        // is false, and the cross axis copies the pager's own padding.
        val rv = viewPager.getChildAt(0)
        if (vertical) {
            rv.setPadding(
                viewPager.paddingLeft, pageMargin + edgeWidth,
                viewPager.paddingRight, pageMargin + edgeWidth
            )
        } else {
            rv.setPadding(
                pageMargin + edgeWidth, viewPager.paddingTop,
                pageMargin + edgeWidth, viewPager.paddingBottom
            )
        }
    }

    fun setLoop(b: Boolean) {
        // Only stored; loopPadding and loopOffset are recomputed from it when setBannerStyle runs,
        // while the auto-scroll and drag checks read it directly.
        this.loop = b
    }

    fun isLoop(): Boolean {
        return loop
    }

    /**
     * 设置滚动方向
     */
    fun setOrientation(orientation: Int) {
        // Changes only the pager; vertical, which chose the padding axis and the overlap
        // transformer's orientation, keeps its value.
        viewPager.orientation = orientation
    }

    /**
     * 设置页面适配器 从第一页开始
     */
    fun setPageAdapter(adapter: BasePagerAdapter<*>) {
        bindAdapter(adapter, 0)
    }

    /**
     * 设置页面适配器并滚动到指定位置
     * @param pos 开始的位置
     */
    fun bindAdapter(adapter: BasePagerAdapter<*>, pos: Int) {
        // Registering the same adapter again is ignored, but the banner is still refreshed at pos.
        wrapAdapter.registerAdapter(adapter)
        wrapAdapter.notifyDataSetChanged()
        refreshBanner(pos)
    }

    /**
     * 通知数据变化
     */
    fun notifyDataSetChanged() {
        // Notifies only the wrapper; unlike a change reported by the wrapped adapter, it does not
        // re-place the pager or restart autoplay.
        wrapAdapter.notifyDataSetChanged()
    }

    /**
     * 轮播切换监听
     */
    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // When a drag starts on a padding copy, the pager jumps without animation to the real
            // position with the same content, so the drag has room to continue. Single style with
            // three pages moves 0 to 3 and 4 to 1; multi style moves 1 to 4 and 5 to 2.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                if (currentPosition == loopOffset - 1 && isLoop()) {
                    suppressPageChange = false
                    viewPager.setCurrentItem(getRealCount() + currentPosition, false)
                } else if (currentPosition == getRealCount() + loopOffset && isLoop()) {
                    suppressPageChange = false
                    viewPager.setCurrentItem(loopOffset, false)
                } else {
                    // A drag from a real page lets the next selection be forwarded.
                    suppressPageChange = true
                }
            }

            changeCallback?.onPageScrollStateChanged(state)
            indicator?.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            val realPos = toRealPosition(position)
            changeCallback?.onPageScrolled(realPos, positionOffset, positionOffsetPixels)
            indicator?.onPageScrolled(realPos, positionOffset, positionOffsetPixels)
        }

        @SuppressLint("WrongConstant")
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // With at most one page the padded position is left as scrollToPosition set it.
            if (getRealCount() > 1) {
                currentPosition = position
            }
            // A false flag marks a jump between copies; it is reset here and the selection is not
            // forwarded.
            if (!suppressPageChange) {
                suppressPageChange = true
                return
            }
            val realPos = toRealPosition(position)
            changeCallback?.onPageSelected(realPos)
            // The indicator gets the real item, or null when getValues has no entry at that index.
            indicator?.selectDot(realPos, getRealCount(), wrapAdapter.getItem(realPos))
        }
    }

    /**
     * 轮播的设置
     */
    inner class WrapPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var mAdapter: BasePagerAdapter<*>? = null

        /**
         * A missing adapter or an out-of-range index gives null.
         */
        fun getItem(pos: Int): Any? = mAdapter?.getValues()?.getOrNull(pos)

        fun getRealCount(): Int = mAdapter?.itemCount ?: 0

        override fun getItemCount(): Int {
            // Copies are added only for two or more pages; zero or one page is shown as is.
            return if (getRealCount() <= 1) getRealCount() else getRealCount() + loopPadding
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val adapter = mAdapter ?: throw UnsupportedOperationException("mAdapter can't be null!")
            return adapter.onCreateContentItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Padded positions are bound with the real page's data, so the copies show the same
            // content as their originals.
            mAdapter?.onBindViewHolder(holder, toRealPosition(position))
        }

        override fun getItemId(position: Int): Long {
            return super.getItemId(toRealPosition(position))
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(toRealPosition(position))
        }

        /**
         * Moves the observer from the old adapter to the new one, so only the current adapter's
         * changes refresh the banner.
         */
        fun registerAdapter(adapter: BasePagerAdapter<*>) {
            if (mAdapter == adapter) return
            mAdapter?.unregisterAdapterDataObserver(dataObserver)
            mAdapter = adapter
            adapter.registerAdapterDataObserver(dataObserver)
        }
    }

    /**
     * 实际的位置
     */
    private fun toRealPosition(position: Int): Int {
        // Kotlin's % keeps the dividend's sign, hence the correction below: in single style with
        // three pages, position 0 gives (0-1)%3 = -1, then -1+3 = 2, the last page.
        val realPosition = if (getRealCount() > 1) (position - loopOffset) % getRealCount() else 0
        return if (realPosition < 0) realPosition + getRealCount() else realPosition
    }

    private fun getRealCount(): Int = wrapAdapter.getRealCount()

    /**
     * Built with the original's orientation and not reversed.
     */
    private inner class BannerLayoutManager(context: Context, layoutManager: LinearLayoutManager) : LinearLayoutManager(context, layoutManager.orientation, false) {
        private val delegate: RecyclerView.LayoutManager = layoutManager

        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            try {
                // Looked up on the original's own class; if that class does not declare the
                // method, the exception is printed and extraLayoutSpace stays as passed in.
                val method = delegate.javaClass.getDeclaredMethod(
                    "calculateExtraLayoutSpace", state.javaClass, extraLayoutSpace.javaClass
                )
                method.isAccessible = true
                method.invoke(delegate, state, extraLayoutSpace)
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }

        override fun onInitializeAccessibilityNodeInfo(
            recycler: RecyclerView.Recycler, state: RecyclerView.State, info: AccessibilityNodeInfoCompat
        ) {
            // Accessibility and child-rectangle requests go to the original, which reaches rv
            // through the field set in replaceLayoutManager.
            delegate.onInitializeAccessibilityNodeInfo(recycler, state, info)
        }

        override fun performAccessibilityAction(
            recycler: RecyclerView.Recycler, state: RecyclerView.State, action: Int, args: Bundle?
        ): Boolean {
            return delegate.performAccessibilityAction(recycler, state, action, args)
        }

        override fun requestChildRectangleOnScreen(
            parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean
        ): Boolean {
            return delegate.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
        }

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            // ViewPager2's smooth setCurrentItem reaches this method. The scroller ties its final
            // deceleration to scrollInterval instead of distance, so 1000 ms gives
            // (0.6644*1000).toInt() = 664 ms.
            val scroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateTimeForDeceleration(dx: Int): Int {
                    return (0.6644 * scrollInterval).toInt()
                }
            }
            scroller.targetPosition = position
            startSmoothScroll(scroller)
        }
    }
}
