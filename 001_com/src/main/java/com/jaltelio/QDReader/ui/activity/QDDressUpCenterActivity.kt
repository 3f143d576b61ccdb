/*
 * Shows a dress-up center screen: after the teenager-mode check it wires up the views, fetches the
 * center page from the stickers API, then fills a banner carousel and a list adapter from the
 * response. The collapsing app bar's scroll offset sets the toolbar background's alpha, and each
 * alpha or banner-color change runs updateTopBarTitleColorIfNecessary. That method blends both
 * into one color and picks the title, back-icon and status-bar styling from its brightness. Growth
 * in the top system inset is added to the banner and toolbar-background heights, with lastInsets
 * holding the previous value.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import app.skin.SkinManager3
import app.skin.SkinManager2
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.util.ColorUtil
import com.jaltelio.QDReader.core.util.getBackgroundColor
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.setOnClickAction
import com.jaltelio.QDReader.repository.entity.dressup.DressCombineBean
import com.jaltelio.QDReader.repository.entity.dressup.DressUpBannerBean
import com.jaltelio.QDReader.repository.entity.dressup.DressUpCenterBean
import com.jaltelio.QDReader.ui.adapter.DressAdapter
import com.jaltelio.QDReader.ui.adapter.DressListUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2
import kotlinx.android.synthetic.main.activity_dress_up.*
import kotlin.math.abs

class QDDressUpCenterActivity : BaseActivity() {
    /**
     * Assigned in updateUI once data arrives, so it is still unset while loading, after a load
     * error, or when teenager mode blocks the page.
     */
    private lateinit var mAdapter: DressAdapter
    /**
     * Built on first use, which is inside the banner image-load and page-selection callbacks.
     */
    internal val paletteHelper by lazy { BannerPaletteHelper() }
    /**
     * Set in initViews; updateTopBarTitleColorIfNecessary tints it, so that method must not run
     * before initViews.
     */
    private lateinit var backIcon: ImageView

    /**
     * Previous insets, kept so the listener adds only the change in top inset rather than the full
     * inset again.
     */
    private var lastInsets: WindowInsetsCompat? = null
    /**
     * -1 means not yet set, 0 means dark status-bar mode was applied, and 1 means light mode was
     * applied.
     */
    private var lastStatusBarMode = -1

    /**
     * Called from checkTeenagerMode before loadData, so the listeners and backIcon exist before
     * any data or scroll callback runs.
     */
    private fun initViews() {
        topBar.setTitle(getString(R.string.dc7))
        topBar.setBackgroundColor(Color.TRANSPARENT)
        topBar.addLeftBackImageView().also {
            backIcon = it
        }.setOnClickListener {
            finish()
        }

        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is zero when expanded and negative when collapsing; e.g. -150
                // with a totalScrollRange of 300 gives 0.5.
                val abs = abs(verticalOffset.toFloat())
                var changeValue = abs / appBarLayout.totalScrollRange
                if (changeValue > 1) {
                    changeValue = 1f
                } else if (changeValue < 0f) {
                    changeValue = 0f
                }

                // The toolbar background fades in as the banner scrolls away, which changes the
                // color under the title.
                toolbarBackground.alpha = changeValue
                updateTopBarTitleColorIfNecessary()
            }
        })

        // Pull-to-refresh is turned off, but the listener still reloads the page if a refresh is
        // started another way.
        refreshLayout.setRefreshEnable(false)
        refreshLayout.setOnRefreshListener {
            loadData()
        }
        refreshLayout.qdRecycleView.let { qdRecycleView ->
            qdRecycleView.setPadding(0, 0, 0, intToPixels(32))
            // Lets list items draw into the bottom padding as they scroll, instead of being
            // clipped above it.
            qdRecycleView.clipToPadding = false
            qdRecycleView.addItemDecoration(DressListUtils.createItemDecoration())
        }
        ViewCompat.setOnApplyWindowInsetsListener(container, OnApplyWindowInsetsListener { _, insets ->
            if (lastInsets != insets) {
                if (!insets.isConsumed) {
                    // Only the difference is applied: the first call with a top inset of 72 adds
                    // 72, a repeat of 72 adds 0, and a later 96 adds 24.
                    val sysInset = insets.systemWindowInsetTop - (lastInsets?.systemWindowInsetTop
                            ?: 0)
                    if (sysInset != 0) {
                        qdUiBanner.setTopPadding(qdUiBanner.paddingTop + sysInset)
                        qdUiBanner.layoutParams.height = qdUiBanner.layoutParams.height + sysInset
                        // Assigning layoutParams back to the view makes it lay out again with the
                        // new height.
                        qdUiBanner.layoutParams = qdUiBanner.layoutParams
                        toolbarBackground.layoutParams.height =
                                toolbarBackground.layoutParams.height + sysInset
                        toolbarBackground.layoutParams = toolbarBackground.layoutParams
                    }
                }
                // Stored even when the insets were consumed, so the next delta is measured from
                // the latest insets.
                lastInsets = insets
            }
            // Returned as-is, so child views still receive the same insets.
            insets
        })
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        refreshLayout.showLoading()

        QDRetrofitClient.getStickersApi().getCenterPage()
            .compose(RxTransformers.extractServerData())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOnMain()
            .subscribe({ dressUpCenterBean: DressUpCenterBean? ->
                refreshLayout.isRefreshing = false
                updateUI(dressUpCenterBean!!)
            }, { e: Throwable ->
                refreshLayout.setLoadingError(e.message)
            })
    }

    /**
     * Places the toolbar alpha in the top byte of the skin color xq; alpha 0.5 gives 127 (0x7F).
     * The result is composited over the banner background color, or over theme color a27 as the
     * fallback. If the blend's luminance is above 200, the title, icon and status bar use dark
     * styling; otherwise they are white.
     */
    internal fun updateTopBarTitleColorIfNecessary() {
        val titleColor = toolbarBackground.let {
            ((it.alpha * 255).toInt() shl 24) or (SkinManager2.getColor(R.color.xq) and 0xffffff)
        }
        val finalColor =
            ColorUtil.compositeColor(
                bannerBackground.getBackgroundColor(getThemeColor(R.color.a27)),
                titleColor
            )
        val brightness = ColorUtil.luminance(finalColor)
        if (brightness > 200) {
            topBar.setTitleColor(getThemeColor(R.color.a2a))
            backIcon.setColorFilter(getThemeColor(R.color.a2a))
            if (SkinManager3.isFollowSystemSkin()) {
                StatusBarUtil.setStatusBarDarkMode(this, SkinManager3.isDefaultSkin())
                lastStatusBarMode = -1
            } else {
                // lastStatusBarMode starts at -1 and becomes 0 or 1, so scrolling does not call
                // setStatusBarDarkMode again while the mode is unchanged. The follow-system branch
                // sets the mode on every call and resets it to -1.
                if (lastStatusBarMode != 0) {
                    StatusBarUtil.setStatusBarDarkMode(this, true)
                    lastStatusBarMode = 0
                }
            }
        } else {
            topBar.setTitleColor(Color.WHITE)
            backIcon.setColorFilter(Color.WHITE)
            // Skips the status-bar call on each scroll tick while the light mode is already in
            // place.
            if (lastStatusBarMode != 1) {
                StatusBarUtil.setStatusBarDarkMode(this, false)
                lastStatusBarMode = 1
            }
        }
    }

    private fun updateUI(dressUpCenterBean: DressUpCenterBean) {
        dressUpCenterBean.modules.forEach { dressCenterModuleBean ->
            val spanCount = if (dressCenterModuleBean.items.any { it.type != 3 }) {
                3
            } else {
                2
            }
            dressCenterModuleBean.setSpanCount(spanCount)
        }

        // banner
        if (dressUpCenterBean.banner.isNullOrEmpty()) {
            // No banner means nothing to scroll away, so the toolbar is made fully opaque and the
            // title color is set once here.
            qdUiBanner.visibility = View.GONE
            bannerBackground.visibility = View.GONE

            toolbarBackground.alpha = 1f
            updateTopBarTitleColorIfNecessary()
        } else {
            qdUiBanner.visibility = View.VISIBLE
            bannerBackground.visibility = View.VISIBLE

            // The toolbar starts transparent over the banner; the title color is updated when a
            // banner color arrives.
            toolbarBackground.alpha = 0f

            qdUiBanner
                .createView(CreateViewCallBack { context, parent, viewType ->
                    LayoutInflater.from(context).inflate(
                        R.layout.item_dress_up_banner_item,
                        parent,
                        false
                    )
                })
                .bindView(BindViewCallBack<View, Any?> { itemView, itemData, position ->
                    val imageView = itemView.findViewById<ImageView>(R.id.imageView)

                    // Banner items are untyped (Any?), so only DressUpBannerBean entries with an
                    // image view are loaded.
                    if (imageView != null && itemData is DressUpBannerBean) {
                        YWImageLoader.loadImage(
                            imageView,
                            itemData.image,
                            0,
                            0,
                            0,
                            0,
                            object : ImageLoadListener2 {
                                override fun onSuccess(drawable: Drawable) {
                                    val url = itemData.image

                                    // For a GIF, its first frame is used as the bitmap for picking
                                    // the color.
                                    if (drawable is GifDrawable) {
                                        paletteHelper.chooseMainColor(
                                            drawable.firstFrame,
                                            url
                                        ) { color: Int ->
                                            if (position == qdUiBanner.currentItem) {
                                                bannerBackground.setBackgroundColor(color)
                                                updateTopBarTitleColorIfNecessary()
                                            }
                                        }
                                    } else {
                                        paletteHelper.chooseMainColor(
                                            (drawable as BitmapDrawable).bitmap,
                                            url
                                        ) { color: Int ->
                                            if (position == qdUiBanner.currentItem) {
                                                bannerBackground.setBackgroundColor(color)
                                                updateTopBarTitleColorIfNecessary()
                                            }
                                        }
                                    }
                                }

                                override fun onFail(msg: String) {
                                }
                            }
                        )
                    }
                })
                .setOnClickBannerListener(OnClickBannerListener<View, Any?> { itemView, data, position ->
                    if (data is DressUpBannerBean) {
                        // Banners without an action URL do nothing when tapped.
                        if (!data.actionUrl.isNullOrEmpty()) {
                            openInternalUrl(data.actionUrl)
                        }
                    }
                })
                .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        val data = dressUpCenterBean.banner[position] as DressUpBannerBean
                        val url = data.image
                        // No bitmap is at hand here, so null is passed with the image URL. The
                        // color is applied without a position check because this page was just
                        // selected.
                        paletteHelper.chooseMainColor(null, url) { color: Int ->
                            bannerBackground.setBackgroundColor(color)
                            updateTopBarTitleColorIfNecessary()
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                .execute(dressUpCenterBean.banner)
        }

        // dressCombineBeans
        val dressCombineBeans = ArrayList<DressCombineBean>()
        // The entrance block, when present and non-empty, goes first, followed by one entry per
        // module in response order.
        if (dressUpCenterBean.entrance != null && dressUpCenterBean.entrance.size > 0) {
            dressCombineBeans.add(
                DressCombineBean(
                    dressUpCenterBean.entrance
                )
            )
        }
        for (module in dressUpCenterBean.modules) {
            dressCombineBeans.add(DressCombineBean(module))
        }

        // list
        mAdapter = DressListUtils.createAdapter(this, dressCombineBeans)
        refreshLayout.setAdapter(mAdapter)
    }

    override fun checkTeenagerMode() {
        // In teenager mode, initViews and loadData are skipped, so mAdapter and backIcon stay
        // unset.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.dc7), true)
        } else {
            initViews()
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before checkTeenagerMode, because initViews reaches its views
        // through the synthetic properties.
        setContentView(R.layout.activity_dress_up)
        setTransparent(true)

        checkTeenagerMode()

        // Called with an empty map after the page setup has started.
        configActivityData(this, HashMap())
    }

    override fun onSkinChange() {
        super.onSkinChange()

        // The adapter only exists once data has been loaded
        if (::mAdapter.isInitialized) {
            mAdapter.notifyDataSetChanged()
        }
    }
}
