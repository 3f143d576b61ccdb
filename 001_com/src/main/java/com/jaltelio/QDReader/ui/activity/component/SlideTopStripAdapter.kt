package com.jaltelio.QDReader.ui.activity.component

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.IStickyRecyclerHeadersAdapter

/**
 * Demo rows for QDUIComponentSlideTopStripActivity: GROUP_COUNT groups of ROWS_PER_GROUP rows. Each
 * group's strip is the header that StickyHeaderDecoration keeps at the top while its rows scroll.
 */
class SlideTopStripAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    IStickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    override fun getItemCount(): Int = GROUP_COUNT * ROWS_PER_GROUP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(createTextView(parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = "Row ${position % ROWS_PER_GROUP + 1}"
    }

    override fun getStickyHeaderId(position: Int): Long = (position / ROWS_PER_GROUP).toLong()

    override fun onCreateStickyHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(createTextView(parent, true)) {}

    override fun onBindStickyHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = "Strip ${position / ROWS_PER_GROUP + 1}"
    }

    /**
     * Strips are grey with bold text, rows white, so the pinned strip stands apart from the rows.
     */
    private fun createTextView(parent: ViewGroup, strip: Boolean): TextView =
        TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(if (strip) 36f else 52f))
            setPadding(DensityUtil.dp2px(16f), 0, DensityUtil.dp2px(16f), 0)
            gravity = Gravity.CENTER_VERTICAL
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (strip) 13f else 15f)
            setTextColor(Color.BLACK)
            setBackgroundColor(if (strip) Color.LTGRAY else Color.WHITE)
            if (strip) paint.isFakeBoldText = true
        }

    companion object {
        private const val GROUP_COUNT = 5
        private const val ROWS_PER_GROUP = 10
    }
}
