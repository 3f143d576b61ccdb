/*
 * Turns a list of components into RecyclerView rows. Each component's style string picks a numeric
 * view type, and that view type picks the binding and holder to create. Before bindData runs, the
 * adapter copies its site value into the holder. Count, item lookup and binding all read dataList
 * directly, so row position i always maps to dataList[i].
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.binding.BookStoreRebornMultiBookBinding
import com.jaltelio.QDReader.binding.PocketSquareAdLayoutBinding
import com.jaltelio.QDReader.binding.PocketSquareBookListLayoutBinding
import com.jaltelio.QDReader.binding.PocketSquareHeaderBinding
import com.jaltelio.QDReader.binding.PocketSquareRankLayoutBinding
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity

class PocketSquareAdapter(context: Context, val site: Int, val dataList: List<PocketSquareEntity.ComponentListBean>) : QDRecyclerViewAdapter<PocketSquareEntity.ComponentListBean>(context) {
    override fun getContentItemCount(): Int {
        return dataList.size
    }

    override fun getContentItemViewType(position: Int): Int {
        val item = dataList[position]
        // Style strings map to view types as follows: "2-2" to 0 (header), "2-4" to 1 (banner),
        // "2-3" to 2 (rank) and "1-3" to 4 (book rank list). Any other value falls to 3, the
        // four-book list. For example, style "9-9" gives 3 and creates a
        // PocketSquareBookListHolder.
        return when(item.style){
            "2-2" -> 0
            "2-4" ->1
            "2-3" -> 2
            "1-3" ->4
            else -> 3
        }
    }

    override fun getItem(i: Int): PocketSquareEntity.ComponentListBean {
        return dataList[i]
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Only PocketSquareViewHolder instances are bound. Any other holder passed in is left
        // untouched.
        if (contentViewHolder is PocketSquareViewHolder){
            // site must be set before bindData, because the book list holder reads it when it
            // builds click tracking events.
            contentViewHolder.site = site
            contentViewHolder.bindData(dataList[position])
        }
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        // These numbers must match the ones returned by getContentItemViewType. Type 3 has no
        // branch of its own and is handled by else, together with any unexpected type.
        return when (contentViewType) {
            0 -> {
                val binding = PocketSquareHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PocketSquareHeaderHolder(binding)
            }
            1 -> {
                val binding = PocketSquareAdLayoutBinding.inflateWithAttach(LayoutInflater.from(parent.context), parent, false)
                PocketSquareAdHolder(binding)
            }
            2 ->{
                val binding = PocketSquareRankLayoutBinding.inflateAndAttach(LayoutInflater.from(parent.context), parent, false)
                PocketSquareRankHolder(binding)
            }
            4 ->{
                val binding = BookStoreRebornMultiBookBinding.inflateAndAttach(LayoutInflater.from(parent.context), parent, false)
                PocketSquareBookRankListHolder(binding)
            }
            else -> {
                val from = LayoutInflater.from(parent.context)
                val binding = PocketSquareBookListLayoutBinding.inflateWithAttach(from,parent,false)
                PocketSquareBookListHolder(binding)
            }
        }
    }
}
