/*
 * Fills one fans banner page from a MonthTopUser: its label as the title, its nickname as the
 * subtitle, its head icon as the avatar, and an avatar border chosen by head dress level. Other
 * data types leave the page untouched.
 */
package com.jaltelio.QDReader.ui.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.MonthTopUser
import com.ixlefen.component.imageloader.YWImageLoader

object FansBannerBinder : BindViewCallBack<View, Any> {

    override fun bindView(view: View, data: Any, position: Int) {
        if (data is MonthTopUser) {
            // The page layout must contain all four ids; they are found again on every bind.
            val tvUserTitle = view.findViewById<TextView>(R.id.tvUserTitle)
            val tvUserSubTitle = view.findViewById<TextView>(R.id.tvUserSubTitle)
            val ivUserImage = view.findViewById<ImageView>(R.id.ivUserImage)
            val ivUserImageBorder = view.findViewById<ImageView>(R.id.ivUserImageBorder)

            tvUserTitle.text = data.label
            tvUserSubTitle.text = data.nickName
            YWImageLoader.loadImage(ivUserImage, data.userHeadIcon, R.drawable.alv, R.drawable.alv)
            // The head dress level selects the avatar border
            if (data.headDress == 0) {
                ivUserImageBorder.visibility = View.GONE
            } else if (data.headDress == 1) {
                ivUserImageBorder.visibility = View.VISIBLE
                ivUserImageBorder.setImageResource(R.drawable.a6e)
            } else if (data.headDress == 2) {
                ivUserImageBorder.visibility = View.VISIBLE
                ivUserImageBorder.setImageResource(R.drawable.a6d)
            } else if (data.headDress == 3) {
                ivUserImageBorder.visibility = View.VISIBLE
                ivUserImageBorder.setImageResource(R.drawable.a6b)
            }
        }
    }

}
