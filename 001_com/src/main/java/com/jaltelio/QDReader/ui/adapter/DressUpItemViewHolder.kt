/*
 * Renders one dress-up item card and routes its click to a screen picked by item type. bindItem
 * first maps the item type, together with whether a type name is present, onto one of five display
 * modes. Each mode sets the background image, the profile picture's visibility and the title's top
 * margin. Then the parts common to all modes are applied: card background, title, new label,
 * subtitle and click listener. Views are found on each bind and every mode sets its own image,
 * margin and visibility, so a recycled card does not keep settings from a previous item.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.skin.SkinManager2
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.dressup.DressUpModulesBean
import com.jaltelio.QDReader.ui.activity.QDReaderThemeDetailActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

internal class DressUpItemViewHolder(private val rootView: View) : DressUpModuleViewHolder(rootView) {
    override fun bindItem(item: DressUpModulesBean.ItemsBean?, position: Int) {
        AppMethodBeat.i(30909)
        val context = rootView.context
        val tagView = rootView.findViewById<QDUITagView>(R.id.tagView)
        val roundBg = rootView.findViewById<ImageView>(R.id.roundBg)
        val profilePic = rootView.findViewById<QDUIProfilePictureView>(R.id.profilePic)
        val title = rootView.findViewById<TextView>(R.id.tvTitle)
        val subTitle = rootView.findViewById<TextView>(R.id.tvSubTitle)
        val newLabel = rootView.findViewById<QDUIRoundLinearLayout>(R.id.labelNew)
        item?.apply {
            // Binding writes the item's dt field as a side effect: type 1 gives "37", any other
            // type "30".
            this.dt = if (type == 1) "37" else "30"
            tagView?.visibility = if (themeSubType == 1) View.VISIBLE else View.GONE
            // Display mode: 1/2 profile picture frame, 3/4 picture, 5 background; chosen by item type and type name
            val type = when (type) {
                // Traced: type 2 with typeName "x" gives mode 2, type 2 with a null or empty
                // typeName gives mode 1, type 3 gives mode 5 regardless of name, and any other
                // type gives 4 with a name or 3 without.
                2 -> {
                    if (typeName.isNullOrEmpty()) {
                        1
                    } else {
                        2
                    }
                }
                3 -> {
                    5
                }
                else -> {
                    if (typeName.isNullOrEmpty()) 3 else 4
                }
            }
            // The height is reset to 106dp before the mode branch, so a recycled card that was in
            // mode 5 at 120dp shrinks back; mode 5 then raises it again.
            roundBg?.apply {
                layoutParams?.let {
                    it.height = DensityUtil.dpToPx(106f)
                }
            }
            when (type) {
                1 -> {
                    // Mode 1 draws a tinted drawable behind the profile picture and pushes the
                    // title down 4dp.
                    roundBg?.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            context,
                            R.drawable.e3,
                            R.color.a1t
                        )
                    )
                    profilePic?.run {
                        visibility = View.VISIBLE
                        loadPicture(
                            this@apply.id,
                            this@apply.image
                        )
                    }
                    (title?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        DensityUtil.dpToPx(4f)
                }
                2 -> {
                    // Mode 2 clears the background image, so nothing is drawn behind the profile
                    // picture, and sets no extra title margin.
                    roundBg?.setImageDrawable(null)
                    profilePic?.run {
                        visibility = View.VISIBLE
                        loadPicture(
                            this@apply.id,
                            this@apply.image
                        )
                    }
                    (title?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        DensityUtil.dpToPx(0f)
                }
                3 -> {
                    // Modes 3 and 4 load the item image into the background, using the same
                    // drawable as placeholder and error image, and hide the profile picture. They
                    // differ only in the title margin: 8dp for mode 3 and 4dp for mode 4, the mode
                    // in which the subtitle below is shown.
                    YWImageLoader.loadImage(
                        roundBg,
                        image,
                        R.drawable.a8g,
                        R.drawable.a8g
                    )
                    profilePic?.visibility = View.GONE
                    (title?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        DensityUtil.dpToPx(8f)
                }
                4 -> {
                    YWImageLoader.loadImage(
                        roundBg,
                        image,
                        R.drawable.a8g,
                        R.drawable.a8g
                    )
                    profilePic?.visibility = View.GONE
                    (title?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        DensityUtil.dpToPx(4f)
                }
                5 -> {
                    // Mode 5 loads the image and then enlarges the background to 120dp, overriding
                    // the 106dp set above.
                    val image = image
                    YWImageLoader.loadImage(
                        roundBg,
                        image,
                        R.drawable.a8g,
                        R.drawable.a8g
                    )
                    profilePic?.visibility = View.GONE
                    roundBg?.run {
                        layoutParams?.height = DensityUtil.dpToPx(120f)
                    }
                    (title?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        DensityUtil.dpToPx(8f)
                }
            }
            // The card background and the roundBg colour are set after the mode branch, so they
            // apply to every mode; the colour shows behind any loaded image.
            itemView?.background =
                DrawableTintHelper.getTintedDrawableByRes(
                    context,
                    R.drawable.fx,
                    R.color.a1t
                )
            roundBg?.setBackgroundColor(SkinManager2.getColor(R.color.a27))
            title?.text = name
            // Only isNew equal to 1 shows the label; 0 or any other value hides it.
            if (isNew == 1) {
                newLabel?.visibility = View.VISIBLE
            } else {
                newLabel?.visibility = View.GONE
            }
            if (typeName.isNullOrEmpty()) {
                subTitle?.visibility = View.GONE
            } else {
                subTitle?.run {
                    visibility = View.VISIBLE
                    text = typeName
                }
            }
            // Each bind sets a new listener holding this item, so a click acts on the item bound
            // last, never on one from an earlier position.
            itemView?.setOnClickListener(ItemClickListener(this))
        }
        AppMethodBeat.o(30909)
    }

    /**
     * Routes by the raw item type, not the display mode. Type 2 calls
     * openProfilePicFrameListWithFrame with the item id, and type 3 starts the theme detail with
     * both extra arguments 0. Every other type opens the sticker detail.
     */
    private class ItemClickListener constructor(private val mItem: DressUpModulesBean.ItemsBean) : View.OnClickListener {
        override fun onClick(view: View) {
            AppMethodBeat.i(30514)
            when (mItem.type) {
                2 -> {
                    NavigationHelper.openProfilePicFrameListWithFrame(
                        view.context,
                        mItem.id
                    )
                }
                3 -> {
                    QDReaderThemeDetailActivity.start(
                        view.context,
                        mItem.id,
                        0,
                        0
                    )
                }
                else -> {
                    NavigationHelper.openStickersDetail(view.context, mItem.id)
                }
            }
            // The click is tracked after navigation, for every type.
            AppClickTracker.trackView(view)
            AppMethodBeat.o(30514)
        }
    }

}
