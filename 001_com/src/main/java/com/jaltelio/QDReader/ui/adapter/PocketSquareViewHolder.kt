/*
 * Base holder built on a ViewBinding's root; subclasses bind one component, and the mutable site
 * field starts at 1.
 */
package com.jaltelio.QDReader.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity

abstract class PocketSquareViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    var site: Int = 1

    abstract fun bindData(
        component: PocketSquareEntity.ComponentListBean
    )
}
