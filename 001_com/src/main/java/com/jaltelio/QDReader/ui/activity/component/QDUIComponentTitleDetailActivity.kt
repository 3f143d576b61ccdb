/*
 * Demonstrates one title bar component in one of five styles, read from the launching intent, and
 * lets the user switch which elements appear on its left and right sides. onCreate labels the top
 * bar, picks the flag combinations each side offers, and configures either titleBar or topStrip as
 * mTargetTitleBar. It then builds the two option dialogs and applies the first combination of each
 * side. Picking an option updates the matching summary row and calls updateTitleBarLeft or
 * updateTitleBarRight, which turn the chosen bits into setter calls on mTargetTitleBar. The data
 * lists, option lists and mTargetTitleBar must all be set in onCreate before any listener fires.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.View
import com.qd.ui.component.widget.dialog.OptionListDialog
import com.qd.ui.component.widget.title.QDUITitleTileView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_ui_component_title_detail.*

class QDUIComponentTitleDetailActivity : BaseActivity() {
    // Stays 1 when the intent carries no style extra; updateTitleBarRight also reads it to keep
    // the red icon tint for style 5.
    private var mStyle = 1

    // Created only when the left combination list is non-empty, so it is touched only from the
    // click handler that is wired in that same branch.
    private lateinit var mLeftCombinationOptionDialog: OptionListDialog

    private lateinit var mRightCombinationOptionDialog: OptionListDialog

    private lateinit var mTargetTitleBar: QDUITitleTileView

    // The data and option lists are parallel: mLeftOptions[i] is the label for mLeftData[i], and
    // the listeners index both with the same dialog position.
    private lateinit var mLeftData: List<Int>
    private lateinit var mLeftOptions: List<String>
    private lateinit var mRightData: List<Int>
    private lateinit var mRightOptions: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps its initial value of 1 when the left list is empty, so style 4 still shows the
        // left title.
        var leftFlags = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_component_title_detail)

        if (intent != null) {
            mStyle = intent.getIntExtra("QDUIComponentTitleDetailActivity_titleStyle", 1)
        }

        topBar.getBackView().setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        when (mStyle) {

            1 -> {
                topBar.setTitle("大标题")
                topBar.setSubTitle("LargeTitle")
            }

        2 -> {
            topBar.setTitle("中标题")
            topBar.setSubTitle("MediumTitle")
        }
        3 -> {
            topBar.setTitle("小标题")
            topBar.setSubTitle("SmallTitle")
        }

        4 -> {
            topBar.setTitle("迷你标题")
            topBar.setSubTitle("MiniTitle")
        }
        5 -> {
            topBar.setTitle("固顶条")
            topBar.setSubTitle("TopStrip")
        }
        }

        // Each entry is a bit-flag combination for the title bar's left or right side
        when (mStyle) {
            // Example: 1 or 4 is 5, meaning title plus labels on the left; on the right, 1 or 2 or
            // 4 is 7, meaning description, button dot and message red dot.
            1 -> {
                mLeftData = listOf(1, 1 or 4)
                mRightData = listOf(0, 1, 1 or 4, 1 or 2 or 4, 8, 16, 8 or 16)
            }
            2 -> {
                mLeftData = listOf(1, 1 or 2)
                mRightData = listOf(0, 1, 1 or 4, 1 or 2 or 4, 8, 16, 8 or 16)
            }
            3 -> {
                mLeftData = listOf(1)
                mRightData = listOf(0, 1, 1 or 4, 1 or 2 or 4, 8, 16, 8 or 16)
            }
            4 -> {
                mLeftData = listOf()
                mRightData = listOf(0, 8, 16, 8 or 16)
            }
            5 -> {
                mLeftData = listOf(1, 1 or 8)
                mRightData = listOf(0, 8, 16)
            }
        }

        // Styles 1 to 4 reuse titleBar with style mStyle minus one. Style 5 hides the regular bar,
        // divider and content and shows topStrip tinted red instead.
        when (mStyle) {
            1 -> {
                titleBar.setTitleStyle(0)
                mTargetTitleBar = titleBar
            }

            2 -> {
                titleBar.setTitleStyle(1)
                mTargetTitleBar = titleBar
            }

            3 -> {
                titleBar.setTitleStyle(2)
                mTargetTitleBar = titleBar
            }

            4 -> {
                titleBar.setTitleStyle(3)
                titleBar.setBackgroundResource(R.color.color_f5f7fa)
                divideLine.visibility = View.GONE
                mTargetTitleBar = titleBar
            }


            5 -> {
                titleBar.visibility = View.GONE
                divideLine.visibility = View.GONE
                titleContent.visibility = View.GONE
                topStrip.visibility = View.VISIBLE
                topStrip.setTitleStyle(3)
                topStrip.setBackgroundResource(R.color.color_fff4cc)
                topStrip.setLeftTitleColor(0xffed4259.toInt())
                topStrip.setLeftIconTint(0xffed4259.toInt())
                topStrip.setRightIconTint(0xffed4259.toInt())
                topStrip.setRightDescColor(0xffed4259.toInt())
                topStrip.setRightActionDescColor(0xffed4259.toInt())
                mTargetTitleBar = topStrip
            }
        }



        // An empty list hides the row, so its dialog is never created or opened.
        if (mLeftData.isEmpty()) {
            leftCombination.visibility = View.GONE
            mLeftOptions = listOf()
        } else {
            // A maxShift of 4 tests bits 1, 2, 4 and 8 against the left map.
            mLeftOptions = generateOptionsFromData(mLeftData, 4, TitleExtraFlagMaps.getLeftExtraMap())
            // Index 0 is both the initially selected dialog entry and the combination applied at
            // the end of onCreate, so the bar matches the dialog from the start.
            leftFlags = mLeftData[0]
            mLeftCombinationOptionDialog = OptionListDialog(this)
            mLeftCombinationOptionDialog.setDialogTitle("左组合")
            mLeftCombinationOptionDialog.setOptions(mLeftOptions)
            mLeftCombinationOptionDialog.setSelectedIndex(0)
            mLeftCombinationOptionDialog.setOnOptionSelectedListener(LeftOptionListener(mLeftCombinationOptionDialog,this))
            leftCombination.visibility = View.VISIBLE
            leftCombination.setRightDesc(mLeftOptions[0])
            leftCombination.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    mLeftCombinationOptionDialog.showDialog()

                }
            })
        }
        val rightFlags: Int
        if (mRightData.isEmpty()) {
            rightCombination.visibility = View.GONE
            mRightOptions = listOf()
            rightFlags = 0
        } else {
            // A maxShift of 5 extends the bit test up to 16, the right side's action-text bit.
            mRightOptions = generateOptionsFromData(mRightData, 5, TitleExtraFlagMaps.getRightExtraMap())
            rightFlags = mRightData[0]
            mRightCombinationOptionDialog = OptionListDialog(this)
            mRightCombinationOptionDialog.setDialogTitle("右组合")
            mRightCombinationOptionDialog.setOptions(mRightOptions)
            mRightCombinationOptionDialog.setSelectedIndex(0)
            mRightCombinationOptionDialog.setOnOptionSelectedListener(RightOptionListener(mRightCombinationOptionDialog,this))
            rightCombination.visibility = View.VISIBLE
            rightCombination.setRightDesc(mRightOptions[0])
            rightCombination.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mRightCombinationOptionDialog.showDialog()

                }
            })
        }

        // Both sides are applied only after mTargetTitleBar has been chosen above; calling earlier
        // would touch an uninitialized lateinit property.
        updateTitleBarLeft(leftFlags)
        updateTitleBarRight(rightFlags)
        configActivityData(this, HashMap())

    }

    // Bit 1 sets the title, 2 the description, 4 the labels and 8 the icon. Every bit that is
    // clear explicitly clears its element, so each call fully replaces the left side's previous
    // state.
    fun updateTitleBarLeft(left: Int) {
        with(mTargetTitleBar) {
            if (left and  1 == 1) {
                setLeftTitle("标题")
            } else {
                setLeftTitle("")
            }

            if (left and 2 == 2) {
                setLeftDesc("描述")
            } else {
                setLeftDesc("")

            }

            if (left and 4 == 4) {
                setLabels("10", "24", "30")
            } else {
                clearLabels()
            }

            if (left and 8 == 8) {
                setLeftIcon(ContextCompat.getDrawable(this@QDUIComponentTitleDetailActivity, R.drawable.vector_jubao))
            } else {
                setLeftIcon(null)
            }
        }
    }

    // Bits 1 and 16 share one slot: with both set, the description wins and no action text is
    // added.
    fun updateTitleBarRight(right: Int) {
        with(mTargetTitleBar) {

            if (right and 1 == 1) {
                setRightDesc("描述")
            } else if (right and 16 == 16) {
                withRightActionText("操作", object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        showToast("点击了操作")
                    }
                })
            } else {
                setRightDesc("")
            }

            // The dots are set on every call from bits 4 and 2, so clearing a bit hides its dot.
            setRightMessageRedDotShow(right and 4 == 4)
            setRightButtonDotShow(right and 2 == 2)

            // 24 is 8 or 16. With both bits set, this branch shows the sort icon in blue, and the
            // branch above has already added the action text. With 16 alone, the icon is removed.
            // For example, 16 and 24 is 16, not 24, and 16 and 8 is 0.
            if (right and 24 == 24) {
                setRightIconTint(ContextCompat.getColor(this@QDUIComponentTitleDetailActivity, R.color.color_5d78c9))
                setRightIcon(ContextCompat.getDrawable(this@QDUIComponentTitleDetailActivity, R.drawable.vector_paixu))
            } else if (right and 8 == 8) {
                // The top strip keeps its red tint so the refresh icon matches the strip's other
                // red elements.
                if (mStyle == 5) {
                    setRightIconTint(0xffed4259.toInt())
                } else {
                    setRightIconTint(ContextCompat.getColor(this@QDUIComponentTitleDetailActivity, R.color.color_838a96))
                }

                setRightIcon(ContextCompat.getDrawable(this@QDUIComponentTitleDetailActivity, R.drawable.vector_shuaxin))
            } else {
                setRightIcon(null)
            }
        }
    }

    // Updates the summary row found by id, reapplies the left side for the chosen position, then
    // closes the dialog.
    private class LeftOptionListener(private val mLeftCombinationOptionDialog: OptionListDialog,private val activity: QDUIComponentTitleDetailActivity) : OptionListDialog.OnOptionSelectedListener {
        override fun onOptionSelected(view: View?, position: Int) {
            activity.findViewById<QDUITitleTileView>(R.id.leftCombination).setRightDesc(activity.mLeftOptions[position])
            activity.updateTitleBarLeft(activity.mLeftData[position])
            mLeftCombinationOptionDialog.dismiss()
        }

    }

    // Same flow as the left listener, using the right lists and updateTitleBarRight.
    private class RightOptionListener(private  val mRightCombinationOptionDialog: OptionListDialog,private val activity: QDUIComponentTitleDetailActivity) : OptionListDialog.OnOptionSelectedListener {
        override fun onOptionSelected(view: View?, position: Int) {
            activity.findViewById<QDUITitleTileView>(R.id.rightCombination).setRightDesc(activity.mRightOptions[position])
            activity.updateTitleBarRight(activity.mRightData[position])
            mRightCombinationOptionDialog.dismiss()
        }

    }


    // Joins the names of the set flag bits with '+'; a value of 0 means none
    fun generateOptionsFromData(source: List<Int>, maxShift: Int, strMap: Map<Int, String>): List<String> {
       val dataSize = source.size
        val rst = ArrayList<String>(dataSize)
        for (i in 0 until dataSize) {
            val item = source[i]
            var str = ""
            if (item == 0) {
                str = "无"
            } else {
                for (j in 0 until maxShift) {
                    // Only keys present in strMap add a name, each followed by '+'.
                    strMap[1 shl j and item]?.let {
                        str += "$it+"
                    }
                }
                // Drops the trailing '+'. If no name matched, str stays empty, because
                // substringBeforeLast returns its input when the delimiter is absent.
                str = str.substringBeforeLast('+')
            }
            // The output keeps the input's order and size, which the listeners rely on when
            // indexing both lists by position.
            rst.add(str)
        }

        return rst
    }
}
