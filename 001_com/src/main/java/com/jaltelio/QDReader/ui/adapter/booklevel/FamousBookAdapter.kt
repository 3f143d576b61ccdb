/*
 * Adapter for the famous book list built on QDRecyclerViewAdapter. An optional single header shows
 * a MasterComment, and content rows show FamousBook entries from a nullable list. The footer is
 * the base class's load-more row with recolored background and text. setHeaderData and updateData
 * only replace references and do not notify the adapter themselves.
 */
package com.jaltelio.QDReader.ui.adapter.booklevel

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.booklevel.FamousBook
import com.jaltelio.QDReader.repository.entity.booklevel.MasterComment

class FamousBookAdapter (context: Context?,
                         var list: ArrayList<FamousBook>?,
                         private val onItemClickListener: (FamousBook) -> Unit,
                         private val onHeaderItemClickListener: (MasterComment) -> Unit)
    : QDRecyclerViewAdapter<FamousBook>(context) {

    /**
     * Null means no header row; non-null gives exactly one header row.
     */
    private var mHeaderData: MasterComment? = null;
    /**
     * Exposes the constructor context as a mutable property, while the footer colors use ctx
     * instead.
     */
    var context: Context? = context;

    override fun getContentItemCount(): Int {
        return list?.size ?: 0;
    }

    override fun getHeaderItemCount(): Int {
        return if (mHeaderData != null) 1 else 0
    }

    /**
     * Position indexes straight into list, and holders of any other type are ignored.
     */
    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is FamousBookViewHolder) {
            list?.let {
                viewHolder.bindBook(it[position])
            }
        }
    }

    override fun onCreateContentItemViewHolder(
        viewGroup: ViewGroup,
        contentViewType: Int
    ): RecyclerView.ViewHolder {
       return FamousBookViewHolder(viewGroup.inflateLayout(R.layout.item_famous_book_list), onItemClickListener)
    }

    override fun onCreateHeaderItemViewHolder(
        parent: ViewGroup,
        headerViewType: Int
    ): RecyclerView.ViewHolder {
        return MasterCommentViewHolder(parent.inflateLayout(R.layout.item_famous_book_list_header), onHeaderItemClickListener)
    }

    /**
     * The base class binds the footer first; the load-more view then takes its background color
     * from a3b and its text color from jr.
     */
    override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindFooterItemViewHolder(footerViewHolder, position)
        if(footerViewHolder is LoadMoreViewHolder){
            footerViewHolder.loadMoreView.setBackgroundColor(ctx.resources.getColor(R.color.a3b))
            footerViewHolder.loadMoreView.infoText.setTextColor(ctx.resources.getColor(R.color.jr))
        }
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        if(headerViewHolder is MasterCommentViewHolder){
            headerViewHolder.bindComment(mHeaderData)
        }
    }
    fun setHeaderData(headerData: MasterComment?) {
        this.mHeaderData = headerData
    }

    fun updateData(data: ArrayList<FamousBook>?) {
        this.list = data;
    }

    /**
     * Returns null when list is null; ArrayList.get throws for a position outside 0 until size.
     */
    override fun getItem(position: Int): FamousBook? {
        return list?.get(position);
    }

}
