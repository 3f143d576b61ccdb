/*
 * Feeds a list of Tasks into a RecyclerView and picks one of four task row layouts from each
 * task's type field. getTaskItem is the single bounds-checked lookup behind binding, getItem and
 * view-type resolution, so any position outside dataList yields null. A null task, or a type
 * outside the four constants, maps to -1 and then to an empty placeholder view. The button
 * listener is copied onto each task holder at bind time, so changing it later reaches only rows
 * bound afterwards.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.recharge.Tasks
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder
import com.jaltelio.QDReader.ui.viewholder.recharge.TaskBaseHolder
import com.jaltelio.QDReader.ui.viewholder.recharge.TaskFirstHolder
import com.jaltelio.QDReader.ui.viewholder.recharge.TaskHeadHolder
import com.jaltelio.QDReader.ui.viewholder.recharge.TaskLimitHolder
import com.jaltelio.QDReader.ui.viewholder.recharge.TaskMonthHolder
import com.tencent.matrix.trace.core.AppMethodBeat

class RechargeTaskAdapter(context: Context) : QDRecyclerViewAdapter<Any>(context) {

    /**
     * 数据源
     */
    var dataList: List<Tasks>? = null

    /**
     * Assigned to every task holder on each bind; null leaves that holder with no listener.
     */
    var iButtonEventListener:TaskBaseHolder.ButtonEventListener ?=null

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(30284)
        // The type comes from getContentItemViewType, so a task whose type is 2 gets the limit
        // layout. Any other value, including the -1 returned for a missing task, gets a bare View
        // with nothing to bind.
        val viewHolder = when (contentViewType) {
            TYPE_HEAD-> {
                TaskHeadHolder(inflateLayout(parent, R.layout.item_recharge_task_head))
            }
            TYPE_FIRST -> {
                TaskFirstHolder(inflateLayout(parent, R.layout.item_recharge_task_first))
            }
            TYPE_LIMIT -> {
                TaskLimitHolder(inflateLayout(parent, R.layout.item_recharge_task_limit))
            }
            TYPE_MONTH -> {
                TaskMonthHolder(inflateLayout(parent, R.layout.item_recharge_task_month))
            }
            else -> BaseViewHolder(View(ctx))
        }
        AppMethodBeat.o(30284)
        return viewHolder
    }

    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(30299)
        // Only task holders are bound, so placeholder rows for unknown types stay empty.
        if (viewHolder is TaskBaseHolder){
            viewHolder.bindView(getTaskItem(position = position))
            viewHolder.iButtonEventListener = iButtonEventListener
        }
        AppMethodBeat.o(30299)
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(30272)
        // A null list counts as zero rows.
        val contentItemCount = dataList?.size ?: 0
        AppMethodBeat.o(30272)
        return contentItemCount
    }

    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(30259)
        val item = getTaskItem(position)
        AppMethodBeat.o(30259)
        return item
    }

    override fun getContentItemViewType(position: Int): Int {
        AppMethodBeat.i(30265)
        val tasks = getTaskItem(position = position)
        // -1 matches no constant and falls into the placeholder branch.
        val contentItemViewType = tasks?.type ?: -1
        AppMethodBeat.o(30265)
        return contentItemViewType
    }

    fun getTaskItem(position: Int):Tasks? {
        AppMethodBeat.i(30253)
        val contentItemCount = contentItemCount
        // Both ends are checked before indexing. With 3 tasks, positions 0 to 2 return a task,
        // while 3 or -1 return null instead of throwing.
        val tasks = if (contentItemCount <= position || position < 0) null else dataList?.get(position)
        AppMethodBeat.o(30253)
        return tasks
    }

    /**
     * These values are compared with Tasks.type, so a task whose type is 0 shows the head layout.
     */
    companion object{
        const val TYPE_HEAD = 0
        const val TYPE_FIRST = 1
        const val TYPE_LIMIT = 2
        const val TYPE_MONTH = 3
    }
}
