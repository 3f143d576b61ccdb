/*
 * Shows a list of title component demos and sends each row tap to a demo screen. The eight entries
 * are built lazily the first time they are accessed, and that happens when the inline adapter is
 * created in onCreate. The adapter fills each row the same way ComponentListAdapter does. The
 * click handler maps row positions to one of three target activities and passes a style or type
 * number as an extra to two of them.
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

/**
 * 标题组件
 */
class QDUIComponentTitleActivity :BaseActivity() {

    // The click handler in onCreate switches on these indices, so adding or reordering entries
    // changes which screen each row opens.
    private val datas : List<QDUIComponentNavigationActivity.NavigationEntry> by lazy{
        listOf(
                QDUIComponentNavigationActivity.NavigationEntry("大标题",   "LargeTitle"),
                QDUIComponentNavigationActivity.NavigationEntry("中标题",   "MediumTitle"),
                QDUIComponentNavigationActivity.NavigationEntry("小标题",   "SmallTitle"),
                QDUIComponentNavigationActivity.NavigationEntry("迷你标题", "MiniTitle"),
                QDUIComponentNavigationActivity.NavigationEntry("上滑吸顶条","SlideTopStrip"),
                QDUIComponentNavigationActivity.NavigationEntry("固顶条",  "TopStrip"),
                QDUIComponentNavigationActivity.NavigationEntry("列表单条说明","ListInfo"),
                QDUIComponentNavigationActivity.NavigationEntry("列表底部说明","ListBottomInfo"))}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_title)
        topBar.run {
            setTitle("标题")
            setSubTitle("Title")
            navIcon.setOnClickListener { finish() }
        }

        // An anonymous adapter with nullable parameters and safe calls: a null holder skips all
        // four binding calls, and a null item passes null text to setText.
        var adapter = object : ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry>(this, R.layout.item_debug_component, datas) {
            override fun convert(
                                 holder: ItemViewHolder?,
                                 position: Int,
                                 item: QDUIComponentNavigationActivity.NavigationEntry?) {
                holder?.setText(R.id.tvTitle,item?.title)//设置主标题
                holder?.setText(R.id.tvSubTitle,item?.subTitle)//设置副标题
                holder?.setVisibility(R.id.tvIcon,View.VISIBLE)//设置图标（可见）
                holder?.setVisibility(R.id.imageView,View.GONE)//设置图片（消失）

            }

        }

        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerView.adapter = adapter
        // A full-width one-pixel divider; unlike the tab list screen, no start or end offsets are
        // set here.
        recyclerView.addItemDecoration(DividerDecoration(this, 1,resources.getDimensionPixelSize(R.dimen.length_1px), ContextCompat.getColor(this,R.color.color_e6ebf2)))
        adapter.setOnItemClickListener(object : ComponentItemAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, item: Any?, position: Int) {
                // Rows 0 to 3 send styles 1 to 4 to the detail screen, and row 5 sends style 5.
                // Row 4 opens the slide-top-strip screen with no extra. Rows 6 and 7 open the list
                // tile screen with type 1 and 2. Any other position does nothing.
                when (position) {
                    0 -> startActivity(Intent(this@QDUIComponentTitleActivity,
                            QDUIComponentTitleDetailActivity::class.java).apply {
                        putExtra("QDUIComponentTitleDetailActivity_titleStyle", 1)
                    })
                    1 -> startActivity(Intent(this@QDUIComponentTitleActivity,
                            QDUIComponentTitleDetailActivity::class.java).apply {
                        putExtra("QDUIComponentTitleDetailActivity_titleStyle", 2)
                    })
                    2 -> startActivity(Intent(this@QDUIComponentTitleActivity,
                            QDUIComponentTitleDetailActivity::class.java).apply {
                        putExtra("QDUIComponentTitleDetailActivity_titleStyle", 3)
                    })
                    3 -> startActivity(Intent(this@QDUIComponentTitleActivity,
                            QDUIComponentTitleDetailActivity::class.java).apply {
                        putExtra("QDUIComponentTitleDetailActivity_titleStyle", 4)
                    })
                    4 -> startActivity(Intent(this@QDUIComponentTitleActivity,
                            QDUIComponentSlideTopStripActivity::class.java))
                    5 -> startActivity(Intent(this@QDUIComponentTitleActivity,
                            QDUIComponentTitleDetailActivity::class.java).apply {
                        putExtra("QDUIComponentTitleDetailActivity_titleStyle", 5)
                    })
                    6 -> startActivity(Intent(this@QDUIComponentTitleActivity,
                            QDUIComponentTitleListTileActivity::class.java).apply {
                        // The type extra uses its own key, separate from the titleStyle key that
                        // the detail screen receives.
                        putExtra("QDUIComponentTitleListTileActivity_Type", 1)
                    })
                    7 -> startActivity(Intent(this@QDUIComponentTitleActivity,
                            QDUIComponentTitleListTileActivity::class.java).apply {
                        putExtra("QDUIComponentTitleListTileActivity_Type", 2)
                    })
                }
            }
        })
        configActivityData(this, HashMap<String, String>())
    }
}
