/*
 * Shows an advertisement card. Binding accepts only type 6 modules carrying an adv payload, and
 * loads its back image center-cropped into one ImageView. Forward and source flags are ignored,
 * and the accessory listener covers the whole inflated layout.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * 广告卡片
 */
class AdvertiseCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.follow_advertise_layout, this, true)
    private val imageView: ImageView = contentView.findViewById(R.id.ivAdvertise)

    override fun bindData(dataModel: FollowContentModule?) {
        dataModel?.let {
            if (it.type != 6) return

            val width = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(16f + 16f)
            // Gives a fixed 5:2 banner. For example, a 984px width gives 393.6, truncated to 393px
            // when loading.
            val height = width * 2 / 5.0
            it.adv?.let { adv ->
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                adv.backImage?.let { url ->
                    YWImageLoader.loadImage(imageView, url, overrideWidth = width, overrideHeight = height.toInt())
                }
            }
        }
    }

    /**
     * Clears the pending image request so a recycled card does not receive a stale advertisement
     * image.
     */
    override fun onViewRecycled() {
        YWImageLoader.clear(imageView)
    }

    override fun setForward(isForward: Boolean) = Unit

    override fun setAccessoryClickListener(listener: OnClickListener) {
        contentView.setOnClickListener(listener)
    }

    override fun setFromInfo(fromInfo: String) = Unit
}
