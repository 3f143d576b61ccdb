/*
 * Builds a DressAdapter filled with dress-up entries, and an item decoration that spaces each row
 * from the row above it. The decoration reads the previous item from the RecyclerView's adapter,
 * so it must be paired with a DressAdapter. It picks a top gap of floatToPixels(16) or
 * floatToPixels(20), depending on what kind of module comes before the row.
 */
package com.jaltelio.QDReader.ui.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.repository.entity.dressup.DressCombineBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlin.jvm.JvmStatic

class DressListUtils {
    companion object {

        @JvmStatic
        fun createItemDecoration(): RecyclerView.ItemDecoration {
            AppMethodBeat.i(31083)
            val a1: RecyclerView.ItemDecoration = DressItemDecoration()
            AppMethodBeat.o(31083)
            return a1
        }

        @JvmStatic
        fun createAdapter(
            context: BaseActivity,
            list: MutableList<DressCombineBean>?
        ): DressAdapter {
            AppMethodBeat.i(31092)
            val adapter = DressAdapter(context)
            // A null list yields an empty adapter; otherwise the elements are added to the
            // adapter's own dataList.
            if (list != null) {
                adapter.dataList.addAll(list)
            }
            AppMethodBeat.o(31092)
            return adapter
        }


        class DressItemDecoration() : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                AppMethodBeat.i(30228)
                // The cast throws if the RecyclerView holds any other adapter type.
                val dressAdapter = parent.adapter as DressAdapter

                // Subtracting headers gives a data position, so header rows get a negative index.
                // Headers and the first data row (index 0) have no previous module and take the 16
                // gap.
                val index = parent.getChildAdapterPosition(view) - dressAdapter.headerViewCount
                val lastModule =
                    if (index > 0) dressAdapter.getItem(index - 1) as DressCombineBean? else null
                // 模块没有背景色和背景图时使用较小的间距
                val tempGap: Int = when {
                    lastModule == null -> {
                        floatToPixels(16.0f)
                    }
                    lastModule.dressUpEntranceBean != null -> {
                        floatToPixels(16.0f)
                    }
                    lastModule.dressUpModulesBean != null
                            && lastModule.dressUpModulesBean.backgroundColor.isNullOrEmpty()
                            && lastModule.dressUpModulesBean.backgroundImage.isNullOrEmpty() -> {
                        floatToPixels(16.0f)
                    }
                    else -> {
                        // Reached when the previous module has a background colour or image, or
                        // when it carries neither an entrance bean nor a modules bean.
                        floatToPixels(20.0f)
                    }
                }

                // Only the top edge is offset, so the gap sits between a row and the row above it.
                outRect.set(0, tempGap, 0, 0)
                AppMethodBeat.o(30228)
            }
        }
    }
}
