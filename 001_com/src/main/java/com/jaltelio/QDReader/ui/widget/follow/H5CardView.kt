/*
 * Shows one follow-feed card for a content module of type 12, filled from its activityH5 payload
 * with a cover, a title and an optional description. The layout is inflated once in init, and
 * bindData writes into the views found there. The forward flag picks the background colour only
 * when bindData runs, so setForward has to come first. A missing payload swaps in an error layout,
 * and onViewRecycled calls the loader's clear on the cover.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowTypeActivityH5
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import app.skin.SkinManager2

class H5CardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    private val contentView: View
    private val coverImage: ImageView
    private val titleView: TextView
    private val descView: TextView
    private val container: LinearLayout
    /**
     * Read only inside bindData, which picks colour a22 or a27 from it.
     */
    private var forward = false
    init {
        AppMethodBeat.i(30031)
        // With attachToRoot set to true, inflate returns this FrameLayout, so contentView is the
        // card itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.follow_card_h5_layout, this, true)
        coverImage = contentView.findViewById(R.id.mH5Cover)
        titleView = contentView.findViewById(R.id.mH5TitleTv)
        descView = contentView.findViewById(R.id.mH5DecsTv)
        container = contentView.findViewById(R.id.layout)
        AppMethodBeat.o(30031)
    }

    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29970)
        // Every early return calls AppMethodBeat.o with the id passed to AppMethodBeat.i, so entry
        // and exit stay paired.
        if (dataModel == null) {
            AppMethodBeat.o(29970)
            return
        }
        // Modules of other types leave the current contents in place.
        if (dataModel.type != 12) {
            AppMethodBeat.o(29970)
            return
        }
        val data: FollowTypeActivityH5? = dataModel.activityH5
        if (data == null) {
            // The card's own views are removed, and the error item layout takes their place.
            removeAllViews()
            LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
        } else {
            if (forward) container.setBackgroundColor(SkinManager2.getColor(R.color.a22)) else container.setBackgroundColor(SkinManager2.getColor(R.color.a27))
            // A null or empty URL hides the cover instead of leaving an earlier image visible.
            if (data.imageUrl.isNullOrEmpty()) {
                coverImage.visibility = View.GONE
            } else {
                coverImage.visibility = View.VISIBLE
                data.imageUrl?.let {
                    YWImageLoader.loadImage(coverImage, it, 0,0, DensityUtil.dpToPx(64f), DensityUtil.dpToPx(64f))
                }
            }
            titleView.text = data.title
            if (data.desc.isNullOrEmpty()) {
                descView.visibility = View.GONE
            } else {
                descView.text = data.desc
                descView.visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(29970)
    }

    override fun onViewRecycled() {
        AppMethodBeat.i(30009)
        YWImageLoader.clear(coverImage)
        AppMethodBeat.o(30009)
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(30002)
        // Because contentView is the card, taps anywhere on it reach the listener.
        contentView.setOnClickListener(listener)
        AppMethodBeat.o(30002)
    }

    override fun setForward(isForward: Boolean) {
        forward = isForward
    }

    override fun setFromInfo(info: String) {
        AppMethodBeat.i(29981)
        AppMethodBeat.o(29981)
    }
}
