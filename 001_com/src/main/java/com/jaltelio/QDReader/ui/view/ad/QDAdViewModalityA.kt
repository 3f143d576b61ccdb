/*
 * Shows one ad entry in an inflated layout: a logo, an optional tag, a title, a subtitle, link
 * text and an optional image grid built from a comma-separated URL string. render stores the
 * entity, fills the views, attaches this view as click listener on the close button and the root,
 * and then sends an exposure report. onClick reads the stored entity, so its tracking and
 * navigation only take effect after render has run with a non-null item. ThumbnailImageLoader
 * loads each grid image from its thumbnail URL.
 */
package com.jaltelio.QDReader.ui.view.ad

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qd.ui.component.widget.QDUITagView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.DpUtil
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView
import com.jaltelio.QDReader.repository.entity.AdEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import kotlin.jvm.JvmOverloads

/**
 * The suppression covers inflating with a null parent in init, where the layout's root params are
 * dropped and replaced by explicit ones.
 */
@SuppressLint("InflateParams")
class QDAdViewModalityA @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseAdView(context, attrs, defStyle), View.OnClickListener {

    /**
     * Every view reference is looked up once in init and reused by each later render call.
     */
    private val mRootView: ConstraintLayout
    private val mIvLogo: ImageView
    private val mTvLogoName: TextView
    private val mIvClose: ImageView
    private val mTagView: QDUITagView
    private val mTvTitle: TextView
    private val mTvSubTitle: TextView
    private val mNineGridView: NineGridImageView
    private val mLinkLayout: LinearLayout
    private val mTvLink: TextView

    init {
        AppMethodBeat.i(28405)
        // With no parent given, the inflated root gets no layout params, so addView below supplies
        // MATCH_PARENT width and WRAP_CONTENT height.
        val view = TrackingLayoutInflater.from(context).inflate(R.layout.view_ad_modality_a, null)
        mRootView = view.findViewById(R.id.rootView)
        mIvLogo = view.findViewById(R.id.ivLogo)
        mTvLogoName = view.findViewById(R.id.tvLogoName)
        mIvClose = view.findViewById(R.id.ivClose)
        mTagView = view.findViewById(R.id.tvTag)
        mTvTitle = view.findViewById(R.id.tvTitle)
        mTvSubTitle = view.findViewById(R.id.tvSubTitle)
        mNineGridView = view.findViewById(R.id.nineGridView)
        mLinkLayout = view.findViewById(R.id.linkLayout)
        mTvLink = view.findViewById(R.id.tvLink)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        addView(view, layoutParams)
        AppMethodBeat.o(28405)
    }

