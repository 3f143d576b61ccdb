/*
 * Renders one project update entry. The title is formatted from a string resource with
 * updateInfo.times, and the row also shows the date and the update title as body text. Optional
 * media appears as a thumbnail: type 1 shows imageUrl, type 2 shows videoCover with the play
 * badge, and null media hides both views. A tap on ivBg opens the linked post. The caller passes
 * isLast so the timeline connector is dropped under the final entry.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingUpdateInfoEntity
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class UpdateInfoViewHolder (override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindUpdateInfo(updateInfo: CrowdFundingUpdateInfoEntity.UpdateInfosBean, isLast: Boolean) {
        AppMethodBeat.i(30967)
        containerView.let { view ->
            view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvTitle).text = String.format(getStringById(R.string.aed), updateInfo.times)
            // An updateTime of 0 counts as no time, and tvTime is cleared in that case.
            if (updateInfo.updateTime != 0L) {
                view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvTime).text = StringUtils2.formatDateWithPattern(updateInfo.updateTime, "yyyy年MM月dd日")
            } else {
                view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvTime).text = ""
            }
            view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvContent).text = updateInfo.title
            updateInfo.media?.apply {
                view.findViewById<ImageView>(com.jaltelio.QDReader.ViewIds.ivContent).visibility = View.VISIBLE
                // A media type other than 1 or 2 leaves ivContent visible with no new image
                // loaded, and ivPlay keeps whatever state the recycled view had.
                if (type == 1) {
                    view.findViewById<ImageView>(com.jaltelio.QDReader.ViewIds.ivPlay).visibility = View.GONE
                    // A null URL is passed on as an empty string rather than skipping the load.
                    YWImageLoader.loadImage(view.findViewById(com.jaltelio.QDReader.ViewIds.ivContent), imageUrl ?: "")
                } else if (type == 2) {
                    view.findViewById<ImageView>(com.jaltelio.QDReader.ViewIds.ivPlay).visibility = View.VISIBLE
                    YWImageLoader.loadImage(view.findViewById(com.jaltelio.QDReader.ViewIds.ivContent), videoCover ?: "")
                }
            } ?: run {
                // This runs only when media is null. apply returns its non-null receiver, so the
                // elvis branch never fires for present media.
                view.findViewById<QDUIRoundImageView>(com.jaltelio.QDReader.ViewIds.ivContent).visibility = View.GONE
                view.findViewById<ImageView>(com.jaltelio.QDReader.ViewIds.ivPlay).visibility = View.GONE
            }
            // The listener is replaced on every bind and captures this row's updateInfo. A click
            // navigates only when both ids are positive, so circleId 5 with postId 0 does nothing.
            view.findViewById<QDUIRoundImageView>(com.jaltelio.QDReader.ViewIds.ivBg).setOnClickListener {
                if (updateInfo.circleId > 0 && updateInfo.postId > 0) {
                    NavigationHelper.startPostDetail(view.context, updateInfo.circleId, updateInfo.postId, 0)
                }
            }
            // The connector line is hidden under the final entry.
            view.findViewById<View>(com.jaltelio.QDReader.ViewIds.vTimeLine).visibility = if (isLast) View.GONE else View.VISIBLE
        }
        AppMethodBeat.o(30967)
    }
}
