/*
 * Receives a Glide load result for a card's background and applies it to the holder's bgView. On
 * success and on failure the view's constraint dimension ratio is set from biliStr, so the card
 * keeps its shape either way. The model's bgImageLoaded holds the last URL shown, which decides
 * between a direct swap and the request's transition.
 */
package com.jaltelio.QDReader.ui.adapter

import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.jvm.internal.Ref

/**
 * 背景图加载回调，按比例设置背景图
 */
class BgImageTarget(val postCardViewHolder: PostCardViewHolder, val biliStr: Ref.ObjectRef<String>, val urlStr: Ref.ObjectRef<String>, val model: FindRebornViewModel, val cardWidth: Int, val adapter: FindRebornAdapter, val position: Int, val holder: RecyclerView.ViewHolder) : CustomTarget<Drawable>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        val layoutParams = postCardViewHolder.bgView?.layoutParams as ConstraintLayout.LayoutParams?
        if (null != layoutParams) {
            layoutParams.dimensionRatio = biliStr.element
        }
    }

    //这里来初始化托底图
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val layoutParams = postCardViewHolder.bgView?.layoutParams as ConstraintLayout.LayoutParams?
        if (null != layoutParams) {
            //先算比例出来
            layoutParams.dimensionRatio = biliStr.element
        }

        // When this URL was already shown for the model, as on a rebind, the drawable is set
        // directly with no second animation.
        if (model.bgImageLoaded == urlStr.element) {
            postCardViewHolder.bgView?.setImageDrawable(resource)
        } else
        //要做渐变动画
            if (transition?.transition(resource, DrawableImageViewTarget(postCardViewHolder.bgView)) == false) {
                postCardViewHolder.bgView?.setImageDrawable(resource)
            }
        // A GIF is started only when it is not already running.
        if (resource is GifDrawable) {
            if (resource.isRunning.not()) {
                resource.start()
            }
        }
        // Recorded after display, so the next load of the same URL takes the direct path.
        model.bgImageLoaded = urlStr.element
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
