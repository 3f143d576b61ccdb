/*
 * Shows a paged two-column grid of reader themes of one type, loaded from the server, and opens a
 * theme's detail screen when a cell is tapped. onCreate reads the theme type and book id from the
 * intent, builds the grid in setupWidget, requests page 1 through getThemeList and registers a
 * local receiver that reloads page 1 on each theme-change broadcast. getThemeList replaces or
 * extends the shared mItems list, and the inner ThemeListAdapter reads that list directly for
 * counts, view types and binding. Each cell's badge depends on the stored global theme, the book's
 * own theme, the theme mode and whether the theme's file exists in the user's theme folder.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.RecyclerHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder
import com.jaltelio.QDReader.framework.widget.recyclerview.QDLoadingMoreView
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.readerengine.theme.parseThemeId
import com.jaltelio.QDReader.readerengine.theme.themeCacheKey
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.jaltelio.QDReader.repository.entity.ReaderThemeList
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_reader_theme.*
import java.io.File
import kotlin.properties.Delegates

class QDReaderThemeMoreActivity : BaseActivity() {
    /**
     * Backing list shared by the network callbacks and the adapter. The adapter holds no copy, so
     * every change here must be followed by notifyDataSetChanged. It is created in onCreate before
     * setupWidget and getThemeList, both of which read it.
     */
    private lateinit var mItems: MutableList<ReaderThemeEntity>
    /**
     * Read once, on first access, from the "BOOK_ID" extra; it is 0 when the extra is absent. It
     * is used to build the per-book preference key through themeCacheKey.
     */
    private val mBookId: Long by lazy {
        AppMethodBeat.i(31909);
        val bookId = intent.getLongExtra("BOOK_ID", 0)
        AppMethodBeat.o(31909);
        return@lazy bookId
    }

    private var mPageNum: Int = 0              //  最近一次请求的页码
    /**
     * Set in onCreate from the "theme_type" extra, defaulting to 0, and sent as the first argument
     * of every list request.
     */
    private var mThemeType: Long = 0
    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this process reach
     * it. A matching action triggers a full reload, so the badges reflect a theme applied
     * elsewhere.
     */
    private val themechangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppMethodBeat.i(35368);
            if (intent.action == "com.jaltelio.reader.action.CHANGE_THEME") {
                getThemeList(true)
            }
            AppMethodBeat.o(35368);

        }
    }
    /**
     * Assigned in setupWidget. Reading it before then throws IllegalStateException, so setupWidget
     * must run before any success callback of getThemeList.
     */
    private var mAdapter: ThemeListAdapter by Delegates.notNull()


    @SuppressLint("CheckResult")
    private fun getThemeList(isRefresh: Boolean) {
        AppMethodBeat.i(34324);
        // The offline check comes before the page number changes, so an offline load-more leaves
        // mPageNum untouched. The error text is taken from code -10004.
        if (!NetworkUtils2.isNetworkAvailable()) {
            refreshLayout.run {
                setLoadingError(ErrorCode.getResultMessage(-10004))
            }
            AppMethodBeat.o(34324);
            return
        }
        // The global and per-book theme ids are read fresh on each request, defaulting to "kraft".
        // They are passed through parseThemeId and sent along with the page number and a page size
        // of 20.
        val defaultAllThemeId = PreferenceUtils.getString(this, "reader_theme", "kraft")
        val defaultBookThemeId = PreferenceUtils.getString(this, themeCacheKey(mBookId), "kraft")

        // A refresh resets to page 1. A load-more advances the page before the request goes out
        // and steps it back if the request fails, so the next load-more asks for it again.
        if (isRefresh) {
            mPageNum = 1
        } else {
            mPageNum++
        }
        // extractServerData unwraps the server payload. bindUntilEvent(DESTROY) drops the result
        // once the activity is destroyed, so neither callback touches dead views. observeOnMain
        // delivers on the main thread, where mItems and the adapter are changed.
        QDRetrofitClient.getServiceN().getThemeListByType(mThemeType, parseThemeId(defaultBookThemeId), parseThemeId(defaultAllThemeId), mPageNum, 20)
                .compose(RxTransformers.extractServerData())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOnMain()
                .subscribe(Consumer<ReaderThemeList> {
                    AppMethodBeat.i(34378);
                    refreshLayout.run {
                        setRefreshing(false)
                        val dataList = it.dataList
                        if (!dataList.isNullOrEmpty()) {
                            if (isRefresh) {
                                mItems.clear()
                            }
                            mItems.addAll(dataList)

                            // Loading stops once the accumulated count reaches the server total.
                            // For example, with a total of 45, pages of 20, 20 and 5 give a size
                            // of 45, which marks loading complete.
                            setLoadMoreComplete(it.totalCount == mItems.size)
                            mAdapter.notifyDataSetChanged()
                        } else if (isRefresh) {
                            refreshLayout.showEmptyData()
                        } else {
                            setLoadMoreComplete(true)
                        }
                    }
                    AppMethodBeat.o(34378);
                }, Consumer {
                    AppMethodBeat.i(33371);
                    // A failed refresh keeps mPageNum at 1. Only a failed load-more steps it back.
                    if (!isRefresh) {
                        mPageNum--
                    }
                    refreshLayout.setLoadingError(it.message)
                    AppMethodBeat.o(33371);
                })
        AppMethodBeat.o(34324);
    }

    private fun setupWidget() {
        AppMethodBeat.i(34291);
        topBar?.apply {
            setTitle(getString(R.string.bv5))
            addBackButton().setOnClickListener {
                AppMethodBeat.i(32794);
                finish()
                AppClickTracker.trackClick(it)
                AppMethodBeat.o(32794);
            }
        }
        // The adapter is created inside this block, so mAdapter is assigned only when
        // refreshLayout is present.
        refreshLayout?.run {
            setIsEmpty(false)
            mAdapter = ThemeListAdapter(this@QDReaderThemeMoreActivity)
            val spaceDecoration = GridSpacingDecoration2(resources.getDimensionPixelOffset(R.dimen.he))
            spaceDecoration.setIncludeTop(true)
            spaceDecoration.setIncludeBottom(true)
            addItemDecoration2(spaceDecoration)
            // The grid manager must be set before setAdapter. Attaching the adapter runs
            // ThemeListAdapter.onAttachedToRecyclerView, which casts this layout manager to
            // GridLayoutManager to install its span lookup.
            setLayoutManager(GridLayoutManager(this@QDReaderThemeMoreActivity, 2))
            setEmptyLayoutPaddingTop(0)
            setEmptyIconAndText(getStringById(R.string.bw3), R.drawable.v7_ic_empty_book_or_booklist, false)
            setAdapter(mAdapter)

            // The loading state stays until the first response reaches setRefreshing,
            // showEmptyData or setLoadingError.
            showLoading()
            // A pull to refresh reloads page 1. Reaching the end requests the next page through
            // the same method.
            setOnRefreshListener {
                AppMethodBeat.i(33315);
                getThemeList(true)
                AppMethodBeat.o(33315);
            }
            setOnLoadMoreListener {
                AppMethodBeat.i(31910);
                getThemeList(false)
                AppMethodBeat.o(31910);
            }
        }
        AppMethodBeat.o(34291);
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34240);
        super.onCreate(savedInstanceState)
        // These steps run in order for a reason. mItems exists before anything reads it,
        // setContentView creates the views that setupWidget reaches through synthetic properties,
        // and the adapter is in place before getThemeList can deliver data.
        mItems = mutableListOf()
        mThemeType = intent.getLongExtra("theme_type", 0L)
        setContentView(R.layout.activity_reader_theme)
        setupWidget()
        getThemeList(true)
        LocalBroadcastManager.getInstance(this).registerReceiver(themechangeReceiver, IntentFilter("com.jaltelio.reader.action.CHANGE_THEME"))
        configActivityData(this, HashMap())
        AppMethodBeat.o(34240);
    }


    override fun onDestroy() {
        AppMethodBeat.i(34333);
        super.onDestroy()
        // Matches the registration in onCreate. Without it, the receiver would keep this activity
        // reachable after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themechangeReceiver)
        AppMethodBeat.o(34333);
    }

    override fun onSkinChange() {
        AppMethodBeat.i(34339);
        super.onSkinChange()
        // Recreating the activity rebuilds every view. This re-reads theme colors, including the
        // footer text color set in onBindFooterItemViewHolder.
        recreate()
        AppMethodBeat.o(34339);
    }

    /**
     * Reads the outer activity's mItems directly, and content positions index straight into that
     * list.
     */
    inner class ThemeListAdapter(context: Context) : QDRecyclerViewAdapter<ReaderThemeEntity>(context) {

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            AppMethodBeat.i(33353);
            super.onAttachedToRecyclerView(recyclerView)
            val manager = refreshLayout.qdRecycleView.layoutManager as GridLayoutManager
            // The footer cell spans the whole row, while every theme cell takes 1 span. With
            // spanCount 2, the footer covers both columns and themes sit two per row.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                override fun getSpanSize(position: Int): Int {
                    AppMethodBeat.i(33322);
                    var res = 1
                    if (isFooter(position)) {
                        res = manager.spanCount
                    }
                    AppMethodBeat.o(33322);
                    return res
                }
            }
            AppMethodBeat.o(33353);
        }

        override fun getContentItemCount(): Int {
            AppMethodBeat.i(33385);
            var itemSize = mItems.size
            AppMethodBeat.o(33385);
            return itemSize
        }

        override fun getContentItemViewType(position: Int): Int {
            AppMethodBeat.i(33391);
            // The view type comes from the entity, but onCreateContentItemViewHolder ignores it
            // and inflates the same layout for every type.
            var typeInt = mItems[position].viewType
            AppMethodBeat.o(33391);
            return typeInt
        }

        override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder? {
            AppMethodBeat.i(33404);
            var holder = RecyclerHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_reader_theme, parent, false))
            AppMethodBeat.o(33404);
            return holder
        }

        override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            AppMethodBeat.i(33416);
            val item = mItems[position]
            val viewHolder = holder as RecyclerHolder
            val ivThemePic = viewHolder.getView<ImageView>(R.id.ivThemePic)
            val tvThemeName = viewHolder.getView<TextView>(R.id.tvThemeName)
            val labelNew = viewHolder.getView<QDUITagView>(R.id.labelNew)
            val tagView = viewHolder.getView<QDUITagView>(R.id.tagView)
            val globalTag = viewHolder.getView<QDUITagView>(R.id.globalTagView)
            // The global theme id is re-read from preferences on every bind, so rebinding after a
            // change picks up the new value.
            val defaultAllThemeId = PreferenceUtils.getString(this@QDReaderThemeMoreActivity, "reader_theme", "kraft")

            val userSetting = QDReaderUserSetting.getInstance()
            val default_theme_id = parseThemeId(defaultAllThemeId)
            // In theme mode 1, the item with id -7 always gets the R.string.arn badge. Otherwise,
            // only the book's stored theme gets the R.string.cby badge, and the global default
            // gets no badge in this branch.
            if (userSetting.themeMode == 1) {
                // The badge is hidden first because holders are reused. Without this, a recycled
                // cell could keep the previous item's badge.
                globalTag.visibility = View.GONE
                if (item.themeId == -7L) {
                    globalTag.text = getStringById(R.string.arn)
                    globalTag.visibility = View.VISIBLE
                } else {
                    if (!PreferenceUtils.getString(this@QDReaderThemeMoreActivity,
                                    themeCacheKey(mBookId)).isNullOrEmpty()) {
                        val bookTheme = PreferenceUtils.getString(this@QDReaderThemeMoreActivity,
                                themeCacheKey(mBookId))
                        val bookThemeId = parseThemeId(bookTheme)
                        if (item.themeId == bookThemeId) {
                            globalTag.text = getStringById(R.string.cby)
                            globalTag.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                // In other modes, the badge logic depends on whether a file named after the theme
                // id exists under the user's theme path.
                val userId = QDUserManager.getInstance().userId
                val itemPath = StoragePaths2.getThemePath(userId) + item.themeId.toString()
                val file = File(itemPath)
                if (file.exists()) {
                    if (PreferenceUtils.getString(this@QDReaderThemeMoreActivity, themeCacheKey(mBookId)).isNullOrEmpty()) {
                        // When no per-book theme is stored, only the global default gets the
                        // R.string.arn badge.
                        if (item.themeId == default_theme_id) {
                            globalTag.text = getStringById(R.string.arn)
                            globalTag.visibility = View.VISIBLE
                        } else {
                            globalTag.visibility = View.GONE
                        }
                    } else {
                        val bookTheme = PreferenceUtils.getString(this@QDReaderThemeMoreActivity,
                                themeCacheKey(mBookId))
                        val bookThemeId = parseThemeId(bookTheme)
                        // The global default is checked first. So when an item matches both the
                        // global and the book theme, it shows the R.string.arn badge, not
                        // R.string.cby.
                        if (item.themeId == default_theme_id) {
                            globalTag.text = getStringById(R.string.arn)
                            globalTag.visibility = View.VISIBLE
                        } else if (item.themeId == bookThemeId) {
                            globalTag.text = getStringById(R.string.cby)
                            globalTag.visibility = View.VISIBLE
                        } else {
                            globalTag.visibility = View.GONE
                        }
                    }

                } else {
                    // When the theme file is missing, any per-book theme is ignored and only the
                    // global default is badged.
                    if (item.themeId == default_theme_id) {
                        globalTag.text = getStringById(R.string.arn)
                        globalTag.visibility = View.VISIBLE
                    } else {
                        globalTag.visibility = View.GONE
                    }
                }
            }


            // The new badge appears only when isNew is exactly 1, and the tag appears only when
            // themeSubType is exactly 1.
            labelNew.visibility = if (item.isNew == 1) View.VISIBLE else View.GONE
            tagView.visibility = if (item.themeSubType == 1) View.VISIBLE else View.GONE
            // The same drawable serves as both the placeholder and the error image.
            YWImageLoader.loadImage(ivThemePic, item.imageUrl, R.drawable.a8g, R.drawable.a8g)
            tvThemeName.text = item.themeName
            // The listener is replaced on each bind and captures this position's item. The detail
            // screen gets the theme id, the book id and the theme type.
            viewHolder.itemView?.setOnClickListener {
                AppMethodBeat.i(32355);
                QDReaderThemeDetailActivity.start(ctx, item.themeId, mBookId, item.themeType)
                AppClickTracker.trackClick(it)
                AppMethodBeat.o(32355);
            }
            AppMethodBeat.o(33416);
        }

        override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder?, position: Int) {
            AppMethodBeat.i(33366);
            super.onBindFooterItemViewHolder(footerViewHolder, position)
            if (footerViewHolder is LoadMoreViewHolder) {
                val moreView: QDLoadingMoreView = footerViewHolder.loadMoreView
                // The footer text color is taken from the current theme each time the footer
                // binds.
                moreView.infoText.setTextColor(getThemeColor(R.color.a2a))
            }
            AppMethodBeat.o(33366);
        }

        override fun getItem(position: Int): ReaderThemeEntity? {
            AppMethodBeat.i(33374);
            // Indexes mItems without a bounds check, so a position outside the list throws instead
            // of returning null.
            var retItem = mItems[position]
            AppMethodBeat.o(33374);
            return retItem
        }

        init {
            AppMethodBeat.i(33424);
            AppMethodBeat.o(33424);
        }
    }

    companion object {
        /**
         * The extra keys must match the ones read in onCreate ("theme_type") and by mBookId
         * ("BOOK_ID").
         */
        fun start(context: Context, themeType: Long, bookId: Long) {
            AppMethodBeat.i(32700);
            val intent = Intent(context, QDReaderThemeMoreActivity::class.java)
            intent.putExtra("theme_type", themeType)
            intent.putExtra("BOOK_ID", bookId)
            context.startActivity(intent)
            AppMethodBeat.o(32700);
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