    /**
     * Both branches do nothing when adEntity is still null, but the click is still passed to
     * AppClickTracker.trackView.
     */
    override fun onClick(v: View) {
        AppMethodBeat.i(28385)
        when (v.id) {
            // The close click calls closeAd first and then sends a click report tagged
            // closeLayout, using empty strings for a null adPosMark or actionUrl.
            R.id.ivClose -> {
                closeAd()
                adEntity?.let {
                    AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                    .setPn("AdView")
                                    .setEx2(it.adPosMark ?: "")
                                    .setDt("5")
                                    .setDid(it.actionUrl ?: "")
                                    .setPdt("1")
                                    .setCol("yunying")
                                    .setBtn("closeLayout")
                                    .setPdid(mBookId.toString())
                                    .buildClick()
                    )
                }
            }
            R.id.rootView -> {
                adEntity?.let {
                    // A null or empty actionUrl means no navigation and no click report.
                    if (!it.actionUrl.isNullOrEmpty()) {
                        // A host context that is not a BaseActivity skips navigation but still
                        // sends the rootLayout click report.
                        if (context is BaseActivity) {
                            (context as? BaseActivity)?.openInternalUrl(it.actionUrl)
                        }
                        AutoTracker.trackClick(
                                AutoTrackerItem.Builder()
                                        .setPn("AdView")
                                        .setEx2(it.adPosMark ?: "")
                                        .setDt("5")
                                        .setDid(it.actionUrl ?: "")
                                        .setPdt("1")
                                        .setCol("yunying")
                                        .setBtn("rootLayout")
                                        .setPdid(mBookId.toString())
                                        .buildClick()
                        )
                    }
                }
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(28385)
    }

    /**
     * A null adItem leaves the views, the stored entity and the click listeners unchanged.
     */
    override fun render(adItem: AdEntity?) {
        AppMethodBeat.i(28352)
        adItem?.let {
            adEntity = it

            YWImageLoader.loadCircleCrop(mIvLogo, it.logoUrl)
            if (it.tagName.isNullOrEmpty()) {
                mTagView.visibility = View.GONE
            } else {
                mTagView.visibility = View.VISIBLE
                mTagView.setText(it.tagName ?: "")
            }
            mTvLink.text = it.actionText ?: ""
            mTvLogoName.text = it.logoName ?: ""
            mTvTitle.text = it.title ?: ""
            mTvSubTitle.text = it.subTitle ?: ""
            // Title and subtitle visibility is taken from the text after a null became "", so
            // either null or empty hides that view.
            if (mTvTitle.text.isEmpty()) {
                mTvTitle.visibility = View.GONE
            } else {
                mTvTitle.visibility = View.VISIBLE
            }
            if (mTvSubTitle.text.isEmpty()) {
                mTvSubTitle.visibility = View.GONE
            } else {
                mTvSubTitle.visibility = View.VISIBLE
            }
            if (!it.imageUrlList.isNullOrEmpty()) {
                // Each comma-separated piece becomes one grid entry that uses the same URL for the
                // big image and the thumbnail, so "a.jpg,b.jpg" yields two entries.
                it.imageUrlList?.split(",")?.let { list ->
                    if (list.isNullOrEmpty()) {
                        mNineGridView.visibility = View.GONE
                    } else {
                        mNineGridView.visibility = View.VISIBLE
                        val nineGridImageInfoList = mutableListOf<NineGridImageInfo>()
                        for (url in list) {
                            val info = NineGridImageInfo()
                            info.setBigImageUrl(url)
                            info.setThumbnailUrl(url)
                            nineGridImageInfoList.add(info)
                        }
                        // The single image width is the screen width minus DpUtil.intToPixels(32);
                        // if that call returned 96 on a 1080-pixel-wide screen, the size would be
                        // 984.
                        val singleImageSize = ScreenUtil.getScreenWidth() - DpUtil.intToPixels(32)
                        mNineGridView.setSingleImageSize(singleImageSize)
                        mNineGridView.setSingleImageRatio(2.41f)
                        // A new adapter replaces the previous one on each render and carries the
                        // current entity and mBookId.
                        mAdapter = BaseAdView.ImageAdapter(context, nineGridImageInfoList)
                        mAdapter?.ad = adEntity
                        mAdapter?.id = mBookId
                        mNineGridView.setImageLoader(ThumbnailImageLoader())
                        mNineGridView.setAdapter(mAdapter)
                    }
                }
            } else {
                mNineGridView.visibility = View.GONE
            }

            // The listeners are attached only after the views are filled, and this instance
            // handles clicks on both views.
            mIvClose.setOnClickListener(this)
            mRootView.setOnClickListener(this)

            // An exposure report is sent on every render with a non-null item, so rendering the
            // same ad twice reports it twice.
            AutoTracker.trackCol(
                    AutoTrackerItem.Builder()
                            .setPn("AdView")
                            .setEx2(it.adPosMark ?: "")
                            .setDt("5")
                            .setDid(it.actionUrl ?: "")
                            .setPdt("1")
                            .setCol("yunying")
                            .setPdid(mBookId.toString())
                            .buildCol()
            )
        }
        AppMethodBeat.o(28352)
    }

    /**
     * Loads each grid cell from thumbnailUrl, using an empty string for a null URL; a null
     * imageInfo leaves the ImageView untouched.
     */
    class ThumbnailImageLoader : NineGridImageView.ImageLoader() {
        override fun onDisplayImage(context: Context?, imageView: ImageView, imageInfo: NineGridImageInfo?) {
            AppMethodBeat.i(28310)

            imageInfo?.let {
                YWImageLoader.loadImage(imageView, it.thumbnailUrl ?: "")
            }

            AppMethodBeat.o(28310)
        }

        /**
         * Always returns null, so the grid never receives a cached bitmap from this loader.
         */
        override fun getCacheImage(url: String?): Bitmap? {
            return null
        }
    }
}
