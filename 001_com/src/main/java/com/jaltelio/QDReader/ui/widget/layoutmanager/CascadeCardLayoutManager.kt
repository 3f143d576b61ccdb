/*
 * Stacks every adapter item at the same top-left spot as an overlapping pile of cards, with
 * position 0 on top. onLayoutChildren scraps the attached views. It then adds, measures and lays
 * out each item, and sets its alpha, horizontal scale and vertical offset by position.
 */
package com.jaltelio.QDReader.ui.widget.layoutmanager

import android.graphics.Rect
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.display.DensityUtils
import com.tencent.matrix.trace.core.AppMethodBeat

class CascadeCardLayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        AppMethodBeat.i(30101)
        val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        AppMethodBeat.o(30101)
        return params
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        AppMethodBeat.i(30124)
        detachAndScrapAttachedViews(recycler)
        // Position 0 is added last, so it is drawn above the others. With itemCount 0 the loop is
        // skipped and nothing is shown.
        for (i in itemCount - 1 downTo 0) {
            if (recycler == null) {
                continue
            }
            val v = recycler.getViewForPosition(i)
            addView(v)

            measureChildWithMargins(v, 0, 0)
            // 获取每一个ItemView所需要的空间大小
            val rect = Rect(0, 0, v.measuredWidth, v.measuredHeight)
            layoutDecoratedWithMargins(v, rect.left, rect.top, rect.right, rect.bottom)
            if (i == 0) {
                v.alpha = 1.0f
                v.pivotX = v.measuredWidth / 2.0f
                v.scaleX = 1.0f
                // The front card moves down 6dp. When the cards share a height, the top 6dp of the
                // narrower card behind it shows above it.
                v.translationY = DensityUtils.dpToPx(6f).toFloat()
            } else {
                // 第二张卡片缩小
                if (i>= 2){
                    //第三章卡片隐藏
                    ViewCompat.setAlpha(v, 0f)
                }else{
                    ViewCompat.setAlpha(v, 0.8F)
                }
                v.pivotX = v.measuredWidth / 2.0f
                // With the pivot at the centre, the card loses 6dp on each side. If the width is
                // 300px and 6dp is 18px, scaleX = 1 - 36/300 = 0.88, which draws the card 264px
                // wide.
                v.scaleX = 1.0f - DensityUtils.dpToPx(6f) * 2.0f * 1.0f / v.measuredWidth
                v.translationY = 0f
            }
        }
        AppMethodBeat.o(30124)
    }
}
