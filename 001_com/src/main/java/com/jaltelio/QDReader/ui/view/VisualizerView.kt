/*
 * Shows a row of small bars that react to amplitude levels. Eleven bars are added, but only the
 * seven middle ones, kept in dotList in reverse order, ever change height. receive stores a
 * history of recent levels and sizes each bar from one of them, while receiveAmplitude draws one
 * level as a symmetric peak. Both set the same bar heights, so whichever ran last is what shows.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.LinkedList
import kotlin.jvm.JvmOverloads

class VisualizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**  每一个小矩形的最小宽度，默认值：4dp  */
    private val minWidth: Int

    /**  每一个小矩形的间距，默认值：4dp  */
    private val spacing: Int

    /**  每一个小矩形的最小高度，默认值：4dp  */
    private val minHeight: Int

    /**  小矩形的个数，默认值：10  */
    private val itemCount: Int

    /**  装载参与振幅显示的小矩形  */
    private val dotList: List<View>

    /**  振幅大小队列  */
    private val queue = LinkedList<Int>()

    /**  振幅的最大等级，默认值：8  */
    private val maxLevel: Int

    /**  自定义的一个最大振幅等级，默认值：5  */
    private val myMaxLevel: Int

    /**  当前的振幅等级，默认值：0  */
    private var mCurrentLevel: Int = 0

    /**
     * Sizes and itemCount must be assigned before initialDotList, because that loop and createDot
     * read them.
     */
    init {
        AppMethodBeat.i(28345)
        minWidth = dp2px(4)
        spacing = dp2px(4)
        minHeight = minWidth
        itemCount = 10
        dotList = initialDotList(context)

        maxLevel = 8
        myMaxLevel = 5
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        AppMethodBeat.o(28345)
    }

    /**
     * 初始化所有的小矩形，默认大小为：4dp*4dp，并且间距为4dp
     *
     * @param context 上下文
     */
    private fun initialDotList(context: Context): List<View> {
        AppMethodBeat.i(28320)
        val quarterList = mutableListOf<View>()
        (0..itemCount).forEach { index ->
            val child = createDot(context)
            // 0..itemCount is inclusive, so 11 bars are added. Indices 2 through 8 are kept, and
            // the two bars at each end stay at minimum size.
            if (!(index <= 1 || index >= itemCount - 1)) {
                quarterList.add(child)
            }
            addView(child)
        }
        // After reversing, dotList index 0 is the rightmost kept bar in a left-to-right layout,
        // and update puts the newest level there.
        val dotList = quarterList.toList().reversed()
        AppMethodBeat.o(28320)
        return dotList
    }

    /**
     *
     * @param context 上下文
     * @return 返回一个小矩形
     */
    private fun createDot(context: Context): View {
        AppMethodBeat.i(28330)
        val view = View(context)
        val params = LayoutParams(minWidth, minHeight)
        params.gravity = Gravity.CENTER_VERTICAL
        params.setMargins(0, 0, spacing, 0)
        view.layoutParams = params
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.aj))
        AppMethodBeat.o(28330)
        return view
    }

    private fun dp2px(dpValue: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), context.resources.displayMetrics).toInt()

    /**
     * 根据队列中的振幅大小，更新小矩形的大小
     *
     */
    private fun update() {
        AppMethodBeat.i(28289)
        dotList.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams
            setGravity(Gravity.CENTER_VERTICAL)
            // Levels are capped at myMaxLevel, so levels 5 to 8 all reach full height. At density
            // 1, level 3 adds 55 × 3 / 5 = 33 px. The queue holds up to 10 levels but only the
            // first seven are drawn, and bars past its end stay at minHeight.
            val height = if (index >= queue.size) {
                minHeight
            } else {
                minHeight + (dp2px(55) * (Math.min(queue[index], myMaxLevel) * 1f / myMaxLevel)).toInt()
            }
            layoutParams.height = height
            view.layoutParams = layoutParams
        }
        AppMethodBeat.o(28289)
    }

    /**
     * 刷新控件样式
     *
     */
    private fun refresh() {
        AppMethodBeat.i(28309)
        //根据振幅计算出一个高度值height，按位置比例应用到各个小矩形
        val height = (dp2px(55) * (Math.min(mCurrentLevel, myMaxLevel) * 1f / myMaxLevel)).toInt()
        dotList.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams
            setGravity(Gravity.CENTER_VERTICAL)
            // The seven bars use indices 0 to 6, so the else branch is never reached. A height of
            // 50 px adds 10, 25 and 40 px to the outer bars and 50 px to the centre bar.
            layoutParams.height = when (index) {
                0, 6 -> minHeight + (height * 0.2).toInt()
                1, 5 -> minHeight + (height * 0.5).toInt()
                2, 4 -> minHeight + (height * 0.8).toInt()
                3 -> minHeight + height
                else -> minHeight
            }
            view.layoutParams = layoutParams
        }
        AppMethodBeat.o(28309)
    }

    /**
     * 实时接收振幅大小，更新样式
     *
     * @param v 振幅等级，超过maxLevel时按maxLevel计
     */
    @UiThread
    fun receive(v: Int) {
        AppMethodBeat.i(28281)
        // The newest level goes to the front, so each call shifts the older levels one bar to the
        // left.
        queue.add(0, Math.min(v, maxLevel))
        if (queue.size > itemCount) {
            //如果当前队列内元素个数超过itemCount，就删除队尾元素
            queue.removeLast()
        }
        update()
        AppMethodBeat.o(28281)
    }

    /**
     * 实时接收振幅大小，更新样式
     *
     * @param v 振幅等级
     */
    @UiThread
    fun receiveAmplitude(v: Int) {
        AppMethodBeat.i(28295)
        mCurrentLevel = v
        refresh()
        AppMethodBeat.o(28295)
    }

}
