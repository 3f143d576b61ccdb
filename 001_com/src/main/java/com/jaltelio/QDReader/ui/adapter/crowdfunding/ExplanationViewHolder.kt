/*
 * Binds one explanation row of the crowdfunding main page. Its title and description come from the
 * explanations entry at the wrapper's index.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.view.View
import android.widget.TextView
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import com.tencent.matrix.trace.core.AppMethodBeat

class ExplanationViewHolder(override val containerView: View) : BaseMainPageViewHolder(containerView) {

    override fun bindData(baseWrapper: CrowdFundingMainPageEntityWrapper) {
        AppMethodBeat.i(30969)
        // The wrapper's index must lie inside explanations, since the indexed read throws for any
        // position outside it.
        val crowdFundingProjectExplanationEntity = baseWrapper.entity.explanations[baseWrapper.index]
        itemView.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.cfDesTitle).text = crowdFundingProjectExplanationEntity.title
        itemView.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.cfDesSubtitle).text = crowdFundingProjectExplanationEntity.desc
        AppMethodBeat.o(30969)
    }
}
