/*
 * Shows one sticker's caption and thumbnail, resolving views through ViewIds instead of R.id.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.dressup.StickersBean
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class StickerViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),LayoutContainer {

    fun bind(item:StickersBean.FaceListBean?){
        // A null item leaves the views as they were from any previous bind.
        if (item != null) {
            val tvTitle:TextView = containerView.findViewById(ViewIds.tvTitle)
            tvTitle.text = item.text
            val ivSticker:ImageView = containerView.findViewById(ViewIds.ivSticker)
            // The same a8g drawable is passed for both trailing image-loader arguments.
            YWImageLoader.loadImage(ivSticker,item.thumb, R.drawable.a8g,  R.drawable.a8g)
        }
    }
}
