/*
 * Lays a list of sticker items out as a paged grid inside a ViewPager, with a dot cursor showing
 * the current page. At construction it picks one or two rows from the screen aspect ratio and
 * sizes square cells from the display width. bindData rebuilds every page view up front into
 * stickerPanelViewList, which the inner adapter hands out by position. Thumbnails load only for
 * the page being shown: page 0 right after building, then each page as it is selected. Tapping a
 * cell reports its item through panelItemClick and moves the single selection highlight.
 */
package com.ixlefen.ywimagesticker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.widget.customerview.LeadingPointView
import com.jaltelio.QDReader.repository.entity.StickerAssertItemBean
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.yw.baseutil.dp

import kotlin.math.abs

@SuppressLint("CheckResult")
class StickerPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 元素间距
     */
    private val padding = 8.dp
    /**
     * Reference width-to-height ratio, 360/760 ≈ 0.4737; a screen ratio within 2% of it is snapped
     * to exactly this value before the row count is chosen.
     */
    private val ywRadio = 360f / 760f // 参考宽高比
    private lateinit var stickerVP: ViewPager
    private lateinit var stickerCursor: LeadingPointView
    private lateinit var activity: RxAppCompatActivity
    var panelItemClick: ((StickerAssertItemBean)->Unit)? = null
    private val stickerPanelViewList = mutableListOf<View>()
    private var panelColumnCount = 4 //列数
    private var panelRowCount = 2 //行数
    private var itemWidth = 0
    /**
     * The cell currently highlighted; each click clears it before highlighting the new cell, so at
     * most one cell stays selected.
     */
    internal var lastChooseItem: StickerPanelItemView? = null
    init {
        val ratio = ScreenUtil.getScreenWidth() * 1f / ScreenUtil.getScreenHeight()
        // Example: 1080x2280 gives 0.4737, which snaps and is >= the reference, so 1 row;
        // 1080x2400 gives 0.45, more than 0.0095 below, so 2 rows. Wider screens always get 1 row.
        val finalRatio = if(abs(ywRadio - ratio) <= ywRadio * 0.02) ywRadio else ratio
        panelRowCount = if (finalRatio >= ywRadio) 1 else 2
        // Cell side is the display width minus three paddings, split over 4 columns; the panel
        // height below is 30dp for the cursor strip plus one cell per row.
        itemWidth = (ScreenUtil.getDisplayWidth() - padding * 3)/ panelColumnCount
        val view = TrackingLayoutInflater.from(context).inflate(R.layout.sticker_panel_layout, null)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, 30.dp + itemWidth * panelRowCount))
        stickerVP = view.findViewById(R.id.stickerVP)
        stickerCursor = view.findViewById(R.id.stickerCursor)
    }


    /**
     * 生成表情
     */
    private fun generateMemeList(stickerList : List<StickerAssertItemBean>) {
        findViewById<QDUIBaseLoadingView>(R.id.loading).visibility = View.VISIBLE
        stickerCursor.setColors(ColorResources.gray_300,ColorResources.gray_200)
        stickerCursor.setDotGeometry(4,3)
        val itemSize = stickerList.size
        // Pages = ceil(items / cells per page); e.g. 10 items in a 2x4 grid give 2 pages, the
        // second holding 2 cells. An empty list gives 0 pages.
        val pageSize = Math.ceil((itemSize * 1f / (panelRowCount * panelColumnCount) * 1f).toDouble()).toFloat().toInt()
        var currentPosition = 0
        for (i in 0 until pageSize) {
            var view = LinearLayout(context)
            view.orientation = LinearLayout.VERTICAL
            for (j in 0 until panelRowCount) {
                val lineLayout = LinearLayout(view.context)
                lineLayout.orientation = LinearLayout.HORIZONTAL
                lineLayout.setPadding((padding*1.5).toInt(),0,0,0)
                for (k in 0 until panelColumnCount) {
                    // Positions past the end of the list create no cell, so the last page may have
                    // short or empty rows.
                    if(currentPosition < itemSize){
                        val itemView = StickerPanelItemView(lineLayout.context)
                        val item = stickerList[currentPosition]
                        itemView.setStickerItem(item)
                        itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The item is reported before the highlight moves, so the callback
                                // still sees the old lastChooseItem.
                                panelItemClick?.invoke(item)
                                lastChooseItem?.updateSelection(false)
                                itemView.updateSelection(true)
                                lastChooseItem = itemView
                                AppClickTracker.trackView(v)
                            }

                        })
                        lineLayout.addView(itemView,LinearLayout.LayoutParams(itemWidth, itemWidth))
                        // A first item with SkeletonId 0 starts out selected when the panel is
                        // built.
                        if(currentPosition == 0 && item.SkeletonId == 0L){
                            itemView.updateSelection(true)
                            lastChooseItem = itemView
                        }
                        currentPosition++
                    }
                }
                view.addView(lineLayout,LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            stickerPanelViewList.add(view)
        }

        findViewById<QDUIBaseLoadingView>(R.id.loading).visibility = View.GONE

        stickerVP.adapter = StickerPagerAdapter()

        // Clearing first stops repeated bindData calls from stacking page listeners.
        stickerVP.clearOnPageChangeListeners()
        stickerVP.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                notifyData(position)
                stickerCursor.setPosition(position)
            }
        })

        initCursor()
        // Loads page 0's images directly, since showing the first page is not a page change.
        notifyData(0)
    }

    private fun initCursor() {
        val count = stickerPanelViewList.size

        // A single page hides the cursor; INVISIBLE keeps its space so the panel height does not
        // change.
        if (count == 1) {
            stickerCursor.visibility = View.INVISIBLE
            return
        }

        stickerCursor.visibility = View.VISIBLE
        stickerCursor.initialize(0, count)
        stickerCursor.requestLayout()
        stickerCursor.setPosition(0)
    }

    private fun notifyData(position: Int) {
        try {
            // Any failure, such as a position with no page or an unexpected child type, is only
            // logged, and the page is left without images.
            val layout = stickerPanelViewList[position] as LinearLayout
            for(i in 0 until layout.childCount){
                val lineLayout = layout.getChildAt(i) as LinearLayout
                for(j in 0 until lineLayout.childCount){
                    (lineLayout.getChildAt(j) as StickerPanelItemView).loadImage()
                }
            }
        } catch (e: Exception) {
            Logger.d(e.message)
        }
    }

    /**
     * Old pages are dropped and the adapter is told before new ones are built, so the ViewPager
     * lets go of views from the previous list.
     */
    fun bindData(list : List<StickerAssertItemBean>){
        stickerPanelViewList.clear()
        stickerVP.adapter?.notifyDataSetChanged()
        generateMemeList(list)
    }

    /**
     * While disabled, the panel takes every touch for itself, so cells and paging receive none.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!isEnabled) {
            return true
        } else {
            return super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Hiding also empties the pages; show does not rebuild them, so bindData must run again after
     * show.
     */
    fun hide() {
        visibility = View.GONE
        stickerPanelViewList.clear()
        stickerVP.adapter?.notifyDataSetChanged()
    }

    fun show(activity:RxAppCompatActivity){
        this.activity = activity
        visibility = View.VISIBLE
    }


    /**
     * Hands out the prebuilt page views; instantiateItem adds the view and returns that same view
     * as the page key, which isViewFromObject compares against.
     */
    private inner class StickerPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return stickerPanelViewList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            (container as ViewPager).addView(stickerPanelViewList[position])
            return stickerPanelViewList[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The list may already have been cleared by bindData or hide when the ViewPager
            // destroys old pages, so out-of-range positions are skipped.
            if (position < stickerPanelViewList.size) {
                (container as ViewPager).removeView(stickerPanelViewList[position])
            }
        }
    }


}
