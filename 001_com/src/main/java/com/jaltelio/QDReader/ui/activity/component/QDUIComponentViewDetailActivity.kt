/*
 * Interactive preview of a column cell view, where four option dialogs choose the type, row count,
 * picture size and cell text. onCreate picks the option sets and corner radius from the type
 * extra. It then builds one dialog per setting, each writing its first option into retBySelected,
 * and renders once. Each later pick goes through OptionSelectListener, which rewrites that
 * setting's nibble and calls updateForSelected to rebuild the cell.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.qd.ui.component.widget.QDUIColumnCellView
import com.qd.ui.component.widget.dialog.OptionListDialog
import com.qd.ui.component.widget.title.QDUITitleTileView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_ui_component_view.*

class QDUIComponentViewDetailActivity:BaseActivity() {
    // Each list pairs an option value, already placed in its nibble, with its label from
    // cellStyle; the first entry is the default.
    private lateinit var typeOptions: List<Pair<Int, String>>
    private lateinit var rowOptions: List<Pair<Int, String>>
    private lateinit var sizeOptions: List<Pair<Int, String>>
    private lateinit var associateOptions: List<Pair<Int, String>>

    // Corner radius in pixels for every cell; it is set before updateForSelected first reads it.
    private var radius: Int = 0

    private lateinit var typeDialog: OptionListDialog
    private lateinit var rowDialog: OptionListDialog
    private lateinit var sizeDialog: OptionListDialog
    private lateinit var associateDialog: OptionListDialog

    // Selected options packed per nibble: type 0x000F, row 0x00F0, size 0x0F00, associate 0xF000
    var retBySelected: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_view)

        // A missing extra or a null intent means type 1; every value except 2 takes the else
        // branch.
        val type = intent?.getIntExtra("com.jaltelio.QDReader.ui.activity.component.QDUIComponentViewDetailActivity_type", 1) ?: 1
        when(type){
            2 -> {
                typeOptions = pairListOf(3, 4, 5, 6)
                rowOptions = pairListOf(0x0010, 0x0020)
                sizeOptions = pairListOf(0x0500, 0x0600)
                associateOptions = pairListOf(0x0000, 0x1000, 0x2000, 0x4000)

                topBar.setTitle("作品")
                topBar.setSubTitle("Tag")
                topBar.getBackButton().setOnClickListener {
                    finish()
                }
                radius = 2.intToPixels()
            }
            else -> {
                typeOptions = pairListOf(1, 2, 4)
                rowOptions = pairListOf(0x0010, 0x0020)
                sizeOptions = pairListOf(0x0100, 0x0200, 0x0300, 0x0400)
                associateOptions = pairListOf(0x0000, 0x1000, 0x2000, 0x3000)

                topBar.setTitle("运营类")
                topBar.setSubTitle("Operation")
                topBar.getBackButton().setOnClickListener {
                    finish()
                }
                radius = 6.intToPixels()
            }
        }

        // Each call clears its mask and ORs in option 0. For type 1 the four defaults (1, 0x0010,
        // 0x0100, 0x0000) therefore leave retBySelected at 0x0111.
        typeDialog = createOptionsDialog(typeOptions, 0, tileType, "类型", 0x000F)
        rowDialog = createOptionsDialog(rowOptions, 0, tileRow, "行数", 0x00F0)
        sizeDialog = createOptionsDialog(sizeOptions, 0, tileSize, "尺寸", 0x0F00)
        associateDialog = createOptionsDialog(associateOptions, 0, tileAssociate, "辅助信息", 0xF000)
        // The first render has to follow the dialogs, because it reads the nibbles they wrote.
        updateForSelected()

        configActivityData(this, HashMap<String, String>())
    }
    // Masks out each nibble and maps it to the picture ratio, texts, cell count, style and column
    // count, then sets a new provider with an animated transition.
    internal fun updateForSelected() {
        val type = retBySelected and 0x0F
        val row = retBySelected and 0xF0
        val size = retBySelected and 0xF00
        val cellInfo = retBySelected and 0xF000
        // The value is height over width: 0x0100 gives 14/27 for the 27:14 label, and 0x0500 gives
        // 4/3 for 3:4; unknown sizes get 0.5.
        val picHeight = when(size){
            0x0100 -> 0.5185185f
            0x0200 -> 0.41666666f
            0x0300 -> 0.3472222f
            0x0400 -> 1.0f
            0x0500 -> 1.3333334f
            0x0600 -> 1.0f
            else -> 0.5f
        }
        val cellData = QDUIColumnCellView.CellData(ColorDrawable(0xFFFED8DA.toInt()), picHeight).apply {
            setRadius(this@QDUIComponentViewDetailActivity.radius)
            // 0x0000 and 0x4000 match no branch, so the cell gets no text.
            when(cellInfo){
                0x1000 -> setTitle("标题")
                0x2000 -> {
                    setTitle("标题")
                    setSubTitle("副标题")
                }
                0x3000 -> {
                    setTitle("标题")
                    setSubTitle("副标题")
                    setDescription("描述")
                }
            }
        }
        val spanCount = when(row){
            0x0010 -> 1
            0x0020 -> 2
            else -> 1
        }
        // Cells provided are columns times rows, plus one for type 6; e.g. type 5 with 2 rows
        // gives 8, and type 6 with 2 rows gives 9.
        var span = when (type){
            1 -> spanCount
            2 -> spanCount*2
            3 -> spanCount*3
            4 -> spanCount*3
            5 -> spanCount*4
            6 -> spanCount*4+1
            else -> spanCount
        }
        var style = when(type) {
            4 -> 2
            6 -> 2
            else -> 1
        }
        val columnCount = when(type) {
            1 -> 1
            2 -> 2
            3, 4 -> 3
            5, 6 -> 4
            else -> 1
        }
        // Starting the transition before the setters lets the change in style, columns and
        // provider animate.
        TransitionManager.beginDelayedTransition(cellView, AutoTransition())
        cellView.setStyle(style)
        cellView.setColumnCount(columnCount)
        cellView.setCellProvider(ColumnCellProvider(cellData, span))
    }

    // Wires one setting: the tile shows the label at position, a tile click opens the dialog, and
    // a pick goes through OptionSelectListener with the same mask. It also stores that option's
    // value in retBySelected.
    private fun createOptionsDialog(options: List<Pair<Int, String>>, position: Int, tileView: QDUITitleTileView, title: String, mask:Int) : OptionListDialog{
        return OptionListDialog(this).apply {
            setDialogTitle(title)
            setSelectedPosition(position)
            setItems(options.map {
                it.second
            })
            setOnItemClickListener(OptionSelectListener(this, this@QDUIComponentViewDetailActivity, title, position, options, tileView, mask))
            tileView.setRightDesc(options[position].second)
            tileView.setOnClickListener(DialogShowClickListener(options, position, this))
            retBySelected = retBySelected and mask.inv()
            retBySelected = retBySelected or options[position].first
        }
    }

    /**
     * The label each option shows, keyed by its value: type (column count and style), row count,
     * the picture's width:height (from picHeight in updateForSelected) and the texts a cell gets.
     */
    private val cellStyle: Map<Int, String> = mapOf(
        1 to "1列", 2 to "2列", 3 to "3列", 4 to "3列 样式2", 5 to "4列", 6 to "4列+1 样式2",
        0x0010 to "1行", 0x0020 to "2行",
        0x0100 to "27:14", 0x0200 to "12:5", 0x0300 to "72:25", 0x0400 to "1:1", 0x0500 to "3:4", 0x0600 to "1:1",
        0x0000 to "无", 0x1000 to "标题", 0x2000 to "标题 副标题", 0x3000 to "标题 副标题 描述", 0x4000 to "无"
    )

    private fun pairListOf(vararg ints: Int): List<Pair<Int, String>> {
        return ints.map {
            // Every value passed in needs a key in cellStyle, or the !! throws
            // NullPointerException.
            it to cellStyle[it]!!
        }
    }
}
