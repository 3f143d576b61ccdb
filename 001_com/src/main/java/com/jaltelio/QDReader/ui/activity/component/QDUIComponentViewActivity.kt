/*
 * Lists the view component demos and opens the matching detail screen on tap. A lazily built list
 * of navigation entries feeds an anonymous ComponentItemAdapter. That adapter binds the title and
 * subtitle of each row, shows the icon view and hides the image view. The recycler view gets a
 * vertical linear layout, the adapter and a divider. Taps are routed by row position to
 * QDUIComponentViewDetailActivity with a type extra.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.qd.ui.component.widget.decoration.DividerDecoration
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder
import kotlinx.android.synthetic.main.activity_ui_component_title.*

class QDUIComponentViewActivity : BaseActivity() {
    // Row order matters: the click handler picks the detail type by index into this list, so
    // indexes 1 and 2 must stay the operation and works rows.
    private val datas by lazy {
        listOf(
                QDUIComponentNavigationActivity.NavigationEntry("大封推", "CoverRecommended"),
                QDUIComponentNavigationActivity.NavigationEntry("运营类", "Operation"),
                QDUIComponentNavigationActivity.NavigationEntry("作品类", "3 Colums")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_title)

        topBar.setTitle("视图")
        topBar.setSubTitle("View")
        topBar.getBackButton().setOnClickListener {
            finish()
        }

        val adapter = object : ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry>(this, R.layout.item_debug_component, datas) {
            override fun convert(holder: ItemViewHolder?, position: Int, entry: QDUIComponentNavigationActivity.NavigationEntry?) {
                holder?.run {
                    setText(R.id.tvTitle, entry?.title)
                    setText(R.id.tvSubTitle, entry?.subTitle)
                    setVisibility(R.id.tvIcon, View.VISIBLE)
                    setVisibility(R.id.imageView, View.GONE)
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerDecoration(this, 1, resources.getDimensionPixelSize(R.dimen.length_1px), ContextCompat.getColor(this, R.color.color_e6ebf2)))
        adapter.setOnItemClickListener(object : ComponentItemAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                // Index 1 (运营类) sends type 1, which the detail screen shows as the operation
                // layout, and index 2 (作品类) sends type 2 for the works layout; other indexes start
                // nothing.
                when(position){
                    1 -> {
                        var intent = Intent(this@QDUIComponentViewActivity, QDUIComponentViewDetailActivity::class.java)
                        // This key must match, prefix included, the one
                        // QDUIComponentViewDetailActivity reads in onCreate.
                        intent.putExtra("com.jaltelio.QDReader.ui.activity.component.QDUIComponentViewDetailActivity_type", 1)
                        startActivity(intent)
                    }
                    2 -> {
                        var intent = Intent(this@QDUIComponentViewActivity, QDUIComponentViewDetailActivity::class.java)
                        intent.putExtra("com.jaltelio.QDReader.ui.activity.component.QDUIComponentViewDetailActivity_type", 2)
                        startActivity(intent)
                    }
                }
            }
        })
        configActivityData(this, HashMap<String, String>())
    }
}
