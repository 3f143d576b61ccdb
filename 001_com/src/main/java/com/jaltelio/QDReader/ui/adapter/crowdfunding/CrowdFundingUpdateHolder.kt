/*
 * Binds the update section of a crowdfunding main page from the entity's updateInfo. The
 * count-and-date line appears only when there has been more than one update, and tapping it opens
 * the project's update list. Tapping the whole container opens the update's post detail, and the
 * title and a cover image are filled from the media. Each visibility is set on every branch, so
 * what shows depends only on the current data and not on the views' earlier state.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qd.ui.component.widget.RoundedOutlineHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import com.jaltelio.QDReader.repository.util.DateUtil
import com.jaltelio.QDReader.ui.activity.crowdfunding.CrowdFundingUpdateInfoActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp

class CrowdFundingUpdateHolder(override val containerView: View) :
    BaseMainPageViewHolder(
        containerView
    ) {

    @SuppressLint("SetTextI18n")
    override fun bindData(crowdFundingMainPageEntityWrapper: CrowdFundingMainPageEntityWrapper) {
        // Trace span, closed by the matching AppMethodBeat.o call at the end.
        AppMethodBeat.i(31054)
        val updateInfo = crowdFundingMainPageEntityWrapper.entity.updateInfo
        // Zero or one update hides the line and its icon. For example, times = 3 shows "第3次更新 · "
        // ("update number 3") followed by the date that DateUtil.formatChineseDate returns.
        if (updateInfo.times <= 1) {
            containerView.findViewById<TextView>(R.id.cfUpdateTime).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.imageView6).visibility = View.GONE
        } else {
            containerView.findViewById<TextView>(R.id.cfUpdateTime).visibility = View.VISIBLE
            containerView.findViewById<ImageView>(R.id.imageView6).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.cfUpdateTime).text =
                "第${updateInfo.times}次更新 · ${DateUtil.formatChineseDate(updateInfo.updateTime)}"

            containerView.findViewById<TextView>(R.id.cfUpdateTime).setOnClickListener {
                // Only a positive project id opens the update list. With zero or a negative id,
                // the tap does nothing.
                if (crowdFundingMainPageEntityWrapper.entity.projectId > 0) {
                    CrowdFundingUpdateInfoActivity.start(
                        containerView.context,
                        crowdFundingMainPageEntityWrapper.entity.projectId
                    )
                }
            }
        }

        RoundedOutlineHelper(containerView.findViewById<LinearLayout>(R.id.updateInfoContainer), 8.dp)
            .applyRoundedOutline()
        RoundedOutlineHelper(containerView.findViewById<ImageView>(R.id.cfUpdateImage), 8.dp).applyRoundedOutline()

        containerView.findViewById<LinearLayout>(R.id.updateInfoContainer).setOnClickListener {
            // The circle id and the post id must both be positive. Otherwise the tap on the
            // container is ignored.
            if (updateInfo.circleId > 0 && updateInfo.postId > 0) {
                NavigationHelper.startPostDetail(
                    containerView.context,
                    updateInfo.circleId,
                    updateInfo.postId,
                    0
                )
            }
        }

        // The title is set on every path, before the media checks.
        containerView.findViewById<TextView>(R.id.cfUpdateTitle).text = updateInfo.title

        if (updateInfo.media != null) {
            // type 1 is a picture; any other type shows a video cover with the play icon
            val coverUrl = if (updateInfo.media.type == 1) {
                // A picture needs no play overlay, so the icon is hidden.
                containerView.findViewById<ImageView>(R.id.cfUpdatePlay).visibility = View.GONE
                updateInfo.media.imageUrl
            } else {
                containerView.findViewById<ImageView>(R.id.cfUpdatePlay).visibility = View.VISIBLE
                updateInfo.media.videoCover
            }

            // A null or empty cover hides the image and also re-hides the play icon that the video
            // branch just showed. A video with no cover therefore shows neither.
            if (coverUrl.isNullOrEmpty()) {
                containerView.findViewById<ImageView>(R.id.cfUpdatePlay).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.cfUpdateImage).visibility = View.GONE
            } else {
                containerView.findViewById<ImageView>(R.id.cfUpdateImage).visibility = View.VISIBLE
                // The image is loaded only when a cover URL is present.
                YWImageLoader.loadImage(containerView.findViewById<ImageView>(R.id.cfUpdateImage), coverUrl)
            }
        } else {
            // With no media, both the image and the play icon are hidden.
            containerView.findViewById<ImageView>(R.id.cfUpdatePlay).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.cfUpdateImage).visibility = View.GONE
        }

        // Closes the trace span opened at the start of the method.
        AppMethodBeat.o(31054)
    }

}
