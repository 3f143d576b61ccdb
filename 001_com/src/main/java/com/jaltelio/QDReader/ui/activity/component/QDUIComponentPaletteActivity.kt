/*
 * Builds a collapsing-header demo whose background is a blurred book cover and whose mask and
 * scrim colours come from Palette. Pull-to-refresh stretches the app bar by a scaled drag offset,
 * and a refresh finishes after a fixed two-second delay. PaletteAppBarListener, registered on the
 * same AppBarLayout, turns refresh on only when the bar is fully expanded. Two Glide loads run in
 * parallel: one fills the expanded background with a blurred image, and the other hands the cover
 * bitmap to Palette. Palette then colours the mask gradient and the collapsed toolbar scrim.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.layout.smartrefresh.SmartRefreshLayout
import com.layout.smartrefresh.api.RefreshHeader
import com.layout.smartrefresh.api.RefreshLayout
import com.layout.smartrefresh.constant.SpinnerStyle
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.api.Urls
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.framework.imageloader.GlideImageLoaderConfig
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil
import com.ixlefen.component.imageloader.transform.BlurTransformation
import com.jaltelio.QDReader.ids.ViewIds
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader
import com.jaltelio.QDReader.core.util.DpUtil
import io.reactivex.Observable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class QDUIComponentPaletteActivity : BaseActivity() {

    /**
     * Holds the latest refresh-header drag offset divided by 1.5. It is added to the app bar's
     * base height while pulling.
     */
    private var mOffset: Float = 0.toFloat()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_palette)
        // The window is made transparent so the blurred header can show behind the top bar, which
        // is why the bar's title and icons are set white.
        setTransparent(true)

        // topBar config
        findViewById<QDUITopBar>(ViewIds.toolbar)?.apply {
            addLeftImageButton(R.drawable.vector_zuojiantou, R.color.white).apply {
                setOnClickListener({ view -> finish() })
            }
            setTitle("取色高斯模糊").apply {
                setTextColor(ContextCompat.getColor(this@QDUIComponentPaletteActivity, R.color.white))
            }
            setSubTitle("ColorGaussianBlur").apply {
                setTextColor(ContextCompat.getColor(this@QDUIComponentPaletteActivity, R.color.white))
            }
        }

        // SmartRefreshLayout config
        findViewById<SmartRefreshLayout>(ViewIds.swipe_refresh_layout).apply {
            // The header is 80 units tall. The app bar, not the content, follows the pull because
            // content translation is turned off below.
            setHeaderHeight(80f)
            var qdRefreshHeader = QDRefreshHeader(this@QDUIComponentPaletteActivity, 2)
            qdRefreshHeader.setSpinnerStyle(SpinnerStyle.Translate)
            setRefreshHeader(qdRefreshHeader)
            setEnableHeaderTranslationContent(false)
            setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
                override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                    // stretch the app bar along with the pull offset
                    mOffset =  offset / 1.5f
                    this@QDUIComponentPaletteActivity.findViewById<AppBarLayout>(ViewIds.appbarLayout).apply {
                        // Changing layoutParams.height alone does not re-measure the view. The
                        // requestLayout call that follows applies the new height.
                        layoutParams.height = (DpUtil.dpToPx(300f) + mOffset).toInt()
                    }
                    this@QDUIComponentPaletteActivity.findViewById<AppBarLayout>(ViewIds.appbarLayout).apply {
                        requestLayout()
                    }
                }

                @SuppressLint("CheckResult")
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Waits 2000 ms, then ends the refresh on the layout. The stream is composed
                    // with RxTransformers.applySchedulers and the activity's bindToLifecycle, so
                    // the subscription is tied to the activity's lifecycle.
                    Observable.just(refreshLayout).delay(2000, TimeUnit.MILLISECONDS).compose(RxTransformers.applySchedulers(this@QDUIComponentPaletteActivity.bindToLifecycle<RefreshLayout>())).subscribe({ refreshLayout1 ->
                        this@QDUIComponentPaletteActivity.findViewById<SmartRefreshLayout>(ViewIds.swipe_refresh_layout).finishRefresh()
                    })
                }
            })
        }

        // appbar state change
        findViewById<AppBarLayout>(ViewIds.appbarLayout).apply {
            // The activity passes itself both as the context and as the activity whose views the
            // listener looks up.
            addOnOffsetChangedListener(PaletteAppBarListener(this@QDUIComponentPaletteActivity, this@QDUIComponentPaletteActivity))
        }

        // gaussian blur
        Glide.with(this).load(Urls.getBookCoverUrlWithSize(1004608738)).apply(RequestOptions()
                .transform(BlurTransformation(this, 20f)))
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        findViewById<ImageView>(ViewIds.ivExpanded).setImageDrawable(resource)
                    }
                })

        // Palette get color
        GlideLoaderUtil.loadCoverWithCallback(GlideLoaderUtil.CoverType.BOOK, 1004608738L, findViewById(ViewIds.ivCover), 0, 0, R.drawable.defaultcover, object : GlideImageLoaderConfig.BitmapLoadCallback {
            override fun onFailed(e: Exception?) {
                TODO("not implemented")
            }

            override fun onLoaded(bitmap: Bitmap?) {
                // A null bitmap leaves the mask hidden and the scrim unchanged.
                bitmap?.let {
                    // generate runs asynchronously, and the listener updates views when the
                    // palette is ready.
                    Palette.from(it).generate(object : Palette.PaletteAsyncListener {
                        override fun onGenerated(palette: Palette?) {
                            palette ?: return
                            // Falls back to color_3b3f47 when the palette finds no dark muted
                            // swatch.
                            var mainMutedColor = palette.getDarkMutedColor(ContextCompat.getColor(this@QDUIComponentPaletteActivity, R.color.color_3b3f47))
                            // The gradient runs top to bottom between two ColorUtil.withAlpha
                            // versions of the same colour, at 0.7f and 0.9f.
                            val mDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(ColorUtil.withAlpha(mainMutedColor, 0.7f), ColorUtil.withAlpha(mainMutedColor, 0.9f)))
                            findViewById<LinearLayout>(ViewIds.maskLayout).apply {
                                // The mask is shown only after a colour exists, so it never
                                // appears with an empty background.
                                visibility = View.VISIBLE
                                setBackgroundDrawable(mDrawable)
                            }
                            findViewById<QDUICollapsingToolBarLayout>(ViewIds.collapsingToolbarLayout).apply {
                                // Using the same colour for the scrim makes the collapsed toolbar
                                // match the mask tint.
                                setContentScrimColor(mainMutedColor)
                            }
                        }
                    })
                }
            }
        })

        configActivityData(this, HashMap())
    }
}
