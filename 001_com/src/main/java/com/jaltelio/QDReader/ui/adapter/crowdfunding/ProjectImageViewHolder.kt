/*
 * Binds one project-detail image row of the main page. It loads the imageUrl of the projectDetails
 * entry at the wrapper's index into cfImage through YWImageLoader.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.view.View
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class ProjectImageViewHolder (override val containerView: View) : BaseMainPageViewHolder(containerView) {

    override fun bindData(baseWrapper: CrowdFundingMainPageEntityWrapper) {
        AppMethodBeat.i(30966)
        // The index must lie inside projectDetails, because this read is not bounds-checked.
        val crowdFundingProjectImageEntity = baseWrapper.entity.projectDetails[baseWrapper.index]
        YWImageLoader.loadImage(itemView.findViewById(com.jaltelio.QDReader.ViewIds.cfImage), crowdFundingProjectImageEntity.imageUrl)
        AppMethodBeat.o(30966)
    }
}
