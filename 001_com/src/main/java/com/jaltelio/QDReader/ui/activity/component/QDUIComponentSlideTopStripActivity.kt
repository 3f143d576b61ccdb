/*
 * Shows a list whose section headers stick to the top while scrolling. A vertical
 * LinearLayoutManager and a SlideTopStripAdapter feed the RecyclerView, and a
 * StickyHeaderDecoration built on that same adapter draws the pinned strip.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.StickyHeaderDecoration
import com.jaltelio.QDReader.ids.ViewIds
import com.jaltelio.QDReader.ui.activity.BaseActivity
import java.util.HashMap

class QDUIComponentSlideTopStripActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_slide_top_strip)

        // topBar config
        findViewById<QDUITopBar>(ViewIds.topBar).apply {
            setTitle("上滑吸顶条")
            setSubTitle("SlideTopStrip")
            backButton.setOnClickListener({ view -> finish() })
        }

        // config recycler adapter
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            // Set before the adapter so items can be laid out as soon as the adapter is attached.
            layoutManager = LinearLayoutManager(this@QDUIComponentSlideTopStripActivity)
            var slideTopStripAdapter = SlideTopStripAdapter()
            adapter = slideTopStripAdapter
            // The decoration is given the same adapter instance the RecyclerView uses, so the
            // pinned strips come from the same data as the rows.
            addItemDecoration(StickyHeaderDecoration(slideTopStripAdapter))
        }

        // config activity data
        configActivityData(this, HashMap())
    }
}
