/*
 * Inflates one fixed banner item layout for every view type.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.R

internal object BannerItemViewCreator : CreateViewCallBack<View> {
    /**
     * Inflating with the group but attachToRoot false sets its layout params without adding the
     * view; the caller attaches it.
     */
    override fun createView(context: Context, group: ViewGroup, viewType: Int): View =
        LayoutInflater.from(context)
            .inflate(R.layout.item_detail_post_banner, group, false)
}
