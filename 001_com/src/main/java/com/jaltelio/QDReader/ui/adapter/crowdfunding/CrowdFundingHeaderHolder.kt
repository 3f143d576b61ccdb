/*
 * Fills a header view with a banner of the entity's head media images, which does not play
 * automatically, and a counter label that shows the selected page as a number over the total.
 * bindData looks up both views by id on every call and styles the counter. It then chains the
 * banner's view-creation, view-binding and page-change callbacks before execute receives the media
 * list. The counter text is only written in onPageSelected, and both it and the total read the
 * same headMedias list.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.qd.ui.component.widget.RoundedOutlineHelper
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import com.jaltelio.QDReader.ui.activity.applyFont
import com.yw.baseutil.getDp
import com.ixlefen.component.imageloader.YWImageLoader

@SuppressLint("SetTextI18n")
class CrowdFundingHeaderHolder(
    override val containerView: View
) : BaseMainPageViewHolder(containerView) {
    override fun bindData(mainPageEntityWrapper: CrowdFundingMainPageEntityWrapper) {
        val entity = mainPageEntityWrapper.entity
        val headImages = containerView.findViewById<QDUIScrollBanner>(ViewIds.cfHeadImages)
        val headImagesCursor = containerView.findViewById<TextView>(ViewIds.cfHeadImagesCursor)
        // Auto play is off, so the pages change only when the user swipes.
        headImages.setAutoPlay(false)
        val headMedias = entity.headMedias
        // Clips the counter to a rounded outline with a 10 dp radius each time bindData runs.
        RoundedOutlineHelper(headImagesCursor, 10.getDp()).applyRoundedOutline()
        applyFont(headImagesCursor)
        headImages
            .createView(object : CreateViewCallBack<View> {
                override fun createView(
                    context: Context?,
                    parent: ViewGroup?,
                    position: Int
                ): View {
                    // Each page starts as a bare ImageView, and its image is loaded later in
                    // bindView.
                    return ImageView(context)
                }
            })
            .bindView(object : BindViewCallBack<View, Any?> {
                override fun bindView(v: View, url: Any?, pos: Int) {
                    // Items that are not HeadMediasBean get no image, so their ImageView stays
                    // empty.
                    if (url is CrowdFundingMainPageEntity.HeadMediasBean) {
                        YWImageLoader.loadImage(v, url.imageUrl)
                    }
                }
            })
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Turns the zero-based page index into a one-based label, e.g. position 0 of
                    // three medias shows 1/3.
                    headImagesCursor.text = "${position + 1}/${headMedias.size}"
                }
            })
            .execute(headMedias)
    }
}
