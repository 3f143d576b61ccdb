/*
 * Demo screen for a bottom edit bar where the user chooses how many icons appear on its left and
 * right sides. onCreate builds two option dialogs and hands each to a listener that holds this
 * activity. Picking a row calls initLeftIcon or initRightIcon with the row position and relabels
 * the matching tile with that option's text. The option lists are shared with those listeners, so
 * one position indexes both the label list and the icon count. Both tiles start on option 0.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.qd.ui.component.widget.QDUIBottomEditView
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.dialog.OptionListDialog
import com.qd.ui.component.widget.title.QDUITitleTileView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ids.ViewIds
import com.jaltelio.QDReader.ui.activity.BaseActivity
import java.util.HashMap

/**
 * @ClassName  QDUIComponentBottomEditActivity
 * @Description 底部编辑框
 */
class QDUIComponentBottomEditActivity : BaseActivity() {

    /**
     * The index of each entry equals its icon count, and the listeners read this list by position,
     * so the order must match the branches in initLeftIcon.
     */
    internal val mLeftOptions by lazy { listOf("无", "1图标", "2图标") }
    /**
     * There are four entries, for 0 to 3 right icons, matching the branches in initRightIcon.
     */
    internal val mRightOptions by lazy { listOf("无", "1图标", "2图标", "3图标") }

    /**
     * Both dialogs are assigned in onCreate and are only used later, from the tile click handlers.
     */
    private lateinit var mLeftCombinationDialog: OptionListDialog
    private lateinit var mRightCombinationDialog: OptionListDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_bottom_edit)

        val topBar = findViewById<QDUITopBar>(ViewIds.topBar)
        topBar.setTitle("编辑按钮")
        topBar.setSubTitle("EditButton")
        topBar.getBackButton().setOnClickListener {
            finish()
        }

        mLeftCombinationDialog = OptionListDialog(this)
        mLeftCombinationDialog.setDialogTitle("左组合")
        // Preselecting row 0 agrees with the tile label that is set to option 0 further down.
        mLeftCombinationDialog.setSelectedIndex(0)
        mLeftCombinationDialog.setOptions(mLeftOptions)
        // The listener keeps the dialog so it can dismiss it, and this activity so it can rebuild
        // the icons and relabel the tile.
        mLeftCombinationDialog.setOnItemClickListener(LeftOptionClickListener(mLeftCombinationDialog, this@QDUIComponentBottomEditActivity))

        mRightCombinationDialog = OptionListDialog(this)
        mRightCombinationDialog.setDialogTitle("右组合")
        mRightCombinationDialog.setSelectedIndex(0)
        mRightCombinationDialog.setOptions(mRightOptions)
        mRightCombinationDialog.setOnItemClickListener(RightOptionClickListener(mRightCombinationDialog, this@QDUIComponentBottomEditActivity))

        val leftCombination = findViewById<QDUITitleTileView>(ViewIds.leftCombination)
        leftCombination.setOnClickListener {
            mLeftCombinationDialog.showDialog()
        }
        // No initLeftIcon call is made here, so only the label and the preselected row are set;
        // the bar's icons are left as they are.
        leftCombination.setRightDesc(mLeftOptions[0])

        val rightCombination = findViewById<QDUITitleTileView>(ViewIds.rightCombination)
        rightCombination.setOnClickListener {
            mRightCombinationDialog.showDialog()
        }
        rightCombination.setRightDesc(mRightOptions[0])
        findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).setHintText("默认文案")


        // This runs last, after all views are wired, and passes an empty map.
        configActivityData(this, HashMap())
    }

    /**
     * Clearing first makes repeated picks replace the icons rather than add to them. A count of 0,
     * or any count without a branch, leaves this side empty. For example, picking row 2 adds two
     * icons in order.
     */
    internal fun initLeftIcon(count: Int) {
        findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).clearLeftIcons()
        when (count) {
            1 -> {
                // Each icon is tinted with the same color through the value that addLeftIcon
                // returns.
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addLeftIcon(ContextCompat.getDrawable(this, R.drawable.vector_guanbi), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
            }
            2 -> {
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addLeftIcon(ContextCompat.getDrawable(this, R.drawable.vector_guanbi), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addLeftIcon(ContextCompat.getDrawable(this, R.drawable.vector_shang), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
            }
        }
    }

    /**
     * This follows the same pattern for the right side. Each higher count repeats the icons of the
     * lower count and appends one more, so a count of 3 adds the two icons of count 2 plus a
     * third.
     */
    internal fun initRightIcon(count: Int) {
        findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).clearRightIcons()
        when (count) {
            1 -> {
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addRightIcon(ContextCompat.getDrawable(this, R.drawable.vector_zan), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
            }
            2 -> {
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addRightIcon(ContextCompat.getDrawable(this, R.drawable.vector_zan), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addRightIcon(ContextCompat.getDrawable(this, R.drawable.vector_shoucang), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
            }
            3 -> {
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addRightIcon(ContextCompat.getDrawable(this, R.drawable.vector_zan), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addRightIcon(ContextCompat.getDrawable(this, R.drawable.vector_shoucang), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
                findViewById<QDUIBottomEditView>(ViewIds.bottomEditBar).addRightIcon(ContextCompat.getDrawable(this, R.drawable.vector_fenxiang), null).setColorFilter(ContextCompat.getColor(this, R.color.color_3b3f47))
            }
        }
    }
}
