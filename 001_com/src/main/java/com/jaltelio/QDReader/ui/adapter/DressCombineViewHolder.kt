/*
 * Base holder for dress-combine rows; each subclass fills its root view from one DressCombineBean
 * in bindData.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.repository.entity.dressup.DressCombineBean

abstract class DressCombineViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    abstract fun bindData(dressCombine: DressCombineBean)
}
