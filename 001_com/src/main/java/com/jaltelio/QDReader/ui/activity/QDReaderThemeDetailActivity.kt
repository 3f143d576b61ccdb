/*
 * Shows reader themes as swipeable pages and lets the user download, apply (globally or for one
 * book) or delete the theme on the current page. onCreate reads the intent extras, builds the
 * widgets and calls getThemeDetail. That method loads the user's stored theme rows, fills md5Map,
 * and emits either a local list (offline) or the server response; updateViews then fills
 * mThemeList and picks mThemeDetail. Swiping a page, finishing a skin load and every apply or
 * delete action rerun updateThemeInfo and updateDownloadButton for mThemeDetail. onClick relies on
 * the dbMd5 and mThemeDetail that updateDownloadButton last set. The activity shares state with
 * the reader through the "reader_theme", "general_reader_theme" and themeCacheKey(mBookId)
 * preferences and through one theme folder per theme id under StoragePaths2.getThemePath(userId).
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.audiobook.util.FileUtils2
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.util.ColorUtil
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.core.util.getBackgroundColor
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.dao.proxy.MainDaoProxy
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.theme.themeCacheKey
import com.jaltelio.QDReader.readerengine.theme.themeIdToName
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntityDao
import com.jaltelio.QDReader.repository.entity.ReaderThemeDetailConcat
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.download.lib.entity.DownloadInfo
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import app.skin.SkinManager
import app.skin.SkinManager2
import app.skin.SkinManager3
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.properties.Delegates

/**
 * Acts as the click listener for both btnUseTheme and ivDelete; onClick tells them apart by
 * comparing the clicked view with findViewById results. Every method brackets its body with an
 * AppMethodBeat.i/o pair that uses the same id, including before each early return.
 */
class QDReaderThemeDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read once on first use from the "BOOK_ID" extra, giving 0 when the intent or the extra is
     * missing. A value of 0 means no book context: the per-book apply dialog is skipped and the
     * "in use" labels switch from rw/c9a to c9_.
     */
    val mBookId by lazy {
        AppMethodBeat.i(36478)
        val bookId = intent?.getLongExtra("BOOK_ID", 0L) ?: 0L
        AppMethodBeat.o(36478)
        return@lazy bookId
    }

    /**
     * Backing list for the banner pages; onPageSelected indexes it by page position.
     * Delegates.notNull throws if it is read before onCreate assigns it.
     */
    private var mThemeList: MutableList<ReaderThemeEntity> by Delegates.notNull()

    /**
     * Theme on the current page, which onClick and updateDownloadButton act on. updateThemeInfo
     * treats a themeId of 0 as "no data".
     */
    lateinit var mThemeDetail: ReaderThemeEntity

    /**
     * Maps themeId to the md5 of the user's locally stored row; filled in getThemeDetail. If two
     * rows share a themeId, the later one wins.
     */
    lateinit var md5Map: MutableMap<Long, String>

    private var mImages: MutableList<String> by Delegates.notNull()

    /**
     * Theme to open on, taken from the "theme_id" extra (default 0). It is sent to the server and
     * used to choose the initial mThemeDetail.
     */
    private var mThemeId: Long = 0

    /**
     * Use state sent as spdid in configLayouts. updateDownloadButton sets it to 1 (downloadable),
     * 2 (downloaded and up to date) or 3 (needs membership); branches that don't assign it keep
     * the previous value.
     */
    private var mUseState = 0

    /**
     * From the "module_id" extra; only passed along with the server detail request.
     */
    private var mModeId: Long = 0L

    /**
     * Created on the first showLoading call in onCreate; later cancelled in updateViews or
     * switched to an error in getThemeDetail.
     */
    private val mCommonLoadingView by lazy {
        AppMethodBeat.i(34090)
        val errorLoadingView = ErrorLoadingView(
            this,
            getStringById(R.string.cfl),
            false
        )
        AppMethodBeat.o(34090)
        return@lazy errorLoadingView
    }

    /**
     * Assigned only when the top bar is found in setupWidget. updateThemeInfo tints it
     * unconditionally, so it requires that assignment.
     */
    private lateinit var mLeftBack: AppCompatImageView

    /**
     * Stored md5 of the theme on the current page, refreshed by each updateDownloadButton call.
     * onClick compares it with mThemeDetail.md5 to decide whether a downloaded copy must be
     * replaced.
     */
    private var dbMd5: String? = null

    /**
     * The collections and ids are set before setupWidget because the banner receives mThemeList
     * there, and onPageSelected reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32058)
        super.onCreate(savedInstanceState)

        // Extras default to 0 when absent; the same keys are written by start in the companion
        // object.
        mThemeId = intent.getLongExtra("theme_id", 0)
        mImages = ArrayList()
        mModeId = intent.getLongExtra("module_id", 0)
        mThemeList = ArrayList()
        mThemeDetail = ReaderThemeEntity()
        md5Map = LinkedHashMap()
        setContentView(R.layout.activity_reader_theme_detail)
        setTransparent(true)

        // Widgets are set up before the load starts because the result callback updates the top
        // bar, the back icon and the banner.
        this.setupWidget()
        mCommonLoadingView.showLoading()
        getThemeDetail()

        // Tracking properties for this screen, carrying the opened theme id as a string.
        var properties: MutableMap<String, Any> = HashMap()
        properties["mThemeId"] = mThemeId.toString()
        configActivityData(this, properties)
        AppMethodBeat.o(32058)
    }

    /**
     * Attaches the theme id and mUseState to both buttons for click tracking. It is only called
     * after a successful load, so it captures the mUseState that updateDownloadButton set for the
     * first theme shown.
     */
    private fun configLayouts() {
        AppMethodBeat.i(32071)
        configLayoutData(
            intArrayOf(R.id.btnUseTheme, R.id.ivDelete),
            SingleTrackerItem.Builder().setId(mThemeId.toString()).setSpdid(mUseState.toString())
                .build()
        )
        AppMethodBeat.o(32071)
    }

    /**
     * Loads theme details and hands the list to updateViews, or shows the error text in the
     * loading view. It is rerun from onActivityResult. The DB work inside flatMap runs each time
     * the chain is subscribed.
     */
    @SuppressLint("CheckResult")
    private fun getThemeDetail() {
        AppMethodBeat.i(32104)
        val flowable = Observable.just(mThemeId)
            .flatMap({
                AppMethodBeat.i(36217)
                val proxy =
                    MainDaoProxy.getInstance(this@QDReaderThemeDetailActivity)
                // Every stored theme row belonging to the current user, whether or not its folder
                // still exists.
                val queryBuilder = proxy.readerThemeEntityDao.queryBuilder()
                    .where(ReaderThemeEntityDao.Properties.UserId.eq(QDUserManager.getInstance().userId))
                val list = queryBuilder.list()
                // Records each row's md5 so updateDownloadButton can tell whether a downloaded
                // copy matches the server md5.
                for (readerTheme in list) {
                    md5Map[readerTheme.themeId] = readerTheme.md5
                }

                // Keeps only rows whose theme folder exists, at "<themePath>" + themeId (for
                // example, themeId 12 gives "<themePath>12"). Only these rows are offered when
                // there is no network.
                val enableUseThemes = mutableListOf<ReaderThemeEntity>()
                for (readerTheme in list) {
                    val path = StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + readerTheme.themeId.toString()
                    val file = File(path)
                    if (file.exists()) {
                        enableUseThemes.add(readerTheme)
                    }
                }
                // 把当前主题移到列表首位
                var index = 0
                // This is a swap, not a shift: for [A, B, C] with C matching, the result is [C, B,
                // A], so the other entries' order also changes.
                for (theme in list) {
                    if (theme.themeId == mThemeId) {
                        if (index != 0) {
                            val value1 = list[index]
                            list[index] = list[0]
                            list[0] = value1
                        }
                    }
                    index++
                }
                // Offline, it builds a code-0 response wrapping the downloaded themes, with the
                // current theme first, so the offline branch emits the same type as the network
                // call. Online, it requests the details for mThemeId and mModeId from the server.
                val ret = if (!NetworkUtils2.isNetworkAvailable()) {
                    val response =
                        ServerResponse<ReaderThemeDetailConcat>()
                    response.code = 0
                    response.data = ReaderThemeDetailConcat(list.filter { enableUseThemes.contains(it) })
                    Observable.just(response)
                } else {
                    RetrofitManager.getServiceN().getThemeDetailV2(mThemeId, mModeId)
                }
                AppMethodBeat.o(36217)
                ret
            })
            .compose(RxTransformers.extractServerData())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))

        // Success rebuilds the pages and then records tracking data, which needs the mUseState
        // computed by updateViews. Failure shows the throwable's message in the loading view.
        flowable.observeOnMain().subscribe({
            AppMethodBeat.i(31989)
            updateViews(it.themeList)
            configLayouts()
            AppMethodBeat.o(31989)
        }, {
            AppMethodBeat.i(34259)
            mCommonLoadingView.showError(it.message)
            AppMethodBeat.o(34259)
        })

        AppMethodBeat.o(32104)
    }

    @SuppressLint("CheckResult")
    private fun setupWidget() {
        AppMethodBeat.i(32094)
        val topBar = findViewById<QDUITopBar>(ViewIds.topBar)
        if (topBar != null) {
            mLeftBack = topBar.addBackButton()
            // The listener is on the whole top bar, not only the back icon, so tapping anywhere on
            // the bar finishes the activity.
            topBar.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppMethodBeat.i(33172)
                    finish()
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(33172)
                }
            })
            topBar.setTitle(getStringById(R.string.cfl))
            topBar.setTitleColor(getThemeColor(R.color.aj))
        }

        val scrollBanner = findViewById<QDUIScrollBanner?>(ViewIds.scrollbanner)
        if (scrollBanner != null) {
            val pageView = scrollBanner.pageView
            pageView.overScrollMode = View.OVER_SCROLL_NEVER
            // Keeps one page on each side of the current page alive; over-scroll glow is turned
            // off.
            scrollBanner.setOffscreenPageLimit(1)
            scrollBanner.createView(ThemeItemViewCreator)
                .bindView(ThemeBannerBinder(scrollBanner, this))
                .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Swiping makes the page's entity the target of every later action, then
                    // redraws the texts, colours and button for it.
                    override fun onPageSelected(position: Int) {
                        AppMethodBeat.i(35187)
                        mThemeDetail = mThemeList[position]
                        updateThemeInfo()
                        updateDownloadButton()
                        AppMethodBeat.o(35187)
                    }

                })
                .execute(mThemeList)
        }

        // Both buttons go to this activity's onClick.
        findViewById<QDUIButton>(ViewIds.btnUseTheme).setOnClickListener(this)
        findViewById<QDUIButton>(ViewIds.ivDelete).setOnClickListener(this)
        AppMethodBeat.o(32094)
    }

    /**
     * Replaces the page data, picks mThemeDetail and redraws everything. Example: with incoming
     * ids [5, 9] and mThemeId 9, mThemeDetail ends as 9; with mThemeId 3 it stays at 5, the first
     * entry.
     */
    private fun updateViews(themeList: List<ReaderThemeEntity>?) {
        AppMethodBeat.i(32110)
        // Cancels a loading view that has not been shown yet, so it does not cover the loaded
        // pages.
        mCommonLoadingView.cancelPendingShow()

        mThemeList.clear()

        if (!themeList.isNullOrEmpty()) {
            mThemeDetail = themeList[0]

            mThemeList.addAll(themeList)

            for (entity in themeList) {
                // Each entity needs a non-empty images list, and non-negative ids also need a
                // non-empty preViewTypeList; an empty list throws IndexOutOfBoundsException here.
                // Negative ids always get preview type 0.
                entity.previewImage = entity.images[0]
                if (entity.themeId < 0) {
                    entity.preViewType = 0
                } else {
                    entity.preViewType = entity.preViewTypeList[0]
                }

                if (mThemeId == entity.themeId) {
                    mThemeDetail = entity
                }
            }
        } else {
            // With no data, two blank entities give the banner pages to show. mThemeDetail keeps
            // its previous value in this case.
            val list: MutableList<ReaderThemeEntity> = mutableListOf(ReaderThemeEntity(), ReaderThemeEntity())
            mThemeList = list
        }

        updateThemeInfo()
        updateDownloadButton()

        // Re-executes the banner with mThemeList so page positions match the indices used in
        // onPageSelected.
        findViewById<QDUIScrollBanner>(ViewIds.scrollbanner).execute(mThemeList)
        AppMethodBeat.o(32110)
    }

    /**
     * Sets the description, title and root background for mThemeDetail, then picks light or dark
     * text and icon colours from the background that was just set. The background must be set
     * first because the dark check reads it back.
     */
    private fun updateThemeInfo() {
        AppMethodBeat.i(32137)
        // themeId 0 marks the placeholder state: a literal "null" description, title dcz and
        // colour a27.
        if (mThemeDetail.themeId == 0L) {
            val tvDesc = findViewById<TextView>(ViewIds.tvDesc)
            tvDesc.text = "null"
            findViewById<QDUITopBar>(ViewIds.topBar).setTitle(
                getStringById(R.string.dcz))
            findViewById<RelativeLayout>(ViewIds.rootView).setBackgroundColor(
                getResColor(
                    R.color.a27
                )
            )
        } else {
            val tvDesc = findViewById<TextView>(ViewIds.tvDesc)
            tvDesc.text = mThemeDetail.themeDesc
            findViewById<QDUITopBar>(ViewIds.topBar).setTitle(mThemeDetail.themeName)
            // An empty themeBackGround falls back to colour ay. Otherwise, night mode 0 parses the
            // string with Color.parseColor, which accepts forms such as "#RRGGBB" and throws
            // IllegalArgumentException on anything it can't parse. Any other night mode ignores
            // the string and uses the skin colour aj.
            if (TextUtils.isEmpty(mThemeDetail.themeBackGround)) {
                findViewById<RelativeLayout>(ViewIds.rootView).setBackgroundColor(
                    getResColor(
                        R.color.ay
                    )
                )
            } else {
                if (QDThemeManager.getNightMode() == 0) {
                    findViewById<RelativeLayout>(ViewIds.rootView).setBackgroundColor(
                        Color.parseColor(
                            mThemeDetail.themeBackGround
                        )
                    )
                } else {
                    findViewById<RelativeLayout>(ViewIds.rootView).setBackgroundColor(
                        SkinManager2.getColor(
                            R.color.aj
                        )
                    )
                }
            }
        }


        // Reads back the root background (y0 if none is set); a dark background gets y0 text and
        // icon colours, a light one gets a2a.
        val isDarkColor = ColorUtil.isDarkColor(
            findViewById<RelativeLayout>(ViewIds.rootView).getBackgroundColor(
                getResColor(
                    R.color.y0
                )
            )
        )

        findViewById<TextView>(ViewIds.tvDesc).setTextColor(
            when (isDarkColor) {
                true -> getResColor(R.color.y0)
                false -> getResColor(R.color.a2a)
            }
        )

        findViewById<QDUITopBar>(ViewIds.topBar).titleView.setTextColor(
            when (isDarkColor) {
                true -> getResColor(R.color.y0)
                false -> getResColor(R.color.a2a)
            }
        )
        mLeftBack.setImageDrawable(
            DrawableTintHelper.getTintedDrawableByRes(
                this,
                R.drawable.vector_zuojiantou,
                when (isDarkColor) {
                    true -> R.color.y0
                    false -> R.color.a2a
                }
            )
        )
        AppMethodBeat.o(32137)
    }

    /**
     * Chooses the label, width, enabled state and delete-button visibility for btnUseTheme from
     * several inputs: the stored md5, the global ("reader_theme", default "kraft") and per-book
     * (themeCacheKey(mBookId)) preferences, the theme folder, themeMode, themeType and membership.
     * It also refreshes dbMd5, which onClick uses.
     */
    internal fun updateDownloadButton() {
        AppMethodBeat.i(32150)
        dbMd5 = md5Map[mThemeDetail.themeId]

        val value =
            PreferenceUtils.getString(
                this,
                "reader_theme",
                "kraft"
            )

        // The per-book theme id has no default, so it may be null when the book has no own theme.
        val themeId: String? = PreferenceUtils.getString(this, themeCacheKey(mBookId))
        val file = File(StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + mThemeDetail.themeId.toString())
        // Clickability is reset first, so only the "already in use" branches below disable the
        // button.
        findViewById<QDUIButton>(ViewIds.btnUseTheme).isClickable = true
        // themeMode 1 branch: type 104 themes show c9_ and are disabled only for id -7, and c97
        // otherwise. A downloaded theme gets width 222, a visible delete button and c97 when its
        // md5 matches (mUseState 2), or cmu otherwise, including when there is no stored row.
        if (QDReaderUserSetting.getInstance().themeMode == 1) {
            if (mThemeDetail.themeType == 104L) {
                findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.GONE
                if (mThemeDetail.themeId == -7L) {
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                        floatToPixels(270.0f)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c9_)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(1)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).isClickable = false
                } else {
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                        floatToPixels(270.0f)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c97)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                }
            } else if (file.exists()) {
                findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                    floatToPixels(222.0f)
                findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.VISIBLE
                findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                if (dbMd5 != null) {
                    if (dbMd5 == mThemeDetail.md5) {
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c97)
                        mUseState = 2
                    } else {
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                            getStringById(R.string.cmu)
                    }
                } else {
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                        getStringById(R.string.cmu)
                }
            } else {
                // Not downloaded: type 102 without membership shows bn3 at width 180 (mUseState
                // 3); everything else shows ag4 at width 270 (mUseState 1).
                if (mThemeDetail.themeType == 102L && !QDAppConfigHelper.isMember) {
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                        floatToPixels(180.0f)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.bn3)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                    findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.GONE
                    mUseState = 3
                } else {
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                        floatToPixels(270.0f)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.ag4)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                    findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.GONE
                    mUseState = 1
                }
            }
        } else {
            if (mThemeDetail.themeType == 104L) {
                findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.GONE
                // Type 104 themes are matched by name: themeIdToName is compared with the global
                // preference, ignoring case. The button is disabled only when the name matches and
                // backImage is not -999.
                if (themeIdToName(mThemeDetail.themeId).equals(
                        value,
                        true
                    ) && QDReaderUserSetting.getInstance().backImage != -999
                ) {
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                        floatToPixels(270.0f)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c9_)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(1)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).isClickable = false
                } else {
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                        floatToPixels(270.0f)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c97)
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                }
            } else {
                // The per-book match is tested before the global one, so a theme set for this book
                // shows the per-book labels. It needs a matching id string, an existing folder and
                // backImage other than -999. Example: id 42, per-book value "42", matching md5 and
                // book 7 give rw at width 200 in state 1, still clickable.
                if (themeId != null && mThemeDetail.themeId.toString().equals(themeId, true)
                    && file.exists() && QDReaderUserSetting.getInstance().backImage != -999
                ) {
                    findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.VISIBLE
                    if (dbMd5 != null) {
                        if (dbMd5 == mThemeDetail.md5) {
                            if (mBookId != 0L) {
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                    floatToPixels(200.0f)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                                    getStringById(R.string.rw)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(1)
                            } else {
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                    floatToPixels(222.0f)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c9_)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(2)
                            }
                        } else {
                            // A stored md5 that differs from the server md5 shows aqu in state 0;
                            // onClick then replaces the download.
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                floatToPixels(222.0f)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                                getStringById(R.string.aqu)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                        }
                    } else {
                        if (mBookId != 0L) {
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                floatToPixels(200.0f)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                                getStringById(R.string.rw)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(1)
                        } else {
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                floatToPixels(222.0f)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c9_)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(2)
                        }
                    }
                } else if (mThemeDetail.themeId.toString().equals(value, true)
                    && file.exists() && QDReaderUserSetting.getInstance().backImage != -999
                ) {
                    findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.VISIBLE
                    if (dbMd5 != null) {
                        if (dbMd5 == mThemeDetail.md5) {
                            if (mBookId != 0L) {
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                    floatToPixels(200.0f)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                                    getStringById(R.string.c9a)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(1)
                            } else {
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                    floatToPixels(222.0f)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c9_)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(1)
                                findViewById<QDUIButton>(ViewIds.btnUseTheme).isClickable = false
                            }
                        } else {
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                floatToPixels(222.0f)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                                getStringById(R.string.aqu)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                        }
                    } else {
                        if (mBookId != 0L) {
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                floatToPixels(200.0f)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                                getStringById(R.string.c9a)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(1)
                        } else {
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                                floatToPixels(222.0f)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c9_)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(1)
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).isClickable = false
                        }
                    }
                } else if (file.exists()) {
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                        floatToPixels(222.0f)
                    findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.VISIBLE
                    findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                    if (dbMd5 != null) {
                        if (dbMd5 == mThemeDetail.md5) {
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.c97)
                            mUseState = 2
                        } else {
                            findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                                getStringById(R.string.cmu)
                        }
                    } else {
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).text =
                            getStringById(R.string.cmu)
                    }
                } else {
                    // Not downloaded: same membership rule and labels as in the themeMode 1
                    // branch.
                    if (mThemeDetail.themeType == 102L && !QDAppConfigHelper.isMember) {
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                            floatToPixels(180.0f)
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.bn3)
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                        findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.GONE
                        mUseState = 3
                    } else {
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).layoutParams.width =
                            floatToPixels(270.0f)
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).text = getStringById(R.string.ag4)
                        findViewById<QDUIButton>(ViewIds.btnUseTheme).setButtonState(0)
                        findViewById<QDUIButton>(ViewIds.ivDelete).visibility = View.GONE
                        mUseState = 1
                    }
                }
            }
        }
        AppMethodBeat.o(32150)
    }

    /**
     * Only opened from onClick when a book is known. Item 0 makes the theme the global one by
     * writing both global keys; item 1 sets it for this book only. Either item sets backImage to
     * -1 before refreshing, which moves the button to its "in use" branches, which require
     * backImage other than -999. It then toasts bv7 and broadcasts the change.
     */
    internal fun createApplyDialog() {
        AppMethodBeat.i(32154)
        val builder = BottomSheetDialog.Builder(this)
        builder.addItem(getString(R.string.czt))
        builder.addItem(getString(R.string.czs))
        builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
            override fun onClick(dialog: BottomSheetDialog, itemView: View?, position: Int, tag: String?) {
                AppMethodBeat.i(32336)
                when (position) {
                    0 -> {
                        PreferenceUtils.setString(
                            this@QDReaderThemeDetailActivity,
                            "reader_theme",
                            mThemeDetail.themeId.toString()
                        )
                        PreferenceUtils.setString(
                            this@QDReaderThemeDetailActivity,
                            "general_reader_theme",
                            mThemeDetail.themeId.toString()
                        )
                        QDReaderUserSetting.getInstance().backImage = -1
                        QDReaderUserSetting.getInstance().applyTheme(0)
                        dialog.dismiss()
                        updateDownloadButton()
                        val message: String = getStringById(R.string.bv7)
                        QDToast.show(this@QDReaderThemeDetailActivity, message, 0)
                        sendChangeThemeCommand()
                    }
                    1 -> {
                        PreferenceUtils.setString(
                            this@QDReaderThemeDetailActivity,
                            themeCacheKey(mBookId),
                            mThemeDetail.themeId.toString()
                        )
                        QDReaderUserSetting.getInstance().backImage = -1
                        QDReaderUserSetting.getInstance().applyTheme(0)
                        dialog.dismiss()
                        updateDownloadButton()
                        val message: String = getStringById(R.string.bv7)
                        QDToast.show(this@QDReaderThemeDetailActivity, message, 0)
                        sendChangeThemeCommand()
                    }
                }
                AppMethodBeat.o(32336)
            }
        })
        // Dismissing without choosing also refreshes the button.
        builder.setOnDismissListener(DialogInterface.OnDismissListener {
            AppMethodBeat.i(35065)
            updateDownloadButton()
            AppMethodBeat.o(35065)
        })
        builder.create().show()
        AppMethodBeat.o(32154)
    }

    /**
     * Removes the theme folder and the user's stored rows for this theme, then starts a new
     * download through checkNetworkForDownload once per deleted row. If no row matches, the folder
     * is deleted but no download starts.
     */
    private fun deleteAndDownload(file : File) {
        AppMethodBeat.i(32191)
        FileUtils2.deleteRecursively(file)
        val daoProxy = MainDaoProxy.getInstance(this.applicationContext)
        val readerThemeEntityDao: ReaderThemeEntityDao = daoProxy.readerThemeEntityDao
        val safeList = readerThemeEntityDao.queryBuilder()
            .where(
                ReaderThemeEntityDao.Properties.UserId.eq(QDUserManager.getInstance().userId),
                ReaderThemeEntityDao.Properties.ThemeId.eq(mThemeDetail.themeId)
            )
            .list()

        for (entity in safeList) {
            val daoProxy = MainDaoProxy.getInstance(this.applicationContext)
            daoProxy.readerThemeEntityDao.delete(entity)
            checkNetworkForDownload()
        }
        AppMethodBeat.o(32191)
    }

    /**
     * Result code 10002 with RESULT_OK reloads the whole list, including md5Map, through
     * getThemeDetail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(32205)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            getThemeDetail()
        }
        AppMethodBeat.o(32205)
    }

    /**
     * Handles btnUseTheme first. It requires login, and refuses with toast cmd when there is no
     * network and the theme is the placeholder (themeId 0). Each early return still calls
     * trackView and AppMethodBeat.o.
     */
    override fun onClick(v: View?) {
        AppMethodBeat.i(32187)
        if (v == findViewById<QDUIButton>(ViewIds.btnUseTheme)) {
            if (!isLogin) {
                login()
                AppClickTracker.trackView(v)
                AppMethodBeat.o(32187)
                return
            }
            if (!NetworkUtils2.isNetworkAvailable() && mThemeDetail.themeId == 0L) {
                QDToast.show(this, R.string.cmd, 0)
                AppClickTracker.trackView(v)
                AppMethodBeat.o(32187)
                return
            }

            val file =
                File(StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + mThemeDetail.themeId.toString())

            // Type 104 themes need no download: id -7 calls applyTheme(1); any other id calls
            // applyTheme(0) and stores its name, not its id, as "reader_theme".
            if (mThemeDetail.themeType == 104L) {
                if (mThemeDetail.themeId == -7L) {
                    QDReaderUserSetting.getInstance().applyTheme(1)
                } else {
                    QDReaderUserSetting.getInstance().applyTheme(0)
                    PreferenceUtils.setString(
                        this,
                        "reader_theme",
                        themeIdToName(mThemeDetail.themeId)
                    )
                }
                sendChangeThemeCommand()
                updateDownloadButton()
            } else if (file.exists()) {
                // A known md5 that differs from the server md5 replaces the download. A null dbMd5
                // is treated as up to date here and applied directly.
                if (dbMd5 != null) {
                    if (dbMd5 != mThemeDetail.md5) {
                        deleteAndDownload(file)
                        AppClickTracker.trackView(v)
                        AppMethodBeat.o(32187)
                        return
                    }
                }
                // Without a book it writes only "reader_theme", not "general_reader_theme", and
                // applies at once. With a book, the user chooses the scope in createApplyDialog.
                if (mBookId != 0L) {
                    createApplyDialog()
                } else {
                    PreferenceUtils.setString(
                        this,
                        "reader_theme",
                        mThemeDetail.themeId.toString()
                    )
                    QDReaderUserSetting.getInstance().backImage = -1
                    QDReaderUserSetting.getInstance().applyTheme(0)
                    updateDownloadButton()
                    sendChangeThemeCommand()
                }
            } else {
                // Not downloaded: type 102 without membership opens the membership purchase screen
                // instead of downloading.
                if (mThemeDetail.themeType == 102L && !QDAppConfigHelper.isMember) {
                    QDVipMonthPayActivity.start(this, true)
                } else {
                    checkNetworkForDownload()
                }
            }
        } else if (v == findViewById<QDUIButton>(ViewIds.ivDelete)) {
            // The in-use id is the per-book value, falling back to the global one. Example: global
            // "kraft" and no per-book value for theme 42 give "kraft", which does not match, so
            // the theme is deleted without confirmation.
            val value =
                PreferenceUtils.getString(
                    this,
                    "reader_theme",
                    "kraft"
                )
            val themeId: String? = PreferenceUtils.getString(this,themeCacheKey(mBookId), value)
            if (mThemeDetail.themeId.toString().equals(themeId, true)) {
                // The theme is in use, so a confirmation sheet (declare text bpu, one item bpv) is
                // shown first.
                val builder = BottomSheetDialog.Builder(this)
                builder.setDeclare(getString(R.string.bpu))
                builder.addItemWithState(getString(R.string.bpv), false, true)
                builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
                    override fun onClick(dialog: BottomSheetDialog, itemView: View?, position: Int, tag: String?) {
                        AppMethodBeat.i(35720)
                        val value = PreferenceUtils.getString(this@QDReaderThemeDetailActivity, "reader_theme", "kraft")
                        val themeId: String? = PreferenceUtils.getString(this@QDReaderThemeDetailActivity,themeCacheKey(mBookId))
                        // On confirm, the per-book entry is cleared only with a known book and a
                        // matching value. If the theme is also the global one, both global keys
                        // fall back to "kraft". Each reset broadcasts a theme change.
                        if (mBookId != 0L && !themeId.isNullOrEmpty()) {
                            if (mThemeDetail.themeId.toString().equals(themeId, true)) {
                                PreferenceUtils.setString(
                                        this@QDReaderThemeDetailActivity,themeCacheKey(mBookId),null
                                )
                                sendChangeThemeCommand()
                            }
                        }
                        if (mThemeDetail.themeId.toString().equals(value, true)) {
                            PreferenceUtils.setString(
                                this@QDReaderThemeDetailActivity,
                                "reader_theme",
                                "kraft"
                            )
                            PreferenceUtils.setString(
                                    this@QDReaderThemeDetailActivity,
                                    "general_reader_theme",
                                    "kraft"
                            )
                            sendChangeThemeCommand()
                        }
                        val file =
                            File(StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + mThemeDetail.themeId.toString())
                        // Files, rows, toast, dismiss and refresh all depend on the folder
                        // existing; if it is already gone, the sheet stays open.
                        if (file.exists()) {
                            FileUtils2.deleteRecursively(file)

                            val daoProxy = MainDaoProxy.getInstance(this@QDReaderThemeDetailActivity.applicationContext)
                            val readerThemeEntityDao: ReaderThemeEntityDao = daoProxy.readerThemeEntityDao
                            val safeList = readerThemeEntityDao.queryBuilder()
                                .where(
                                    ReaderThemeEntityDao.Properties.UserId.eq(QDUserManager.getInstance().userId),
                                    ReaderThemeEntityDao.Properties.ThemeId.eq(mThemeDetail.themeId)
                                )
                                .list()

                            for (entity in safeList) {
                                val daoProxy = MainDaoProxy.getInstance(this@QDReaderThemeDetailActivity.applicationContext)
                                daoProxy.readerThemeEntityDao.delete(entity)
                            }

                            QDToast.show(
                                this@QDReaderThemeDetailActivity,
                                getStringById(R.string.aca),
                                0
                            )

                            dialog.dismiss()
                            updateDownloadButton()
                        }
                        AppMethodBeat.o(35720)
                    }
                })
                builder.create().show()
            } else {
                // Not in use: the folder and rows are removed straight away, with no prompt and no
                // theme broadcast.
                val file =
                    File(StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + mThemeDetail.themeId.toString())
                if (file.exists()) {
                    FileUtils2.deleteRecursively(file)

                    val daoProxy = MainDaoProxy.getInstance(this.applicationContext)
                    val readerThemeEntityDao: ReaderThemeEntityDao = daoProxy.readerThemeEntityDao
                    val safeList = readerThemeEntityDao.queryBuilder()
                        .where(
                            ReaderThemeEntityDao.Properties.UserId.eq(QDUserManager.getInstance().userId),
                            ReaderThemeEntityDao.Properties.ThemeId.eq(mThemeDetail.themeId)
                        )
                        .list()

                    for (entity in safeList) {
                        val daoProxy = MainDaoProxy.getInstance(this.applicationContext)
                        daoProxy.readerThemeEntityDao.delete(entity)
                    }

                    QDToast.show(this, getStringById(R.string.aca), 0)
                    updateDownloadButton()
                }
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(32187)
    }

    /**
     * Gates a download. haveStatus 0 refuses with toast bw4, no network shows biv, a non-Wi-Fi
     * connection asks first with a title formatted from mThemeDetail.size, and any other
     * connection downloads directly. The order matters: haveStatus is checked before the network.
     */
    private fun checkNetworkForDownload() {
        AppMethodBeat.i(32198)
        if (mThemeDetail.haveStatus == 0) {
            QDToast.show(this, getStringById(R.string.bw4), 0)
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(this, getStringById(R.string.biv), 0)
        } else if (NetworkUtils2.isNonWifiAvailable()) {
            val build = QDUICommonTipDialog.Builder(this)
                .setButtonType(1)
                .setTitle(
                    String.format(
                        getStringById(R.string.an1),
                        mThemeDetail.size
                    )
                )
                .setLeftText(getStringById(R.string.btf))
                .setRightText(getStringById(R.string.ctp))
                .setLeftListener { dialog, which ->
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
                .setRightListener(object : QDUICommonTipDialog.RightClickListener {
                    // The right button starts the download before dismissing the dialog.
                    @SuppressLint("CheckResult")
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        AppMethodBeat.i(35093)
                        downloadTheme()
                        try {
                            dialog?.dismiss()
                        } catch (ignore: java.lang.Exception) {
                        }
                        AppMethodBeat.o(35093)
                    }
                })
                .build()

            build.show()
        } else {
            downloadTheme()
        }

        AppMethodBeat.o(32198)
    }

    @SuppressLint("CheckResult")
    private fun downloadTheme() {
        AppMethodBeat.i(32203)
        val target =
            StoragePaths2.getThemePath(QDUserManager.getInstance().userId) + mThemeDetail.themeId.toString() + ".zip"

        val downloadInfo = DownloadInfo.builder()
            .setDownName(mThemeDetail.themeName)
            .setDownUrl(mThemeDetail.fileUrl)
            .setSavePath(target)
            .build()
        Observable.just(target)
            .map(DeleteSavePathFunction(target))
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadThemeConsumer(this, downloadInfo, target))
        AppMethodBeat.o(32203)
    }

    /**
     * After login, the button is redrawn because the theme path depends on the current userId and
     * the click rules depend on login state.
     */
    override fun onLoginComplete() {
        AppMethodBeat.i(32207)
        super.onLoginComplete()
        updateDownloadButton()
        AppMethodBeat.o(32207)
    }

    /**
     * Tells the reader through a local broadcast that the theme changed, then loads a skin when
     * the target skin id differs from the saved one. Example: themeMode 1 with a saved id of -1
     * saves -2 and loads; a second call with the same mode loads nothing.
     */
    fun sendChangeThemeCommand() {
        AppMethodBeat.i(32210)
        val tent = Intent("com.jaltelio.reader.action.CHANGE_THEME")
        LocalBroadcastManager.getInstance(this.applicationContext).sendBroadcast(tent)
        //应用皮肤
         val skinId = if (QDReaderUserSetting.getInstance().themeMode == 1) {
             -2
         } else {
             -1
         }

        if (skinId != SkinManager3.getPrevSkinId()) {
            // The new id is saved before loading starts, so repeat calls skip the load even while
            // it is still running.
            SkinManager3.savePrevSkinId(skinId)
            SkinManager.getInstance()
                    .loadSkin(
                            object : SkinManager.LoadCallback {
                                // The skin colours changed, so the texts, colours and button are
                                // redrawn for the current theme.
                                override fun onFinish() {
                                    AppMethodBeat.i(36237)
                                    updateThemeInfo()
                                    updateDownloadButton()
                                    AppMethodBeat.o(36237)
                                }
                            })
        }

        AppMethodBeat.o(32210)
    }

    /**
     * Passes focus changes to AppMethodBeat.at along with this activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        /**
         * Opens the screen at theme id, for bookId (0 for none) and moduleId, using the extra keys
         * that onCreate and mBookId read back. No new-task flag is added, so on Android the
         * context must be able to start activities by itself, as an activity can.
         */
        fun start(context: Context, id: Long, bookId: Long, moduleId: Long) {
            AppMethodBeat.i(35886)
            val intent = Intent(context, QDReaderThemeDetailActivity::class.java)
            intent.putExtra("theme_id", id)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("module_id", moduleId)
            context.startActivity(intent)
            AppMethodBeat.o(35886)
        }
    }
}
