/*
 * Inflates item_dress_up_banner_item for every banner page whatever the position, without
 * attaching it to the parent, so that BannerBinder can fill its imageView.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qd.ui.component.widget.banner.listener.OnBannerPageChangeListener
import com.jaltelio.QDReader.R

internal object BannerItemFactory : OnBannerPageChangeListener<View> {
    override fun createView(context: Context?, viewGroup: ViewGroup?, position: Int): View {
        return LayoutInflater.from(context).inflate(R.layout.item_dress_up_banner_item, viewGroup, false)
    }
}
