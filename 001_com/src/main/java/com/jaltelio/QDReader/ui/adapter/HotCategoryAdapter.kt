/*
 * Builds a mixed category list from mDataList, where each bean's type decides whether its row is a
 * title, a book entry or a switch row. One footer row is added only while categoryBottomBean is
 * non-null. Callers fill mDataList and set categoryBottomBean directly, and the adapter calls no
 * notify method itself. Title and switch holders receive the callback passed to the constructor.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryBottomBean
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryCombineBean

// Content view types: 1 = category title, 2 = book list item, 3 = switch row
class HotCategoryAdapter(context: Context, val callback: SwitchClickListener) : QDRecyclerViewAdapter<CategoryCombineBean>(context) {

    /**
     * Setting this to null removes the footer, since getFooterItemCount then returns 0.
     */
    var categoryBottomBean: CategoryBottomBean? = null

    /**
     * This is the only data source for content rows, and callers change it directly.
     */
    val mDataList: MutableList<CategoryCombineBean> = ArrayList()

    override fun getItem(position: Int): CategoryCombineBean? = mDataList.getOrNull(position)
    override fun getContentItemCount(): Int = mDataList.size
    /**
     * A null bean or an out-of-range position falls back to type 1, so it is drawn as a title row.
     */
    override fun getContentItemViewType(position: Int) = getItem(position)?.type ?: 1
    override fun getFooterItemCount(): Int = if (categoryBottomBean != null) 1 else 0

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder =
            when (contentViewType) {
                1 -> {
                    CategoryTitleViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.book_category_title_item_layout, parent, false), callback)
                }
                2 -> {
                    HotCategoryBookListViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.book_category_item_booklist_item_layout, parent, false))
                }
                3 -> {
                    CategoryCombineSwitchHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.book_category_item_bottom_layout, parent, false), callback)
                }
                else -> {
                    // An unknown type such as 5 still gets a title holder here, so creation never
                    // fails.
                    CategoryTitleViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.book_category_title_item_layout, parent, false), callback)
                }
            }

    override fun onCreateFooterItemViewHolder(parent: ViewGroup, footerViewType: Int): RecyclerView.ViewHolder =
            CategoryViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_category_bottom_layout, parent, false))

    /**
     * Binding is chosen by the bean's type and then checked against the holder class. A type-5
     * bean gets a title holder from creation, reaches the else branch, fails the switch-holder
     * check and stays unbound.
     */
    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder, position: Int) {
        val bean = getItem(position)
        when (bean?.type) {
            2 -> if (contentViewHolder is HotCategoryBookListViewHolder) contentViewHolder.bindData(bean)
            1 -> if (contentViewHolder is CategoryTitleViewHolder) contentViewHolder.bindTitle(bean)
            else -> if (contentViewHolder is CategoryCombineSwitchHolder) contentViewHolder.bindSwitch(bean)
        }
    }

    /**
     * The cast holds because onCreateFooterItemViewHolder always builds a CategoryViewHolder.
     */
    override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder, position: Int) {
        (footerViewHolder as CategoryViewHolder).bindCategory(categoryBottomBean)
    }

}
