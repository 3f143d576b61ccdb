/*
 * Shows one follow-feed card for a content module of type 18, filled from its derivatives payload
 * with a cover image, a title and an optional description. The init block inflates the layout once
 * and keeps its child views in fields for bindData to fill. setForward only stores a flag, so it
 * must come before bindData to change the background. A module with no payload swaps the card's
 * children for an error layout. onViewRecycled calls the image loader's clear on the cover.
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
import com.jaltelio.QDReader.repository.entity.FollowTypeDerivative
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import app.skin.SkinManager2

class DerivativeCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    private val contentView: View
    private val coverImage: ImageView
    private val titleView: TextView
    private val descView: TextView
    private val container: LinearLayout
    /**
     * Read only inside bindData, which picks colour a22 or a27 from it; a later change does not
     * repaint a card that is already bound.
     */
    private var forward = false
    init {
        AppMethodBeat.i(30013)
        // With attachToRoot set to true, inflate returns this FrameLayout itself, so contentView
        // is the card and the lookups below search its new children.
        contentView = LayoutInflater.from(context).inflate(R.layout.follow_card_derivative_layout, this, true)
        coverImage = contentView.findViewById(R.id.mDerivativeCover)
        titleView = contentView.findViewById(R.id.mDerivativeTitleTv)
        descView = contentView.findViewById(R.id.mDerivativeDecsTv)
        container = contentView.findViewById(R.id.layout)
        AppMethodBeat.o(30013)
    }

    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29962)
        // Each early return closes the AppMethodBeat section opened with the same id, so entry and
        // exit calls stay paired.
        if (dataModel == null) {
            AppMethodBeat.o(29962)
            return
        }
        // A module of any other type leaves whatever the card already shows.
        if (dataModel.type != 18) {
            AppMethodBeat.o(29962)
            return
        }
        val data: FollowTypeDerivative? = dataModel.derivatives
        if (data == null) {
            // Removes the inflated card views and puts the error item layout in their place.
            removeAllViews()
            LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
        } else {
            if (forward) container.setBackgroundColor(SkinManager2.getColor(R.color.a22)) else container.setBackgroundColor(SkinManager2.getColor(R.color.a27))
            // Null and empty URLs both hide the cover, so an image from an earlier bind is not
            // left visible.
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
        AppMethodBeat.o(29962)
    }

    override fun onViewRecycled() {
        AppMethodBeat.i(29990)
        YWImageLoader.clear(coverImage)
        AppMethodBeat.o(29990)
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29979)
        // contentView is the card itself, so a tap anywhere on it triggers the listener.
        contentView.setOnClickListener(listener)
        AppMethodBeat.o(29979)
    }

    override fun setForward(isForward: Boolean) {
        forward = isForward
    }

    override fun setFromInfo(info: String) {
        AppMethodBeat.i(29966)
        AppMethodBeat.o(29966)
    }
}
