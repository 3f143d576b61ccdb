/*
 * Demo screen for list tile descriptions, whose variant is chosen by an intent extra. It wires the
 * top bar back button and then, by type, titles the bar and hides one of two text views. Finally
 * it passes an empty map to configActivityData.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.os.Bundle
import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_ui_component_title_list_tile.*

class QDUIComponentTitleListTileActivity : BaseActivity() {

    private var mType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ui_component_title_list_tile)

        // A missing extra or a null intent both mean type 1; any value other than 1 or 2 leaves
        // the titles unset and both views visible.
        mType = intent?.getIntExtra("QDUIComponentTitleListTileActivity_Type", 1) ?: 1

        topBar.getBackButton().setOnClickListener {
            finish()
        }
        when (mType) {
            1 -> {
                topBar.setTitle("列表单条说明")
                topBar.setSubTitle("ListInfo")
                tvBottom.visibility = View.GONE
            }
            2 -> {
                topBar.setTitle("列表底部说明")
                topBar.setSubTitle("ListBottomInfo")
                tvHint.visibility = View.GONE
            }
        }
        configActivityData(this, HashMap<String, String>())
    }
}
