/*
 * Binds a rich-text list item that carries a post-activity record: it shows one headline count
 * with a caption, a participant count, and a book cover, and it can show a red dot on a clickable
 * region. Whether a headline count shows, and which one, depends on the item's activity type and
 * on which counts are zero or above. Only the post-count case wires the region's click, which
 * forwards to rightRegionClickListener, stores a preference flag and hides the dot. The same flag
 * decides on later binds whether the dot appears again.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class RichTextActivityViewHolder(override val containerView: View?) : RichTextBaseViewHolder<RichTextItem>(containerView), LayoutContainer {

    /**
     * Called only when the post-count region is tapped, and only in binds that took the post-count
     * branch; it may be null, in which case the tap still sets the flag and hides the dot.
     */
    var rightRegionClickListener: View.OnClickListener? = null

    override fun initView() {

    }

    /**
     * Does nothing when item or its post-activity record is null, and it never hides itemView, so
     * a recycled view keeps whatever visibility it had before.
     */
    override fun bindView() {
        AppMethodBeat.i(31157)
        item?.let {
            it.getPostActivityBean()?.let { postActivityBean ->
                itemView.visibility = View.VISIBLE

                // Throws if the holder was built with a null containerView.
                val view = containerView!!
                val tvPostNumber = view.findViewById<TextView>(ViewIds.tvPostNumber)
                val tvPostNumberDesc = view.findViewById<TextView>(ViewIds.tvPostNumberDesc)
                val viewDivider = view.findViewById<View>(ViewIds.viewDivider)
                val viewPostClickRegion = view.findViewById<View>(ViewIds.viewPostClickRegion)
                val redPoint = view.findViewById<ImageView>(ViewIds.redPoint)
                val tvPeopleNumber = view.findViewById<TextView>(ViewIds.tvPeopleNumber)
                val tvPeopleNumberDesc = view.findViewById<TextView>(ViewIds.tvPeopleNumberDesc)
                val ivCover = view.findViewById<ImageView>(ViewIds.ivCover)

                // Reset on every bind because holders are reused; only the post-count branch turns
                // the click listener and the dot back on.
                redPoint.visibility = View.GONE
                viewPostClickRegion.setOnClickListener(null)
                // Branches run in order and a negative count falls through. For example, a
                // month-ticket item with monthCount -1 and postCount 5 shows 5 with the post
                // caption and a clickable region.
                if (postActivityBean.monthCount >= 0 && item.activityType == CircleStaticValue.ACTIVITY_TYPE_MONTH_TICKET) {
                    tvPostNumber.visibility = View.VISIBLE
                    tvPostNumberDesc.visibility = View.VISIBLE
                    viewDivider.visibility = View.VISIBLE
                    tvPostNumberDesc.text = ctx.getString(R.string.d0j)
                    FontHelper.applyNumberFont(tvPostNumber)
                    tvPostNumber.text = postActivityBean.monthCount.toString()
                } else if (item.activityType == CircleStaticValue.ACTIVITY_TYPE_ROLE_STAR && postActivityBean.roleStarCount >= 0) {
                    tvPostNumber.visibility = View.VISIBLE
                    tvPostNumberDesc.visibility = View.VISIBLE
                    viewDivider.visibility = View.VISIBLE
                    tvPostNumberDesc.text = ctx.getString(R.string.d0h)
                    FontHelper.applyNumberFont(tvPostNumber)
                    tvPostNumber.text = postActivityBean.roleStarCount.toString()
                } else if (postActivityBean.postCount >= 0) {
                    //显示发帖布局
                    tvPostNumber.visibility = View.VISIBLE
                    tvPostNumberDesc.visibility = View.VISIBLE
                    viewDivider.visibility = View.VISIBLE
                    tvPostNumberDesc.text = ctx.getString(R.string.d24)
                    FontHelper.applyNumberFont(tvPostNumber)
                    tvPostNumber.text = postActivityBean.postCount.toString()
                    viewPostClickRegion.setOnClickListener {
                        AppMethodBeat.i(31117)
                        rightRegionClickListener?.onClick(it)
                        // Once this is true, every later bind keeps the dot hidden.
                        PreferenceUtils.setBoolean(ctx, "key_show_red_point", true)
                        redPoint.visibility = View.GONE
                        AppClickTracker.trackClick(it)
                        AppMethodBeat.o(31117)
                    }

                    // The dot shows only until the first tap on the region stores the flag.
                    if (!PreferenceUtils.getBoolean(ctx, "key_show_red_point", false)) {
                        redPoint.visibility = View.VISIBLE
                    } else {
                        redPoint.visibility = View.GONE
                    }
                    //显示红点
                } else {
                    // All counts are negative for this type, so the headline block and divider are
                    // hidden while the participant count below still shows.
                    tvPostNumber.visibility = View.GONE
                    tvPostNumberDesc.visibility = View.GONE
                    viewDivider.visibility = View.GONE
                    //没有任何显示
                }

                FontHelper.applyNumberFont(tvPeopleNumber)
                tvPeopleNumber.text = postActivityBean.count.toString()
                tvPeopleNumberDesc.text = ctx.getString(R.string.cya)

                // The same drawable serves as placeholder and error image.
                YWImageLoader.loadImage(ivCover, BookCoverUrls.getScreenCoverUrl(postActivityBean.bookId),R.drawable.a8e,R.drawable.a8e)
            }
        }
        AppMethodBeat.o(31157)
    }
}
