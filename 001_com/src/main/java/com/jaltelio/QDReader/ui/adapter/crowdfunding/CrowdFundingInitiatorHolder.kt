/*
 * Binds the initiator row on the crowdfunding main page from the entity's initiatorInfo. It loads
 * the avatar and shows the nickname, and a tap on the row opens the initiator's home page. It also
 * rounds the corners of the row container and of the tag.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.imageview.ShapeableImageView
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp

class CrowdFundingInitiatorHolder(override val containerView: View) :
    BaseMainPageViewHolder(
        containerView
    ) {

    override fun bindData(crowdFundingMainPageEntityWrapper: CrowdFundingMainPageEntityWrapper) {
        // Opens a trace span that the AppMethodBeat.o call with the same id closes at the end of
        // the method.
        AppMethodBeat.i(31037)
        val initiator = crowdFundingMainPageEntityWrapper.entity.initiatorInfo
        // A missing initiator or avatar gives an empty URL, so the loader still receives the image
        // view instead of the load being skipped.
        YWImageLoader.loadImage(
            containerView.findViewById<ShapeableImageView>(R.id.cfProjectAvatar),
            initiator?.avatar ?: ""
        )
        containerView.findViewById<LinearLayout>(R.id.cfProjectContainer)
            .setOnClickListener {
                NavigationHelper.openUserHomePage(containerView.context, initiator.userId)
            }
        // A null initiator sets empty text, so the name view never keeps text from an earlier
        // bind.
        containerView.findViewById<TextView>(R.id.cfProjectName).text = initiator?.nickname ?: ""
        // Corner radii are in dp: 8 for the container and 4 for the tag.
        RoundedOutlineHelper(containerView.findViewById<LinearLayout>(R.id.cfProjectContainer), 8.dp)
            .applyRoundedOutline()
        RoundedOutlineHelper(containerView.findViewById<TextView>(R.id.cfProjectTag), 4.dp).applyRoundedOutline()
        AppMethodBeat.o(31037)
    }

}
