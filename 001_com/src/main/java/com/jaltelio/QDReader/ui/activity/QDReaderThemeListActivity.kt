/*
 * Shows a grid of reader themes grouped into titled sections. The themes come from the server when
 * the network is up; offline, they are the user's locally stored themes whose folders still exist
 * on disk. onCreate builds the list widgets, then, unless teenager mode is on, loads the list and
 * asks the server for the status of each stored theme; a status of 0 for the currently chosen
 * theme deletes its folder, resets both theme preferences to "kraft" and broadcasts a change. That
 * broadcast, any local CHANGE_THEME broadcast and pull-to-refresh all re-run getThemeList, whose
 * flattened header-and-cell entries in mItems feed the inner adapter on a six-column grid.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.recycler.base.RecyclerHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.dao.proxy.MainDaoProxy
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.readerengine.theme.parseThemeId
import com.jaltelio.QDReader.readerengine.theme.themeCacheKey
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntityDao
import com.jaltelio.QDReader.repository.entity.ReaderThemeConcat
import com.jaltelio.QDReader.repository.entity.ReaderThemeListEntity
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.ThemeStatus
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager
import app.skin.SkinManager3
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File
import kotlin.properties.Delegates

class QDReaderThemeListActivity : BaseActivity() {
    /**
     * Flattened adapter data: each section header entry is followed by that section's theme
     * entries. It is replaced on each successful load and read directly by ThemeListAdapter, so it
     * must be created in onCreate before any load.
     */
    private lateinit var mItems: MutableList<ReaderThemeEntity>
    /**
     * Assigned only in setupWidget, inside the refresh-layout null check; reading it before that
     * throws.
     */
    private var mAdapter: ThemeListAdapter by Delegates.notNull()
    /**
     * Help link and button label from the last successful load; the top bar's right button opens
     * mActionUrl only when it is non-empty.
     */
    private var mActionUrl: String? = null
    private var mActionText: String? = null
    /**
     * Created in setupWidget and stays null when the layout has no top bar, hence the null check
     * before its text is set.
     */
    private var mRightButton: TextView? = null
    /**
     * Book this list is opened for, read from the BOOK_ID extra and 0 when absent. It keys the
     * per-book theme preference through themeCacheKey and is passed on to the detail and more
     * screens.
     */
    private val mBookId: Long by lazy {
        intent?.getLongExtra("BOOK_ID", 0L) ?: 0L
    }


    companion object {
        /**
         * Stores bookId under the same BOOK_ID extra key that mBookId reads back.
         */
        fun start(context: Context, bookId: Long) {
            AppMethodBeat.i(33716)
            context.startActivity(Intent(context, QDReaderThemeListActivity::class.java).apply {
                putExtra("BOOK_ID", bookId)
            })
            AppMethodBeat.o(33716)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35705)
        super.onCreate(savedInstanceState)
        // mItems must exist before setupWidget attaches the adapter, because getContentItemCount
        // reads it.
        mItems = ArrayList()
        setContentView(R.layout.activity_reader_theme)
        setupWidget()
        checkTeenagerMode()

        // Registered here and removed in onDestroy. Any local CHANGE_THEME broadcast reloads the
        // list, including the one this screen sends from sendChangeThemeCommand.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(themechangeReceiver, IntentFilter("com.jaltelio.reader.action.CHANGE_THEME"))
        configActivityData(this, HashMap())

        AppMethodBeat.o(35705)
    }

    /**
     * In teenager mode an error view replaces the content, and no network or database work runs.
     * Otherwise the list load and the status check both start, each asynchronously and independent
     * of the other.
     */
    override fun checkTeenagerMode() {
        AppMethodBeat.i(35713)
        if (isTeenagerModeOn) {
            showTeenagerErrorView(getString(R.string.cfl))
        } else {
            getThemeList()
            checkThemeInvalidStatus()
        }
        AppMethodBeat.o(35713)
    }

    override fun onDestroy() {
        AppMethodBeat.i(35872)
        super.onDestroy()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(themechangeReceiver)
        AppMethodBeat.o(35872)
    }

    private fun checkThemeInvalidStatus() {
        AppMethodBeat.i(35836)
        // Collects the ids of every theme stored for the current user into one comma-separated
        // string; for example, themes 12 and 30 give "12,30". Nothing is sent when the user has no
        // stored themes.
        val list = MainDaoProxy.getInstance(this).getReaderThemeEntityDao().queryBuilder().where(ReaderThemeEntityDao.Properties.UserId.eq(QDUserManager.getInstance().userId)).list()
        if (list == null || list.isEmpty()) {
            AppMethodBeat.o(35836)

            return
        }
        val ids = StringBuffer()
        for (themeEntity in list) {
            // The separator goes before every id except the first, so the string has no leading or
            // trailing comma.
            if (ids.isNotEmpty()) {
                ids.append(",")
            }
            ids.append(themeEntity.themeId)
        }

        RetrofitManager.getServiceN()
                .checkThemeStatus(ids.toString())
                .compose(RxTransformers.applySchedulers(this.bindToLifecycle()))
                .subscribe(object : QDBaseObserver<MutableList<ThemeStatus>>() {
                    override fun onHandleSuccess(status: MutableList<ThemeStatus>?) {
                        AppMethodBeat.i(35611)
                        recoverCurrentTheme(status)
                        AppMethodBeat.o(35611)
                    }
                })
        AppMethodBeat.o(35836)
    }

    /**
     * For each returned entry with status 0, it acts only if that theme's folder still exists and
     * its id equals the reader_theme preference text, ignoring case. All other entries are left
     * alone.
     */
    private fun recoverCurrentTheme(status: List<ThemeStatus>?) {
        AppMethodBeat.i(35860)
        if (status != null && status.isNotEmpty()) {
            for (stat in status!!) {
                if (stat.status == 0) {
                    val themeDir = File(StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + stat.id)
                    val themeStr = PreferenceUtils.getString(this, "reader_theme", "kraft")
                    // Example: reader_theme is "30", and an entry has id 30 and status 0 with an
                    // existing folder. The folder is deleted, both preferences fall back to
                    // "kraft" and a change broadcast goes out. If the folder is already gone,
                    // nothing happens.
                    if (themeDir.exists() && stat.id.toString().equals(themeStr, ignoreCase = true)) {
                        themeDir.deleteRecursively()
                        PreferenceUtils.setString(this, "reader_theme", "kraft")
                        PreferenceUtils.setString(this, "general_reader_theme", "kraft")
                        sendChangeThemeCommand()
                    }
                }
            }
        }
        AppMethodBeat.o(35860)
    }

    private fun sendChangeThemeCommand() {
        AppMethodBeat.i(35865)
        // The broadcast also reaches this screen's own receiver, which reloads the list.
        val intent = Intent("com.jaltelio.reader.action.CHANGE_THEME")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

        // The skin is reset and reloaded only when a non-default skin is active.
        if (!SkinManager3.isDefaultSkin()) {
            SkinManager3.savePrevSkinId(-1)
            SkinManager.getInstance().reload()
        }
        AppMethodBeat.o(35865)
    }

    @SuppressLint("CheckResult")
    private fun getThemeList() {
        AppMethodBeat.i(35787)
        // The single item only defers the network check and database query into flatMap, so they
        // run at subscription time rather than while the chain is built.
        val observable = Observable.just("")
                .flatMap(object : Function<String, ObservableSource<out ServerResponse<ReaderThemeListEntity>?>?> {
                    override fun apply(it: String): ObservableSource<out ServerResponse<ReaderThemeListEntity>?> {
                        AppMethodBeat.i(33392)
                        val themeListSource: Observable<out ServerResponse<ReaderThemeListEntity>?>
                        if (!NetworkUtils2.isNetworkAvailable()) {
                            // Offline, the stored themes are wrapped in a response with code 0,
                            // inside one section whose name is empty and whose type and count are
                            // 0.
                            val listEntityServerResponse = ServerResponse<ReaderThemeListEntity>().apply {
                                code = 0
                            }
                            var list = MainDaoProxy.getInstance(this@QDReaderThemeListActivity).getReaderThemeEntityDao().queryBuilder().where(ReaderThemeEntityDao.Properties.UserId.eq(QDUserManager.getInstance().userId)).list()
                            if (list != null) {
                                // Keeps only themes whose folder still exists under the user's
                                // theme path, so deleted themes are not offered offline. A null
                                // query result is passed on as null.
                                list = list.filterTo(ArrayList<ReaderThemeEntity>()) {
                                    val file = File(StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + it.themeId)
                                    file.exists()
                                }
                            }
                            listEntityServerResponse.data = ReaderThemeListEntity("", "", mutableListOf(
                                    ReaderThemeConcat(0, "", 0, list)
                            ))
                            themeListSource = Observable.just(listEntityServerResponse)
                        } else {
                            val mThemeStr = PreferenceUtils.getString(this@QDReaderThemeListActivity, "reader_theme", "kraft")
                            val mGThemeStr = PreferenceUtils.getString(this@QDReaderThemeListActivity, themeCacheKey(mBookId), "kraft")
                            // Online, it sends the ids parsed from the per-book preference and
                            // from reader_theme, each defaulting to "kraft" when unset.
                            themeListSource = RetrofitManager.getServiceN().getThemeList(parseThemeId(mGThemeStr), parseThemeId(mThemeStr))
                        }

                        AppMethodBeat.o(33392)
                        return themeListSource
                    }
                })

                .compose(RxTransformers.extractServerData())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))

        // Results are handled on the main thread, since the handlers touch views.
        observeOnMain(observable).subscribe(
                {
                    AppMethodBeat.i(32019)
                    findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
                    // Old entries are cleared only on success; after an error the previous list
                    // stays in mItems.
                    mItems.clear()
                    mActionUrl = it.helpUrl
                    mActionText = it.actionText
                    if (mRightButton != null) {
                        mRightButton?.text = mActionText
                    }

                    val dataList = it.dataList
                    // Each section adds one header entry (view type 2, with the section's name,
                    // type and total count), followed by its themes. Each theme is stamped with
                    // the section's type and view type 1, so the adapter can size and bind it.
                    // Example: sections of 3 and 5 themes yield 10 entries.
                    if (!dataList.isNullOrEmpty()) {
                        for (data in dataList) {
                            val themes = data.themeList
                            mItems.add(ReaderThemeEntity(2, data.themeName, data.themeType, data.totalCount))
                            for (theme in themes) {
                                theme.themeType = data.themeType
                                theme.viewType = 1
                                mItems.add(theme)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    } else {
                        // An empty or missing section list shows the empty state instead of
                        // notifying the adapter.
                        findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).showEmptyData()
                    }
                    AppMethodBeat.o(32019)
                },
                {
                    AppMethodBeat.i(34215)
                    // Any error in the chain shows the error state with the throwable's message.
                    findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).setLoadingError(it.message)
                    AppMethodBeat.o(34215)
                })


        AppMethodBeat.o(35787)
    }

    private val themechangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppMethodBeat.i(33280)
            // Reloads only for the CHANGE_THEME action, the one action the receiver is registered
            // for.
            if (intent.action == "com.jaltelio.reader.action.CHANGE_THEME") {
                getThemeList()
            }
            AppMethodBeat.o(33280)
        }
    }

    /**
     * Inner class, so it reads the activity's mItems and mBookId directly; its count, view types
     * and items all come from mItems.
     */
    inner class ThemeListAdapter(context: Context) : QDRecyclerViewAdapter<ReaderThemeEntity>(context) {
        override fun getContentItemCount(): Int {
            AppMethodBeat.i(32627)
            val size = mItems.size
            AppMethodBeat.o(32627)
            return size
        }

        override fun getContentItemViewType(position: Int): Int {
            AppMethodBeat.i(32636)
            // 1 marks a theme cell and 2 a section header; any other value gets an empty
            // placeholder view in onCreateContentItemViewHolder.
            val viewType = mItems[position].viewType
            AppMethodBeat.o(32636)
            return viewType
        }

        override fun getItem(i: Int): ReaderThemeEntity? {
            AppMethodBeat.i(32620)
            val themeEntity = mItems[i]
            AppMethodBeat.o(32620)
            return themeEntity
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            AppMethodBeat.i(32616)
            super.onAttachedToRecyclerView(recyclerView)
            val refreshlayout = findViewById<QDSuperRefreshLayout>(R.id.refreshLayout)
            val recyclerview = refreshlayout.qdRecycleView
            (recyclerview.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    AppMethodBeat.i(32617)
                    val viewType = getContentItemViewType(position)
                    val size: Int
                    // Headers span all 6 columns. Theme cells whose section type is 104 span 2,
                    // giving three per row; all other cells span 3, giving two per row.
                    if (viewType == 2) {
                        size = 6
                    } else {
                        val themeEntity = getItem(position)
                        size = if (null != themeEntity && themeEntity.themeType == 104L) 2 else 3
                    }
                    AppMethodBeat.o(32617)
                    return size
                }
            }
            AppMethodBeat.o(32616)
        }

        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
            AppMethodBeat.i(32790)
            val viewType = getContentItemViewType(position)
            val themeEntity = mItems[position]
            when (viewType) {
                1 -> {
                    val holder = contentViewHolder as RecyclerHolder
                    val ivThemePic = holder.getView(R.id.ivThemePic) as ImageView
                    val tvThemeName = holder.getView(R.id.tvThemeName) as TextView
                    val labelNew = holder.getView(R.id.labelNew) as QDUITagView
                    val tagView = holder.getView(R.id.tagView) as QDUITagView
                    val globalTagView = holder.getView(R.id.globalTagView) as QDUITagView
                    // The global theme id comes from reader_theme, defaulting to "kraft", and
                    // decides which cell is tagged with string arn.
                    val mGThemeStr = PreferenceUtils.getString(this@QDReaderThemeListActivity, "reader_theme", "kraft")
                    val mGThemeId = parseThemeId(mGThemeStr)
                    // When themeMode is 1, only the theme with id -7 gets globalTagView with
                    // string arn, whatever the preferences hold.
                    if (QDReaderUserSetting.getInstance().themeMode == 1) {
                        if (themeEntity.themeId == -7L) {
                            globalTagView.text = getStringById(R.string.arn)
                            globalTagView.visibility = View.VISIBLE
                        } else {
                            globalTagView.visibility = View.GONE
                        }
                    } else {
                        // For a theme whose folder exists, a non-empty per-book value takes
                        // precedence: the theme matching it shows string cby, and otherwise the
                        // theme matching the global id shows arn. Example: per-book "30" and
                        // global "12" give cby on theme 30, arn on theme 12, and no tag elsewhere.
                        // Without a folder, or with no per-book value, only the global match is
                        // tagged.
                        val file = File(StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + themeEntity.themeId)
                        if (file.exists()) {
                            val mType = PreferenceUtils.getString(this@QDReaderThemeListActivity, themeCacheKey(mBookId))
                            if (mType.isNullOrEmpty()) {
                                if (themeEntity.themeId == mGThemeId) {
                                    globalTagView.text = getStringById(R.string.arn)
                                    globalTagView.visibility = View.VISIBLE
                                } else {
                                    globalTagView.visibility = View.GONE
                                }
                            } else {
                                val mThemeStr = PreferenceUtils.getString(this@QDReaderThemeListActivity, themeCacheKey(mBookId))
                                val mThemeId = parseThemeId(mThemeStr)
                                if (themeEntity.themeId == mThemeId) {
                                    globalTagView.text = getStringById(R.string.cby)
                                    globalTagView.visibility = View.VISIBLE
                                } else if (themeEntity.themeId == mGThemeId) {
                                    globalTagView.text = getStringById(R.string.arn)
                                    globalTagView.visibility = View.VISIBLE
                                } else {
                                    globalTagView.visibility = View.GONE
                                }
                            }
                        } else {
                            if (themeEntity.themeId == mGThemeId) {
                                globalTagView.text = getStringById(R.string.arn)
                                globalTagView.visibility = View.VISIBLE
                            } else {
                                globalTagView.visibility = View.GONE
                            }
                        }
                    }

                    // The new label shows only when isNew is 1, and the other tag only when
                    // themeSubType is 1. Both are set on every bind because holders are reused.
                    labelNew.visibility = if (themeEntity.isNew == 1) View.VISIBLE else View.GONE
                    tagView.visibility = if (themeEntity.themeSubType == 1) View.VISIBLE else View.GONE
                    val url = themeEntity.imageUrl
                    // The same drawable serves as the placeholder while loading and as the image
                    // on failure.
                    YWImageLoader.loadImage(ivThemePic, url, R.drawable.a8g, R.drawable.a8g)
                    tvThemeName.text = themeEntity.themeName
                    holder.itemView?.setOnClickListener {
                        AppMethodBeat.i(34021)
                        // Opens the detail screen for this theme, passing the book id and the
                        // section type stamped during the load.
                        QDReaderThemeDetailActivity.start(ctx, themeEntity.themeId, mBookId,
                                themeEntity.themeType)
                        AppClickTracker.trackView(it)
                        AppMethodBeat.o(34021)
                    }


                }
                2 -> {
                    val holder = contentViewHolder as RecyclerHolder
                    val tvTitle = holder.getView(R.id.tvTitle) as TextView
                    val layoutMore = holder.getView(R.id.layoutMore) as LinearLayout

                    tvTitle.text = themeEntity.themeName
                    // The more link shows only for sections whose total count is 4 or more. It
                    // opens the more screen for this section's type and book.
                    if (themeEntity.groupCount >= 4) {
                        layoutMore.visibility = View.VISIBLE
                    } else {
                        layoutMore.visibility = View.GONE
                    }
                    layoutMore.setOnClickListener {
                        AppMethodBeat.i(34556)
                        QDReaderThemeMoreActivity.start(ctx, themeEntity.themeType, mBookId)
                        AppClickTracker.trackView(it)
                        AppMethodBeat.o(34556)
                    }
                }
            }

            AppMethodBeat.o(32790)
        }

        override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder? {
            AppMethodBeat.i(32659)
            // Unknown view types get a bare empty view, which the bind step leaves untouched.
            val holder = when (contentViewType) {
                1 -> {
                    RecyclerHolder(LayoutInflater.from(parent?.context ?: null).inflate(R.layout.item_reader_theme, parent, false))
                }
                2 -> {
                    RecyclerHolder(LayoutInflater.from(parent?.context ?: null).inflate(R.layout.item_reader_theme_title, parent, false))
                }
                else -> {
                    BaseViewHolder(View(parent?.context ?: null))
                }
            }
            AppMethodBeat.o(32659)
            return holder
        }

    }

    override fun onSkinChange() {
        AppMethodBeat.i(35876)
        super.onSkinChange()
        // Refreshes the top bar for the new skin only when the layout contains one.
        if (findViewById<QDUITopBar>(R.id.topBar) != null) {
            findViewById<QDUITopBar>(R.id.topBar).refreshTheme()
        }
        AppMethodBeat.o(35876)
    }

    /**
     * Must run after setContentView, because it looks up the top bar and refresh layout in the
     * inflated layout.
     */
    private fun setupWidget() {
        AppMethodBeat.i(35763)
        val topbar = findViewById<QDUITopBar>(R.id.topBar)
        if (topbar != null) {
            topbar.setTitle(getString(R.string.cfl))
            topbar.addBackButton().setOnClickListener {
                AppMethodBeat.i(32243)
                finish()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(32243)
            }
            // The right button starts with empty text; a successful getThemeList fills it with
            // actionText.
            mRightButton = topbar.addRightTextButtonWithText(getThemeColor(R.color.a1k), "")?.apply {
                setOnClickListener {
                    AppMethodBeat.i(31987)
                    if (!mActionUrl.isNullOrEmpty()) {
                        openInternalUrl(mActionUrl)
                    }
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(31987)
                }
            }
        }
        val refreshlayout = findViewById<QDSuperRefreshLayout>(R.id.refreshLayout)
        if (refreshlayout != null) {
            refreshlayout.setIsEmpty(false)
            mAdapter = ThemeListAdapter(this)

            val spacingDecoration = GridSpacingDecoration2(refreshlayout.resources.getDimensionPixelOffset(R.dimen.he))

            spacingDecoration.setIncludeTop(true)
            spacingDecoration.setIncludeBottom(true)
            refreshlayout.addItemDecoration2(spacingDecoration)
            // With six columns, the adapter's spans of 6, 3 and 2 give full, half and third
            // widths.
            refreshlayout.setLayoutManager(GridLayoutManager(this, 6))

            refreshlayout.setEmptyLayoutPaddingTop(0)
            refreshlayout.setEmptyIconAndText(getStringById(R.string.bw3), R.drawable.v7_ic_empty_book_or_booklist, false)
            refreshlayout.setLoadMoreEnable(false)
            refreshlayout.setAdapter(mAdapter)
            // Shows the loading state at start. A pull-down reloads through getThemeList, whose
            // success handler stops the refresh indicator.
            refreshlayout.showLoading()
            refreshlayout.setOnRefreshListener {
                AppMethodBeat.i(34381)
                getThemeList()
                AppMethodBeat.o(34381)
            }
        }
        AppMethodBeat.o(35763)
    }
}
