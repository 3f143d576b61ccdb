/*
 * Shows a list of tab-layout demo variants and opens the common tab screen with a style number for
 * the row that is tapped. onCreate builds the entries, inflates the layout and makes the top bar's
 * back icon call finish. It then sets up the RecyclerView with an inset divider, a linear layout
 * manager and a ComponentListAdapter, whose click handler turns a row position into a style.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.qd.ui.component.widget.decoration.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter
import kotlinx.android.synthetic.main.activity_component_view.*

class QDUIComponentTabLayoutListActivity: BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order of the rows here fixes the positions that the click handler switches on.
        val datas = ArrayList<QDUIComponentNavigationActivity.NavigationEntry>()
        datas.add(QDUIComponentNavigationActivity.NavigationEntry("左对齐（超出一屏）","Left"))
        datas.add(QDUIComponentNavigationActivity.NavigationEntry("居中对齐（一屏显示）","Center"))
        datas.add(QDUIComponentNavigationActivity.NavigationEntry("搜居中对齐+双行标题（一屏显示）索","Center"))
        datas.add(QDUIComponentNavigationActivity.NavigationEntry("左对齐（标题可切换）","Left"))
        datas.add(QDUIComponentNavigationActivity.NavigationEntry("右对齐（副标题可切换）","Right"))
        setContentView(R.layout.activity_component_view)

        //导航栏
        top_bar.apply {
            navIcon.setOnClickListener { finish() }
            setTitle("分段控制")
            setSubTitle("SwitchControl")
        }


        //RecycleView适配器
        recycler_view.let {
            // A one-pixel line in the given color, inset at start and end by the length_16
            // dimension through the two offset calls below.
            val divider = DividerDecoration(this,1,
                    it.resources.getDimensionPixelSize(R.dimen.length_1px),
                    ContextCompat.getColor(this,R.color.color_e6ebf2))
            divider.setStartOffset(it.resources.getDimensionPixelSize(R.dimen.length_16))
            divider.setEndOffset(it.resources.getDimensionPixelSize(R.dimen.length_16))
            it.addItemDecoration(divider)
            it.layoutManager = LinearLayoutManager(this)
            // Tells the RecyclerView that changes to the adapter's contents don't change its own
            // size.
            it.setHasFixedSize(true)
            // The same list is passed twice: once as the base adapter's data and once as the items
            // field.
            val adapter = ComponentListAdapter(this, R.layout.item_debug_component,datas,this,datas)
            adapter.setOnItemClickListener(object : ComponentItemAdapter.OnItemClickListener {
                override fun onItemClick(itemView: View, item: Any?, position: Int) {
                    // Positions 0, 1 and 2 open the common tab screen with style 1, 2 and 3, that
                    // is, position plus one. Taps on rows 3 and 4 fall into the empty else branch
                    // and do nothing.
                    when (position) {
                        0-> QDUIComponentTabLayoutCommonActivity.start(this@QDUIComponentTabLayoutListActivity, 1)

                        1-> QDUIComponentTabLayoutCommonActivity.start(this@QDUIComponentTabLayoutListActivity, 2)

                        2-> QDUIComponentTabLayoutCommonActivity.start(this@QDUIComponentTabLayoutListActivity, 3)

                        else -> {
                        }
                    }
                }
            })
            it.adapter = adapter

        }

        configActivityData(this, HashMap<String, String>())
    }
}
