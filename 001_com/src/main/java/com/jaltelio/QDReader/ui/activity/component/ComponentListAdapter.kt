/*
 * Binds each navigation entry to one row of the given layout, putting the title and subtitle into
 * their text views, showing the icon view and hiding the image view; the context, layout id and
 * list go straight to the base ComponentItemAdapter, and convert is this class's override of that
 * adapter's binding hook.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.content.Context
import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder

class ComponentListAdapter(
        context: Context,
        layoutId: Int,
        list: MutableList<QDUIComponentNavigationActivity.NavigationEntry>,
        private val activity: QDUIComponentTabLayoutListActivity,
        private val items: ArrayList<QDUIComponentNavigationActivity.NavigationEntry>
):ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry>(context,layoutId,list){


    /**
     * Fills one row from the entry: the two text views take the title and subtitle as they are,
     * and both visibilities are set on every call, so a row never depends on the state the holder
     * was left in before.
     */
    override fun convert(
                         holder: ItemViewHolder,
                         position: Int,
                         componentViewItem: QDUIComponentNavigationActivity.NavigationEntry) {
        holder.setText(R.id.tvTitle, componentViewItem.title)//设置主标题
        holder.setText(R.id.tvSubTitle, componentViewItem.subTitle)//设置副标题
        holder.setVisibility(R.id.tvIcon, View.VISIBLE)//设置图标（可见）
        holder.setVisibility(R.id.imageView, View.GONE)//设置图片（消失）
    }

}
