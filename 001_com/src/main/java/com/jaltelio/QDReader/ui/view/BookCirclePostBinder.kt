/*
 * Fills one circle-post banner page with the title, content, optional post image, author name and
 * avatar, and a marker flag. Data that is not a CirclePostInfo leaves the view untouched.
 */
package com.jaltelio.QDReader.ui.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.CirclePostInfo
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * Holds no state, so the same instance serves every page of every banner.
 */
object BookCirclePostBinder : BindViewCallBack<View, Any> {

    override fun bindView(view: View, data: Any, position: Int) {
        if (data is CirclePostInfo) {
            // Child views are looked up by id on every bind, so the page layout must contain all
            // seven ids.
            val tvTitle = view.findViewById<TextView>(R.id.tvPostTitle)
            val tvContent = view.findViewById<MessageTextView>(R.id.tvPostContent)
            val postImageLayout = view.findViewById<FrameLayout>(R.id.postImageLayout)
            val ivPost = view.findViewById<ImageView>(R.id.ivPost)
            val ivHead = view.findViewById<QDUIRoundImageView>(R.id.ivUserHead)
            val tvUserName = view.findViewById<TextView>(R.id.tvUserName)
            val ivJingHua = view.findViewById<ImageView>(R.id.ivJingHua)

            // Without a title the content may use one more line
            if (data.title.isNotEmpty()) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = data.title
                tvContent.maxLines = 2
            } else {
                tvTitle.visibility = View.GONE
                tvContent.maxLines = 3
            }

            // An empty image address hides the whole image frame rather than leaving an empty
            // image.
            if (data.postImage.isNotEmpty()) {
                postImageLayout.visibility = View.VISIBLE
                YWImageLoader.loadImage(ivPost, data.postImage)
            } else {
                postImageLayout.visibility = View.GONE
            }

            tvContent.text = data.cicleReviewDesc
            tvUserName.text = data.userName
            YWImageLoader.loadImage(ivHead, data.headIcon)

            // Only the value 1 shows the marker; every other value hides it.
            ivJingHua.visibility = if (data.isJINGHUA == 1) View.VISIBLE else View.GONE
        }
    }

}
