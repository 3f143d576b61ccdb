/*
 * Supplies the fans banner with page views, each inflated from item_detail_fans_banner.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.R

object FansBannerCreator : CreateViewCallBack<View> {
    override fun createView(context: Context?, layout: ViewGroup?, viewType: Int): View {
        // Passing the parent with attachToRoot false applies its layout params without adding the
        // view to it.
        return LayoutInflater.from(context).inflate(R.layout.item_detail_fans_banner, layout, false)
    }
}
