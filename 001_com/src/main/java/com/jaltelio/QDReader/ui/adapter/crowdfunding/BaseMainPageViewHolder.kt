/*
 * Base holder for crowdfunding main-page rows. Subclasses implement bindData and read their row
 * from the wrapper's entity at the wrapper's index.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import kotlinx.android.extensions.LayoutContainer

abstract class BaseMainPageViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

    abstract fun bindData(baseWrapper: CrowdFundingMainPageEntityWrapper)
}
