/*
 * Menu screen that lists bottom-navigation demos in a RecyclerView. onCreate sets up the top bar,
 * builds an adapter that binds each entry's title and subtitle, routes item clicks by position and
 * adds a divider between rows. Because clicks are dispatched by position, the order of entries in
 * datas must match the branches in the click handler.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.decoration.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ids.ViewIds
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder
import java.util.HashMap

/**
 * @ClassName  QDUIComponentBottomNavigationActivity
 * @Description 底部导航
 */
class QDUIComponentBottomNavigationActivity: BaseActivity() {

    /**
     * This reuses the entry type from QDUIComponentNavigationActivity; the single entry at
     * position 0 opens the edit demo.
     */
    private val datas: List<QDUIComponentNavigationActivity.NavigationEntry> by lazy { mutableListOf(QDUIComponentNavigationActivity.NavigationEntry("编辑按钮", "EditButton")) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_bottom_navigation)

        val topBar = findViewById<QDUITopBar>(ViewIds.topBar)
        topBar.setTitle("底部工具栏")
        topBar.setSubTitle("BottomNavigation")
        topBar.getBackButton().setOnClickListener {
            finish()
        }

        val adapter = object : ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry>(this, R.layout.item_debug_component, datas) {
            // Holder and item may be null, and the safe calls then skip binding. Each row shows
            // the text icon and hides the image view.
            override fun convert(holder: ItemViewHolder?, i: Int, item: QDUIComponentNavigationActivity.NavigationEntry?) {
                holder?.apply {
                    setText(R.id.tvTitle, item?.title)
                    setText(R.id.tvSubTitle, item?.subTitle)
                    setVisibility(R.id.tvIcon, View.VISIBLE)
                    setVisibility(R.id.imageView, View.GONE)
                }
            }
        }
        adapter.setOnItemClickListener(object : ComponentItemAdapter.OnItemClickListener {
            override fun onItemClick(view: View, any: Any?, position: Int) {
                // Positions without a branch do nothing, so each new entry needs its own case
                // here.
                when (position) {
                    0 -> {
                        val intent = Intent(this@QDUIComponentBottomNavigationActivity, QDUIComponentBottomEditActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Divider thickness comes from the 1px dimension resource and its color from a color
        // resource; the second argument is passed as 1.
        recyclerView.addItemDecoration(DividerDecoration(this,
                1,
                recyclerView.resources.getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2)))

        // The map stays empty when it is handed to configActivityData at the end of setup.
        val pdata = HashMap<String, String>()

        configActivityData(this, pdata)

    }
}
