/*
 * Shows the detail page of one sticker package whose id arrives as a Long intent extra, loading it
 * through the stickers API and filling the header, the cover images, a four-column grid of faces
 * and a bottom action button. The button's state comes from whether the emoji manager already has
 * the package, the package's memeType and membership, and it is recomputed after certain activity
 * results. Header tint and status-bar mode follow the app bar's collapse state. While the bar is
 * not collapsed, they follow a palette color that the cover's mask transform reports through a
 * weak-reference listener and a main-thread runnable. The collapse state, palette color and cached
 * status-bar mode are the state shared between these paths. Touching a face shows a popup preview
 * placed according to the face's position in the window.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.helper.MaskTransform
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.listener.AppBarStateChangeListener
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.util.ColorUtil
import com.jaltelio.QDReader.core.util.NetworkUtils
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.repository.entity.dressup.StickersBean
import com.jaltelio.QDReader.ui.adapter.StickersDetailAdapter
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.richtext.emoji.manager.QDEmojiManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.transform.BlurTransformation

import app.skin.SkinManager2

import java.lang.ref.WeakReference

class QDStickersDetailActivity : BaseActivity() {

    /**
     * Lazily adds the back button to the top bar, so it is created once, on first access in
     * onCreate, and reused by every later tint change.
     */
    private val backImageView: ImageView by lazy {
        findViewById<QDUITopBar>(R.id.topBar).addBackButton()
    }

    private val adapter: StickersDetailAdapter by lazy {
        StickersDetailAdapter(this@QDStickersDetailActivity)
    }

    /**
     * Inflated with no parent and used only as the single custom item of the preview popup.
     */
    private val customPreviewView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.item_stickers_detail_face_preview, null)
    }

    private val facePreviewImageView: ImageView by lazy {
        customPreviewView.findViewById<ImageView>(R.id.imgView)
    }

    /**
     * Built on the first preview, with all padding set to zero so the bubble wraps the preview
     * view.
     */
    private val popupWindow: QDUIPopupWindow by lazy {
        QDUIPopupWindow.Builder(this).run {
            addItem(PopupItem.createCustomView(customPreviewView))
            setPadding(0, 0, 0, 0)
            setBubblePadding(0)
            build()
        }
    }

    /**
     * Reused buffer for getLocationInWindow, where index 0 is x and index 1 is y, so a touch does
     * not allocate a new array.
     */
    private val tmpRect: IntArray by lazy {
        intArrayOf(0, 0)
    }

    /**
     * Pixel distance from 135f, used both as the top offset below which the preview goes beside a
     * face and as the horizontal room needed on either side.
     */
    private val previewThreshold: Int by lazy {
        135f.floatToPixels()
    }

    /**
     * -1 means the intent carried no id. loadData then shows an error instead of sending a
     * request.
     */
    private var packageId: Long = -1

    /**
     * Kept so onActivityResult can rebuild the bottom button without reloading. It stays null
     * until the first successful load.
     */
    private var storedStickersBean: StickersBean? = null

    /**
     * Starts COLLAPSED to match onCreate collapsing the app bar. PaletteColorListener skips tint
     * updates while this is COLLAPSED.
     */
    private var lastCollapsed: AppBarStateChangeListener.State = AppBarStateChangeListener.State.COLLAPSED

    /**
     * Internal so the nested listener can write it and the runnable can read it. It stays white
     * until a palette color is reported.
     */
    internal var coverPaletteColor = Color.WHITE

    /**
     * Caches the last status-bar call: -1 means unknown, 0 means dark mode on, 1 means off.
     * updateTitleColor skips a call that would repeat it.
     */
    private var lastStatusBarMode = -1

    /**
     * Sends one request for packageId. Success fills the whole page, and failure shows the error
     * and hides the bottom button. bindUntilEvent(DESTROY) drops any result that arrives after the
     * activity is destroyed.
     */
    @SuppressLint("CheckResult")
    private fun loadData() {
        if (packageId == -1L) {
            findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).showErrorKeepingData("未知的表情Id", true)
            return
        }
        findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).showLoading()
        RetrofitManager.getStickersApi().getMemeDetail(packageId)
                .compose(RxTransformers.extractServerData())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOnMain()
                .subscribe({
                    storedStickersBean = it
                    findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
                    // Expands the bar without animation. The offset listener then reports EXPANDED
                    // or IDLE, which applies the palette-based tint.
                    findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, false)
                    YWImageLoader.loadImage(findViewById(R.id.ivCover), it.packageImage, R.drawable.a8g, R.drawable.a8g)

                    val paletteColorListener = PaletteColorListener(this@QDStickersDetailActivity)

                    val maskTransform = MaskTransform(127, 178, 270, Color.WHITE, 1).apply {
                        setCoverPaletteColorListener(paletteColorListener)
                    }

                    // With no background image, the cover is blurred at 25f and masked at the
                    // view's current size, and the mask reports the palette color. With a
                    // background image, it is loaded directly and no palette color is reported, so
                    // the previous coverPaletteColor stays.
                    if (it.backgroundImage.isNullOrEmpty()) {
                        Glide.with(this).load(it.packageImage)
                                .apply(
                                        RequestOptions()
                                                .override(findViewById<ImageView>(R.id.ivCoverBackground).width, findViewById<ImageView>(R.id.ivCoverBackground).height)
                                                .transform(MultiTransformation(BlurTransformation(this@QDStickersDetailActivity, 25f), maskTransform))
                                )
                                .into(findViewById<ImageView>(R.id.ivCoverBackground))
                    } else {
                        YWImageLoader.loadImage(findViewById(R.id.ivCoverBackground), it.backgroundImage, R.drawable.a8g, R.drawable.a8g)
                    }

                    findViewById<TextView>(R.id.tvTitle).text = it.name
                    findViewById<TextView>(R.id.tvDesc).text = it.desc
                    // Replaces the whole face list and redraws every cell.
                    adapter.dataList = it.faceList
                    adapter.notifyDataSetChanged()
                    updateBottomButton(it)
                }, {
                    findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).setLoadingError(it.message)
                    findViewById<LinearLayout>(R.id.btnBottom).visibility = View.GONE
                })
    }

    /**
     * Puts the button into one of three states: already added (disabled), membership required
     * (opens payment) or addable (adds the package). The button is made visible on every call.
     */
    private fun updateBottomButton(stickersBean: StickersBean) {
        val button = findViewById<QDUIButton>(R.id.btnBottom).apply {
            visibility = View.VISIBLE
        }

        // Already owned: the button is disabled with the white text and zm/yi gradient that a
        // successful add also produces below.
        if (QDEmojiManager.getInstance().hasPackage(stickersBean.packageId)) {
            with(button) {
                text = getString(R.string.d0m)
                setNormalTextColor(Color.WHITE)
                setGradientColors(getThemeColor(R.color.zm), getThemeColor(R.color.yi))
                isEnabled = false
            }
        } else {
            button.isEnabled = true

            // For memeType 2 without membership, the click asks for login first and otherwise
            // opens the VIP payment screen. Every branch still reports the click to
            // AppClickTracker.
            if (stickersBean.memeType == 2 && !QDAppConfigHelper.isMember) {
                with(button) {
                    text = getString(R.string.b4n)
                    setNormalTextColor(getThemeColor(R.color.ee))
                    setGradientColors(getThemeColor(R.color.u4), getThemeColor(R.color.u3))

                    setOnClickListener {
                        if (!isLogin) {
                            login()
                            AppClickTracker.trackView(it)
                            return@setOnClickListener
                        }
                        QDVipMonthPayActivity.start(this@QDStickersDetailActivity, true)
                        AppClickTracker.trackView(it)
                    }
                }
            } else {
                with(button) {
                    text = getString(R.string.cfq)
                    setNormalTextColor(Color.WHITE)
                    setGradientColors(getThemeColor(R.color.zm), getThemeColor(R.color.yi))

                    setOnClickListener {
                        if (!isLogin) {
                            login()
                            AppClickTracker.trackView(it)
                            return@setOnClickListener
                        }
                        // The network check runs only after login, so a logged-out user is sent to
                        // login even when offline.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            showToast(getString(R.string.bg_))
                            AppClickTracker.trackView(it)
                            return@setOnClickListener
                        }
                        // Disabled before the asynchronous add so repeated taps cannot start a
                        // second request. It is re-enabled only on a false result or an error.
                        isEnabled = false

                        QDEmojiManager.getInstance().addPackageObservable(stickersBean.packageId)
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .observeOnMain()
                                .subscribe({
                                    // A true result switches the button to the same disabled,
                                    // owned look as the branch at the top.
                                    if (it) {
                                        text = getString(R.string.d0m)
                                        showToast(getString(R.string.cfz))
                                        setNormalTextColor(Color.WHITE)
                                        setGradientColors(getThemeColor(R.color.zm), getThemeColor(R.color.yi))
                                        isEnabled = false
                                    } else {
                                        showToast(getString(R.string.cg0))
                                        isEnabled = true
                                    }
                                }, {
                                    showToast(getString(R.string.cg0))
                                    isEnabled = true
                                })
                        AppClickTracker.trackView(it)
                    }
                }
            }
        }
    }

    /**
     * Picks the header tint from the palette color: luminance above 200 gives the a2a color with
     * dark status-bar mode, and anything else gives white with dark mode off. lastStatusBarMode
     * skips a StatusBarUtil call that would repeat the previous mode.
     */
    private fun updateTitleColor(paletteColor: Int) {
        if (ColorUtil.luminance(paletteColor) > 200) {
            findViewById<QDUITopBar>(R.id.topBar).setTitleColor(ContextCompat.getColor(this@QDStickersDetailActivity, R.color.a2a))
            backImageView.setColorFilter(ContextCompat.getColor(this@QDStickersDetailActivity, R.color.a2a))
            if (lastStatusBarMode != 0) {
                StatusBarUtil.setStatusBarDarkMode(this@QDStickersDetailActivity, true)
                lastStatusBarMode = 0
            }
        } else {
            findViewById<QDUITopBar>(R.id.topBar).setTitleColor(Color.WHITE)
            backImageView.setColorFilter(Color.WHITE)
            if (lastStatusBarMode != 1) {
                StatusBarUtil.setStatusBarDarkMode(this@QDStickersDetailActivity, false)
                lastStatusBarMode = 1
            }
        }
    }

    /**
     * When a result arrives with RESULT_OK for either matching request code, the stored bean
     * rebuilds the button so a changed login or membership state shows. Before the first
     * successful load the bean is null and nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && (10002 == requestCode || 100 == requestCode)) {
            storedStickersBean?.apply {
                updateBottomButton(this)
            }
        }
    }

    /**
     * Sets up the transparent header and the collapse listener, then the grid and preview, and
     * only then starts loading, so the load's app-bar expansion reaches an attached listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stickers_detail)
        setTransparent(true)

        findViewById<QDUITopBar>(R.id.topBar).setTitle(getString(R.string.tg))
        findViewById<QDUITopBar>(R.id.topBar).setBackgroundColor(Color.TRANSPARENT)
        StatusBarUtil.setStatusBarDarkMode(this@QDStickersDetailActivity, true)

        packageId = intent.getLongExtra(KEY_PACKAGE_ID, -1)
        lastStatusBarMode = 0

        backImageView.setOnClickListener {
            finish()
            AppClickTracker.trackView(it)
        }

        // Collapsed without animation, matching the initial lastCollapsed value until data arrives
        // and expands it.
        findViewById<AppBarLayout>(R.id.appBar).setExpanded(false, false)
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(object : AppBarStateChangeListener(this@QDStickersDetailActivity) {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
                // Stored before branching so PaletteColorListener knows whether a late palette
                // color may retint the header.
                lastCollapsed = state!!
                when (state) {
                    // Collapsed uses the skin-managed a2a color whatever the palette, and always
                    // sets dark mode without checking the cache.
                    State.COLLAPSED -> {
                        findViewById<QDUITopBar>(R.id.topBar).setTitleColor(SkinManager2.getColorWithContext(this@QDStickersDetailActivity, R.color.a2a))
                        backImageView.setColorFilter(SkinManager2.getColorWithContext(this@QDStickersDetailActivity, R.color.a2a))
                        StatusBarUtil.setStatusBarDarkMode(this@QDStickersDetailActivity, true)
                        lastStatusBarMode = 0
                    }
                    State.EXPANDED, State.IDLE -> {
                        updateTitleColor(coverPaletteColor)
                    }
                    else -> {
                    }
                }
            }
        })

        // The refresh listener reloads the data while user pull-to-refresh is turned off. The four
        // grid columns match the span count passed to GridSpacingDecoration.
        findViewById<QDSuperRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                loadData()
            }
            setLayoutManager(GridLayoutManager(this@QDStickersDetailActivity, 4))
            setRefreshEnable(false)
            qdRecycleView.apply {
                // The 64f bottom padding with clipToPadding false lets the last row scroll through
                // the padding instead of being clipped at it.
                setPadding(0, 0, 0, 64f.floatToPixels())
                clipToPadding = false
                addItemDecoration(GridSpacingDecoration(4, 12f.floatToPixels()))
                overScrollMode = View.OVER_SCROLL_NEVER
                setFadingEdgeLength(0)
            }
            setAdapter(this@QDStickersDetailActivity.adapter)
        }

        // The adapter calls this with isActive true to show a face preview and false to hide it.
        // Hiding is done only when the popup is showing.
        adapter.listener = { view: View, stickersFaceBean: StickersBean.FaceListBean?, isActive: Boolean ->
            if (isActive) {
                // A null face bean loads an empty URL, leaving the placeholder drawable.
                YWImageLoader.loadImage(facePreviewImageView, stickersFaceBean?.image
                        ?: "", R.drawable.a8g, R.drawable.a8g)
                view.getLocationInWindow(tmpRect)
                // Place the preview beside the face when it is near the top, otherwise above it
                if (tmpRect[1] < previewThreshold) {
                    // Example: screen width 1080, x 900, width 200, threshold 405. Then
                    // 900+200+405=1505 is not below 1080, so the right side fails, and 900>405
                    // places the preview left. If neither side fits, it drops below the face.
                    if (tmpRect[0] + view.width + previewThreshold < ScreenUtil.getScreenWidth()) {
                        popupWindow.showRight(view)
                    } else if (tmpRect[0] > previewThreshold) {
                        popupWindow.showLeft(view)
                    } else {
                        popupWindow.showAsDropDown(view)
                    }
                } else {
                    popupWindow.showAbove(view)
                }
            } else if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }

        // Loads only after the adapter, listeners and layout are configured.
        loadData()

        // Registers the bottom button for click tracking and reports packageId as a page
        // parameter.
        configLayoutData(intArrayOf(R.id.btnBottom), SingleTrackerItem())
        val params = HashMap<String, String>().apply {
            this["packageId"] = packageId.toString()
        }
        configActivityData(this@QDStickersDetailActivity, params)
    }

    /**
     * Holds the activity weakly so a pending image transform does not keep a finished activity
     * alive. It always saves the color. It applies the tint only while the bar is not collapsed,
     * posting it through runOnUiThread so the view changes run on the main thread. A color saved
     * while collapsed is applied on the next expand.
     */
    class PaletteColorListener(activity: QDStickersDetailActivity) : MaskTransform.CoverPaletteColorListener {

        private val activityRef = WeakReference<QDStickersDetailActivity>(activity)

        override fun onCoverPaletteColor(color: Int) {
            activityRef.get()?.let { activity ->
                activity.coverPaletteColor = color
                if (activity.lastCollapsed != AppBarStateChangeListener.State.COLLAPSED) {
                    activity.runOnUiThread(UpdateTitleColorRunnable(activity))
                }
            }
        }

    }

    /**
     * Re-reads coverPaletteColor when it runs, so it applies the newest reported color, not the
     * one current when it was posted.
     */
    class UpdateTitleColorRunnable(private val activity: QDStickersDetailActivity) : Runnable {
        override fun run() {
            activity.updateTitleColor(activity.coverPaletteColor)
        }
    }

    /**
     * Forwards each focus change to AppMethodBeat along with the activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        /**
         * Intent extra key read with getLongExtra, so callers must put a Long. A missing extra
         * gives -1.
         */
        const val KEY_PACKAGE_ID = "QDStickersDetailActivity_KEY_PACKAGE_ID"
    }
}
