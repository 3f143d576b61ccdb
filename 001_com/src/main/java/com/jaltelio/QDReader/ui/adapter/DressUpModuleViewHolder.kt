/*
 * Base holder for dress-up module rows; subclasses implement bindItem, which receives a possibly
 * null item and its position.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.repository.entity.dressup.DressUpModulesBean

abstract class DressUpModuleViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    abstract fun bindItem(item: DressUpModulesBean.ItemsBean?, position: Int)

}
