/*
 * Binds a dress-up module item of type 4 as an image card with a title over a gradient background.
 * Tapping the card opens QDSplashConfigActivity for the item's id and records the click. Null
 * data, or any other type, leaves the row untouched.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.dressup.DressUpModulesBean
import com.jaltelio.QDReader.ui.activity.splash_config.QDSplashConfigActivity
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager2

class DressUpItemViewHolder2(val rootView: View) : DressUpModuleViewHolder(rootView) {

    override fun bindItem(data: DressUpModulesBean.ItemsBean?, status: Int) {
        if (data == null) return
        // Views are looked up on each bind of a type-4 item rather than cached in fields.
        if (data.type == 4) {
            val ivContent: ImageView = rootView.findViewById(R.id.ivContent)
            val layTitleBg: QDUIRoundLinearLayout =
                rootView.findViewById(R.id.layTitleBg)
            val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
            // The gradient goes from the skin color az at alpha 0 to the same color at alpha 0.64,
            // that is from fully transparent to 64% opaque.
            layTitleBg.setBackgroundGradientColor(
                ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.az), 0F),
                ColorHelper.withAlphaFraction(
                    SkinManager2.getColor(R.color.az),
                    0.64F
                )
            )
            tvTitle.text = data.name
            YWImageLoader.loadImage(ivContent, data.image)
            // The listener captures this bind's data, so rebinding the holder replaces it with the
            // new item's id.
            rootView.setOnClickListener {
                QDSplashConfigActivity.start(
                    rootView.context, data.id
                )
                AppClickTracker.trackView(it)
            }
        }
    }
}
