/*
 * Feeds a RecyclerView on the search home page from an in-memory list of SearchHomeCombineBean,
 * where each bean's type picks the holder. Callers replace the whole list with
 * setCurrentCombineData or put one bean at the front with addHistoryData, and either call redraws
 * every row. Item count, item lookup and view type all read that same list by position. Holder
 * creation needs lifecycle to be set first, because types 1 and 2 are built with it. At bind time,
 * history holders first get mSearchContentType, and then every BaseSearchHolder gets its bean.
 */
package com.jaltelio.QDReader.ui.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.search.SearchHomeCombineBean
import com.jaltelio.QDReader.ui.adapter.search.holder.BaseSearchHolder
import com.jaltelio.QDReader.ui.adapter.search.holder.NewSearchHomePageHistoryHolder
import com.jaltelio.QDReader.ui.adapter.search.holder.NewSearchHomePageRecommendHolder
import com.jaltelio.QDReader.ui.adapter.search.holder.NewSearchRankViewHolder
import com.jaltelio.QDReader.ui.adapter.search.holder.SearchKeyHolder
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class NewSearchHomeAdapter@JvmOverloads constructor(context: Context): QDRecyclerViewAdapter<Any>(context) {
    /**
     * This is read only in onBindContentItemViewHolder, so a new value reaches history rows only
     * when they are bound again.
     */
    var mSearchContentType: Int = 0

    private val combineBeanList = mutableListOf<SearchHomeCombineBean>()

    var lifecycle: Lifecycle? = null

    /**
     * An empty list is ignored and the old rows stay, so this method cannot clear the adapter.
     */
    fun setCurrentCombineData(dataList: List<SearchHomeCombineBean>) { /*reset*/
        AppMethodBeat.i(30677)
        if (dataList.isEmpty()) {
            // The early return calls o with the same id as i, so every entry mark stays paired
            // with an exit mark.
            AppMethodBeat.o(30677)
            return
        }
        combineBeanList.clear()
        combineBeanList.addAll(dataList)
        notifyDataSetChanged()
        AppMethodBeat.o(30677)
    }

    fun addHistoryData(combineBean: SearchHomeCombineBean) {
        AppMethodBeat.i(30685)
        // Inserting at index 0 moves every existing bean down one position, so the whole set is
        // redrawn rather than a single row.
        combineBeanList.add(0, combineBean)
        notifyDataSetChanged()
        AppMethodBeat.o(30685)
    }

    fun getCombineItem(position: Int):SearchHomeCombineBean? {
        AppMethodBeat.i(30689)
        // getOrNull returns null for an out-of-range position instead of throwing; for example,
        // position 5 with 3 beans gives null.
        val combineItem = combineBeanList.getOrNull(position)
        AppMethodBeat.o(30689)
        return combineItem
    }

    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(30693)
        val item = getCombineItem(position)
        AppMethodBeat.o(30693)
        return item
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(30699)
        val size = combineBeanList.size
        AppMethodBeat.o(30699)
        return size
    }

    override fun getContentItemViewType(position: Int): Int {
        AppMethodBeat.i(30708)
        // A missing bean gives type 0, which falls into the else branch and inflates the empty
        // placeholder.
        val itemViewType = combineBeanList.getOrNull(position)?.type ?: 0
        AppMethodBeat.o(30708)
        return itemViewType
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(30728)
        // If lifecycle is still unset, every row is inflated as the empty placeholder, whatever
        // its type, so assign lifecycle before the first layout.
        if (lifecycle == null) {
            val viewHolder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_viewholder,parent,false))
            AppMethodBeat.o(30728)
            return viewHolder
        }
        // Only the history (1) and key (2) holders take the lifecycle, and the non-null check
        // above makes the !! below hold.
        val viewHolder: RecyclerView.ViewHolder = when (contentViewType) {
            1 -> {
                NewSearchHomePageHistoryHolder(lifecycle!!,LayoutInflater.from(parent.context).inflate(R.layout.item_search_new_key_history,parent,false))
            }
            2 -> {
                SearchKeyHolder(lifecycle!!,LayoutInflater.from(parent.context).inflate(R.layout.item_search_new_head,parent,false))
            }
            3 -> {
                NewSearchRankViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_new_rank,parent,false))
            }
            4 -> {
                NewSearchHomePageRecommendHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_new_reccomend,parent,false))
            }
            else -> {
                BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_viewholder,parent,false))
            }
        }
        AppMethodBeat.o(30728)
        return viewHolder
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(30741)
        // A position with no bean is skipped entirely, so the holder keeps whatever it showed
        // before.
        val combineBean = combineBeanList.getOrNull(position)
        if (combineBean != null) {
            // The content type is set before bindData, so it is already in place when the history
            // holder binds its bean.
            when (contentViewHolder) {
                is NewSearchHomePageHistoryHolder -> {
                    contentViewHolder.setSearchContentType(mSearchContentType)
                }
            }
            // Only BaseSearchHolder instances get the bean, and any other holder is left unbound.
            if (contentViewHolder is BaseSearchHolder) {
                contentViewHolder.bindData(combineBean)
            }
        }
        AppMethodBeat.o(30741)
    }

}
