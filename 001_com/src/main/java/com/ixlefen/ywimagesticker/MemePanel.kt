/*
 * Builds a paged sticker picker. bindData fetches the meme list once through the book API.
 * generateMemeList puts a create tile first and then splits the list into ViewPager pages of two
 * rows by four columns, each tile a MemePanelItemView. Images load lazily: notifyData walks only
 * the page being shown and asks each tile to load, while the dot cursor follows the selected page.
 * stickerPanelViewList is shared with the pager adapter and also acts as the loaded flag. show
 * must run first to set the activity, and reload empties the list before fetching again.
 */
package com.ixlefen.ywimagesticker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.widget.customerview.LeadingPointView
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.MemeGroupBean
import com.jaltelio.QDReader.repository.entity.MemeItemBean
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.ixlefen.midpage.util.DensityUtils
import kotlin.math.ceil

@SuppressLint("CheckResult")
class MemePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the tapped meme, including the create tile whose MemeId is -1. When it is null,
     * taps are only tracked.
     */
    var panelItemClick: ((memeItem: MemeItemBean) -> Unit)? = null
    /**
     * Set by show and used by bindData to bind the request to the activity lifecycle. bindData and
     * reload throw if show has not run yet.
     */
    private lateinit var activity: RxAppCompatActivity

    private val padding: Int = DensityUtils.dpToPx(8)

    /**
     * Holds one vertical LinearLayout per page and is the same list object the pager adapter
     * reads. Only an empty list lets bindData fetch again.
     */
    private val stickerPanelViewList = mutableListOf<View>()

    private var panelColumnCount = 4

    private var panelRowCount = 2

    /**
     * Called when the empty-state placeholder is tapped. managerItemClick is shared by the manager
     * icon and its text.
     */
    var idleItemClick: () -> Unit = {}
    var managerItemClick: () -> Unit = {}

    private lateinit var stickerVP: ViewPager
    private lateinit var stickerCursor: LeadingPointView

    private var itemWidth = 0
    private lateinit var nonePanel: LinearLayout

    init {
        // Subtracts 13 paddings: 2 at each end of a row, plus 3 for each of the 3 gaps between
        // columns. On a 1080 px screen with 8dp as 24 px, (1080 - 312) / 4 gives 192 px square
        // tiles.
        itemWidth = (ScreenUtil.getScreenWidth() - padding * 13) / panelColumnCount

        val layout = TrackingLayoutInflater.from(context).inflate(R.layout.meme_panel_layout, null)
        // Adds 90dp to the height of two tile rows, matching panelRowCount of 2.
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(90) + itemWidth * 2)
        addView(layout, lp)

        stickerVP = layout.findViewById(ResourceIds.stickerVP)
        stickerCursor = layout.findViewById(ResourceIds.stickerCursor)
        nonePanel = layout.findViewById(ResourceIds.nonePanel)
    }

    private fun generateMemeList(memeList: MutableList<MemeItemBean>) {
        stickerPanelViewList.clear()
        stickerCursor.setColors(ColorResources.gray_300, ColorResources.gray_200)
        stickerCursor.setDotGeometry(4, 3)

        // 添加一个默认创作id
        memeList.add(0, MemeItemBean(MemeId = -1))
        // This count includes the inserted tile, so it is one more than the server list;
        // memeList.size in the click check below counts the tile too.
        val allItemSize = memeList.size

        // For example, 10 memes plus the create tile give 11 items and ceil(11 / 8) = 2 pages. The
        // last page still gets both row layouts, with the second one empty.
        val pageSize = ceil(allItemSize.toFloat() / (panelRowCount * panelColumnCount)).toInt()
        // Shared across all pages, so tiles fill page by page and row by row, and none are added
        // once it reaches allItemSize.
        var itemIndex = 0
        for (pIndex in 0 until pageSize) {
            val pageLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                repeat(panelRowCount) { rowIndex ->
                    val rowLayout = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        setPadding(padding * 2, 0, padding * 2, 0)
                        repeat(panelColumnCount) { columnIndex ->
                            if (itemIndex < allItemSize) {
                                val emotionItem = MemePanelItemView(context).apply {
                                    val memeItem = memeList[itemIndex]
                                    setData(memeItem)
                                    this.setOnClickListener {
                                        // The create tile shows a toast instead once memeList
                                        // holds more than 100 entries, meaning more than 99 memes
                                        // besides itself. The click is tracked either way.
                                        if (memeItem.MemeId == -1L && memeList.size > 100) {
                                            QDToast.show(context, context.getString(StringResourceIds.zuiduochuangjian), Toast.LENGTH_LONG)
                                        } else {
                                            panelItemClick?.invoke(memeItem)
                                        }
                                        AppClickTracker.trackView(it)
                                    }
                                }
                                val layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
                                // Only the gaps between tiles get a margin, matching the three
                                // 3-padding gaps counted in itemWidth.
                                if (columnIndex != 0){
                                    layoutParams.setMargins(padding * 3, 0, 0, 0)
                                }
                                addView(emotionItem, layoutParams)
                                itemIndex++
                            }
                        }
                    }
                    val layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    if (rowIndex != 0){
                        layoutParams.setMargins(0, padding * 2, 0, 0)
                    }
                    addView(rowLayout, layoutParams)
                }
            }
            stickerPanelViewList.add(pageLayout)
        }

        // A new adapter is built on every call, and it keeps a reference to stickerPanelViewList
        // rather than a copy.
        stickerVP.adapter = StickerPagerAdapter(stickerPanelViewList)

        // Clearing first stops listeners from piling up when the pages are rebuilt after reload.
        stickerVP.clearOnPageChangeListeners()
        stickerVP.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                notifyData(position)
                stickerCursor.setPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        initCursor()
        // onPageSelected does not fire for the initial page, so the first page's images are loaded
        // here.
        notifyData(0)
    }

    private fun initCursor() {
        val size = stickerPanelViewList.size
        // With one page the dots are made INVISIBLE, which keeps their space in the layout, and
        // they are never initialized.
        if (size == 1) {
            stickerCursor.visibility = View.INVISIBLE
            return
        } else {
            stickerCursor.visibility = View.VISIBLE
        }
        stickerCursor.initialize(0, size)
        stickerCursor.requestLayout()
        stickerCursor.setPosition(0)
    }

    /**
     * Walks the page's row layouts and their tiles in order and asks each tile to load. Tiles that
     * already hold a bitmap return early, so revisiting a page sends no new request. A bad
     * position or an unexpected child type is only logged.
     */
    private fun notifyData(position: Int) {
        try {
            (stickerPanelViewList[position] as LinearLayout).run {
                val rowCount = childCount
                repeat(rowCount) { rowIndex ->
                    val columnLayout = (getChildAt(rowIndex) as LinearLayout)
                    val columnCount = columnLayout.childCount
                    repeat(columnCount) { columnIndex ->
                        (columnLayout.getChildAt(columnIndex) as MemePanelItemView).loadImage()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.d(e.message)
        }
    }

    fun bindData() {
        // Built pages mean the data is already loaded, so repeated show calls do not refetch.
        // reload clears the list to get past this check.
        if (stickerPanelViewList.size > 0) {
            return
        }
        var loadingView = findViewById<QDUIBaseLoadingView>(ResourceIds.loading)
        loadingView.visibility = View.VISIBLE

        RetrofitManager.getBookApi().getMemeList()
            .compose(RxTransformers.extractServerData())
            .compose(activity.bindToLifecycle<MemeGroupBean>())
            .netToMain()
            .subscribe({
                val memeList = it.Memes.toMutableList()
                if (memeList.isNotEmpty()) {
                    nonePanel.visibility = View.GONE
                    this.generateMemeList(memeList)
                } else {
                    // An empty list shows the placeholder panel instead of building pages, and its
                    // tile hands off to idleItemClick.
                    nonePanel.visibility = View.VISIBLE
                    findViewById<QDUIRoundFrameLayout>(ResourceIds.placeholderItem).setOnClickListener {
                        idleItemClick.invoke()
                        AppClickTracker.trackView(it)
                    }
                }
                loadingView = findViewById(ResourceIds.loading)
                loadingView.visibility = View.GONE
            }, {
                Logger.d(it.message)
                // On error only the loading view is hidden. The list stays empty, so the next
                // bindData tries again.
                loadingView.visibility = View.GONE
            })

        // These listeners are set again on every call that gets past the guard, replacing the
        // earlier ones.
        findViewById<ImageView>(ResourceIds.managerIcon).setOnClickListener {
            managerItemClick.invoke()
            AppClickTracker.trackView(it)
        }

        findViewById<TextView>(ResourceIds.managerTxv).setOnClickListener {
            managerItemClick.invoke()
            AppClickTracker.trackView(it)
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun reload() {
        // The adapter reads this same list, so notifyDataSetChanged now sees zero pages before
        // bindData fetches and rebuilds them.
        stickerPanelViewList.clear()
        stickerVP.adapter?.notifyDataSetChanged()
        bindData()
    }

    fun show(activity: RxAppCompatActivity) {
        this.activity = activity
        bindData()
        visibility = View.VISIBLE
    }

    private class StickerPagerAdapter(pages:MutableList<View>) : PagerAdapter() {

        private var pages: List<View> = pages

        /**
         * instantiateItem returns the page view itself as the key, so comparing identity is
         * enough.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Guards against destroy calls that arrive after reload has already emptied the shared
            // list.
            if (position < pages.size) {
                (container as ViewPager).removeView(pages[position])
            }
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            (container as ViewPager).addView(pages[position])
            return pages[position]
        }
    }
}
