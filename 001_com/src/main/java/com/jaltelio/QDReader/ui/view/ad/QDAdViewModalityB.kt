/*
 * Shows one ad as a card with a round logo, logo name, action text, optional tag, title, subtitle
 * and a wide image grid. The constructor inflates the layout and keeps its child views. render()
 * then fills them from an AdEntity, stores that entity, wires click listeners and logs a tracking
 * event. onClick() reads the stored entity to open the ad's link or close the ad, logging a click
 * either way. Because the listeners are attached only inside render(), taps do nothing until
 * render() has received a non-null item.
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
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView
import com.jaltelio.QDReader.repository.entity.AdEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import kotlin.text.split

/**
 * 横图1x2.41
 */
@SuppressLint("InflateParams")
class QDAdViewModalityB @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseAdView(context, attrs, defStyle), View.OnClickListener {
    private val mRootView: ConstraintLayout
    private val mIvLogo: ImageView
    private val mTvLogoName: TextView
    private val mIvClose: ImageView
    private val mTvLink: TextView
    private val mTvTag: QDUITagView
    private val mTvTitle: TextView
    private val mTvSubTitle: TextView
    private val mNineGridView: NineGridImageView

    /**
     * Image loader for the grid that always loads the thumbnail URL, using an empty string when it
     * is null; a null imageInfo leaves the view untouched.
     */
    class ThumbnailImageLoader : NineGridImageView.ImageLoader() {
        override fun onDisplayImage(context: Context?, imageView: ImageView, imageInfo: NineGridImageInfo?) {
            AppMethodBeat.i(28318)
            imageInfo?.let {
                YWImageLoader.loadImage(imageView, it.thumbnailUrl ?: "")
            }
            AppMethodBeat.o(28318)
        }

        /**
         * Returning null means the grid is never handed a cached bitmap through this loader.
         */
        override fun getCacheImage(url: String?): Bitmap? {
            return null
        }
    }

    init {
        AppMethodBeat.i(28371)
        val view = TrackingLayoutInflater.from(context).inflate(R.layout.view_ad_modality_b, null)
        mRootView = view.findViewById(R.id.rootView)
        mIvLogo = view.findViewById(R.id.ivLogo)
        mTvLogoName = view.findViewById(R.id.tvLogoName)
        mIvClose = view.findViewById(R.id.ivClose)
        mTvLink = view.findViewById(R.id.tvLink)
        mTvTag = view.findViewById(R.id.tvTag)
        mTvTitle = view.findViewById(R.id.tvTitle)
        mTvSubTitle = view.findViewById(R.id.tvSubTitle)
        mNineGridView = view.findViewById(R.id.nineGridView)
        addView(view, LinearLayout.LayoutParams(-1, -2))
        AppMethodBeat.o(28371)
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(28349)
        when (v.id) {
            R.id.rootView -> {
                // An empty or null actionUrl returns from the let block, which also skips the
                // click tracking below. The link is opened only when the context is a
                // BaseActivity, but tracking still runs when it is not.
                adEntity?.let {
                    if (it.actionUrl.isNullOrEmpty()) return@let
                    if (context is BaseActivity) {
                        (context as BaseActivity).openInternalUrl(it.actionUrl)
                    }
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("AdView")
                        .setEx2(it.adPosMark ?: "")
                        .setDt("5")
                        .setDid(it.actionUrl ?: "")
                        .setPdt("1")
                        .setCol("yunying")
                        .setBtn("rootLayout")
                        .setPdid(mBookId.toString())
                        .buildClick())
                }
            }
            // The ad is closed first. The click is logged afterwards, and only if adEntity is set,
            // with button label closeLayout instead of rootLayout.
            R.id.ivClose -> {
                closeAd()
                adEntity?.apply {
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("AdView")
                        .setEx2(adPosMark ?: "")
                        .setDt("5")
                        .setDid(actionUrl ?: "")
                        .setPdt("1")
                        .setCol("yunying")
                        .setBtn("closeLayout")
                        .setPdid(mBookId.toString())
                        .buildClick())
                }
            }
        }
        // Runs for every click, including clicks on ids not matched above.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(28349)
    }

    override fun render(adItem: AdEntity?) {
        AppMethodBeat.i(28327)
        // A null item leaves every view and the stored adEntity unchanged.
        adItem?.let {
            adEntity = it
            YWImageLoader.loadCircleCrop(mIvLogo, it.logoUrl)
            mTvLogoName.text = it.logoName ?: ""
            mTvLink.text = it.actionText ?: ""
            mTvTitle.text = it.title ?: ""
            mTvSubTitle.text = it.subTitle ?: ""
            if (it.tagName.isNullOrEmpty()) {
                mTvTag.visibility = View.GONE
            } else {
                mTvTag.visibility = View.VISIBLE
                mTvTag.setText(it.tagName ?: "")
            }

            // Visibility is decided from the text just set, so a null title or subtitle, turned
            // into "", hides its view.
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
                // Each comma-separated piece becomes one image entry using the same URL for the
                // big and thumbnail images. For example, "a.jpg,b.jpg" gives two entries.
                it.imageUrlList?.split(",")?.let {
                    if (it.isNotEmpty()) {
                        mNineGridView.visibility = View.VISIBLE
                        val imageInfoList = ArrayList<NineGridImageInfo>()
                        for (i in it.indices) {
                            val imageInfo = NineGridImageInfo()
                            val imgUrl = it.get(i)
                            imageInfo.bigImageUrl = imgUrl
                            imageInfo.thumbnailUrl = imgUrl
                            imageInfoList.add(imageInfo)
                        }
                        // The adapter receives the stored ad and mBookId and is kept in mAdapter
                        // before it is assigned to the grid.
                        val adapter = ImageAdapter(context, imageInfoList)
                        adapter.ad = this.adEntity
                        adapter.id = mBookId
                        mAdapter = adapter

                        // 时间轴图宽度 = 屏幕宽 - margin 32
                        val timeAxisWidth = ScreenUtil.getScreenWidth() - 32.intToPixels()
                        // 大图模式
                        mNineGridView.setSingleImageSize(timeAxisWidth)
                        // The width is screen width minus 32.intToPixels(). For example, a 1080 px
                        // screen with intToPixels returning 96 gives 984, which is passed as the
                        // single-image size with a 2.41 ratio.
                        mNineGridView.setSingleImageRatio(2.41f)
                        // A new loader instance is set on every render.
                        mNineGridView.setImageLoader(ThumbnailImageLoader())
                        mNineGridView.adapter = mAdapter
                    } else {
                        mNineGridView.visibility = View.GONE
                    }
                }
            } else {
                mNineGridView.visibility = View.GONE
            }

            // Listeners are attached on each render. Both views share this object, and onClick
            // tells them apart by view id.
            mIvClose.setOnClickListener(this)
            mRootView.setOnClickListener(this)

            // Every non-null render logs a column event with the same fields as the click events,
            // but without a button label.
            AutoTracker.trackCol(AutoTrackerItem.Builder().setPn("AdView")
                .setEx2(it.adPosMark ?: "")
                .setDt("5")
                .setDid(it.actionUrl ?: "")
                .setPdt("1")
                .setCol("yunying")
                .setPdid(mBookId.toString())
                .buildCol())
        }
        AppMethodBeat.o(28327)
    }
}
