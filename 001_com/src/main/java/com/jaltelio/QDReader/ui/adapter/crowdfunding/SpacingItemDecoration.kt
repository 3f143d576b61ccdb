/*
 * Pads every RecyclerView item on the bottom and right only, by 8dp unless another pixel amount is
 * passed, so gaps appear between and after items but not before them.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.core.util.DensityUtil

class SpacingItemDecoration(private val spacing: Int = DensityUtil.dpToPx(8)) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        outRect.bottom = spacing
        outRect.right = spacing
    }
}
