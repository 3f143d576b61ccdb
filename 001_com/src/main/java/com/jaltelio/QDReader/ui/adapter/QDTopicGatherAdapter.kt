/*
 * Shows a mixed feed of topic entries in a RecyclerView, built from mDataList, where each
 * TopicWrapBean's type picks both the row layout and the payload that is bound.
 * onCreateContentItemViewHolder turns a view type into a holder, and onBindContentItemViewHolder
 * copies the adapter's fromInfo, secondFromInfo, colName or topicId onto that holder before
 * binding it and sending an AutoTracker event for types 1 to 3. removeItemById finds a row by type
 * and id, searching a hinted range first, then drops it. capsuleIdList is a separate snapshot of
 * capsule ids that only updateCapsuleIdList rebuilds.
 */
package com.jaltelio.QDReader.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.dynamic.TopicWrapBean
import com.jaltelio.QDReader.ui.adapter.capsule.CapsuleHolder
import com.jaltelio.QDReader.ui.adapter.capsule.TopicSquareHorListHolder
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.math.max
import kotlin.math.min

/**
 * fromInfo and secondFromInfo are read on each bind, so changing them affects only rows bound
 * afterwards; lifecycle is passed only to capsule holders.
 */
class QDTopicGatherAdapter(
    val context: Activity,
    var fromInfo: String,
    var secondFromInfo: String,
    val lifecycle: Lifecycle,
) :
    QDRecyclerViewAdapter<Any>(context), CapsuleIdHolder {


    /**
     * Copied onto a CapsuleHolder only when a type 3 row is bound.
     */
    var topicId: Long = 0
    var mDataList: MutableList<TopicWrapBean> = ArrayList()
    /**
     * Changes only through updateCapsuleIdList, so after edits to mDataList, including
     * removeItemById, it holds stale ids until that method runs again.
     */
    var capsuleIdList: MutableList<Long> = ArrayList()
    var colName = ""

    /**
     * Returns the same list object, so a reader holding it sees the clear and refill done by
     * updateCapsuleIdList.
     */
    override val capsuleId: List<Long>
        get() = capsuleIdList

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(30885);
        val count = mDataList.size
        AppMethodBeat.o(30885);
        return count
    }

    /**
     * A position with no bean gives type 0, which onCreateContentItemViewHolder maps to the empty
     * placeholder layout.
     */
    override fun getContentItemViewType(position: Int): Int {
        AppMethodBeat.i(30895);
        val type = getTopicWrapBean(position)?.type ?: 0
        AppMethodBeat.o(30895);
        return type
    }

    override fun getItem(i: Int): Any? {
        AppMethodBeat.i(30881);
        val item = getTopicWrapBean(i)
        AppMethodBeat.o(30881);
        return item
    }

    fun getTopicWrapBean(i: Int): TopicWrapBean? {
        AppMethodBeat.i(30876);
        // getOrNull returns null for an index outside the list instead of throwing.
        val topicWrapBean = mDataList.getOrNull(i)
        AppMethodBeat.o(30876);
        return topicWrapBean
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, i: Int) {
        AppMethodBeat.i(30934);
        val topicWrapBean = getTopicWrapBean(i)
        if (topicWrapBean != null) {
            val type = topicWrapBean.type
            // Binding happens only when the row type and the holder class agree; a mismatched pair
            // leaves the holder unbound and sends no tracking event.
            if (type == 1 && contentViewHolder is FollowContentFrameHolder) {
                val followContentFrameHolder = contentViewHolder as FollowContentFrameHolder?
                followContentFrameHolder?.fromInfo = fromInfo
                followContentFrameHolder?.secondFromInfo = secondFromInfo
                followContentFrameHolder?.colName = colName

                // The holder fields are set before bindData, so the bind can already use this
                // page's source and column values.
                followContentFrameHolder?.bindData(topicWrapBean.followFeedItem)

                //打点上报
                AutoTracker.s(
                    AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName)
                        .setDt("35")
                        .setDid(topicWrapBean.followFeedItem.followData?.id.toString() ?: "")
                        .buildCol()
                )

            } else if (type == 2 && contentViewHolder is PostItemViewHolder) {
                val viewHolder = contentViewHolder as PostItemViewHolder?
                viewHolder?.fromInfo = fromInfo
                viewHolder?.colName = colName
                viewHolder?.secondFromInfo = secondFromInfo
                val ugcBaseItem = topicWrapBean.postBasicBean

                viewHolder?.bind(ugcBaseItem, i, -1)

                //打点上报
                AutoTracker.s(
                    AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName)
                        .setDt("25")
                        .setDid(ugcBaseItem.id.toString() ?: "")
                        .buildCol()
                )

            } else if (type == 3 && contentViewHolder is CapsuleHolder) {
                val capsuleHolder = contentViewHolder as CapsuleHolder?
                capsuleHolder?.topicId = topicId
                capsuleHolder?.fromInfo = fromInfo
                capsuleHolder?.colName = colName
                val capsuleListWrapBean = topicWrapBean.capsuleListWrapBean

                capsuleHolder?.bindView(capsuleListWrapBean, context)

                //打点上报
                AutoTracker.s(
                    AutoTrackerItem.Builder().setPn(fromInfo).setCol(colName)
                        .setDt("54")
                        .setDid(capsuleListWrapBean.id.toString() ?: "")
                        .buildCol()
                )

            } else if (type == 4 && contentViewHolder is TopicSquareHorListHolder) {
                // Type 4 rows get only their topic list: no fromInfo, colName or tracking event.
                contentViewHolder.bindTopicList(topicWrapBean.topicListItemBeans)

            }
        }
        AppMethodBeat.o(30934);

    }

    override fun onCreateContentItemViewHolder(
        viewGroup: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder? {
        AppMethodBeat.i(30908);
        // View types 1 to 4 match the bean types handled in onBindContentItemViewHolder; any other
        // value falls through to the empty placeholder.
        if (viewType == 1) {
            val view: View =
                LayoutInflater.from(context).inflate(
                    R.layout.follow_main_frame_layout,
                    viewGroup,
                    false
                )
            val followContentFrameHolder =
                FollowContentFrameHolder(view, context);
            AppMethodBeat.o(30908);
            return followContentFrameHolder
        } else if (viewType == 2) {

            // Post rows are clipped to five lines with a "more" text and show neither header nor
            // footer info.
            val pageConfig = QDUGCUiComponent.Config();

            pageConfig.setMaxLines(5);
            pageConfig.setMoreText(context.resources.getString(R.string.ax1));
            pageConfig.setNumStandard(QDUGCUiComponent.Config.NumStandard.NUM_STD_2);
            pageConfig.setShowHeaderInfo(false);
            pageConfig.setShowFooterInfo(false);

            val view = LayoutInflater.from(context).inflate(
                R.layout.bookcomment_item_topic_layout,
                viewGroup,
                false
            )
            val postItemViewHolder = PostItemViewHolder(context, view, pageConfig)
            AppMethodBeat.o(30908);
            return postItemViewHolder
        } else if (viewType == 3) {
            val view: View =
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.capsule_fiction_list_item_layout,
                        viewGroup, false
                    )
            // The adapter itself is passed in as the CapsuleIdHolder, which gives the holder
            // access to capsuleId.
            val capsuleHolder =
                CapsuleHolder(view, lifecycle, this)
            AppMethodBeat.o(30908);
            return capsuleHolder
        } else if (viewType == 4) {
            val view: View =
                LayoutInflater.from(context).inflate(
                    R.layout.topic_square_hor_list,
                    viewGroup,
                    false
                )
            val squareHorListHolder =
                TopicSquareHorListHolder(view)
            AppMethodBeat.o(30908);
            return squareHorListHolder
        }
        val emptyView = LayoutInflater.from(context).inflate(
            R.layout.item_empty_viewholder,
            viewGroup,
            false
        )
        val emptyViewHolder = BaseViewHolder(emptyView)
        AppMethodBeat.o(30908);
        return emptyViewHolder
    }

    /**
     * Returns the removed index, or -1 if nothing matched or the lookup threw; the range hints go
     * unchanged to getItemIndex.
     */
    fun removeItemById(id: Long, type: Int, expectRangeStart: Int, expectRangeEnd: Int): Int {
        AppMethodBeat.i(30946);

        if (mDataList == null) {
            AppMethodBeat.o(30946);
            return -1;
        }
        try {
            val itemIndex = getItemIndex(id, type, expectRangeStart, expectRangeEnd)
            if (itemIndex >= 0) {
                notifyContentItemRemoved(itemIndex)
                mDataList.removeAt(itemIndex)
                AppMethodBeat.o(30946);
                return itemIndex
            }
        } catch (e: Exception) {
            // Any exception from the lookup or removal is logged and reported as -1 rather than
            // thrown.
            Logger.exception(e)
        }
        AppMethodBeat.o(30946);
        return -1
    }

    /**
     * 根据类型、id获取本地 Item 所在位置
     * @param type 1 ：动态、2 ：帖子、3 :即时胶囊
     * @param expectRangeStart 想要删除的 itemId 在本地 Item 列表位置范围开始，-1表示不按个范围走
     * @param expectRangeEnd 同 expectRangeStart
     * */
    private fun getItemIndex(
        itemId: Long,
        type: Int,
        expectRangeStart: Int,
        expectRangeEnd: Int
    ): Int {
        AppMethodBeat.i(30957);
        val datas = mDataList
        // 从原有范围开始查找是否还为原始的itemId
        if (expectRangeStart >= 0 && expectRangeEnd >= 0) {
            val realStart = max(0, expectRangeStart)
            val realEnd = min(expectRangeEnd, datas.size - 1)

            if (realStart <= realEnd) {
                for (i in realStart..realEnd) {
                    val item = datas[i]
                    // 动态
                    if (type == 1 && item?.followFeedItem?.followData?.id == itemId) {
                        AppMethodBeat.o(30957);
                        return i
                    } else if (type == 2 && item?.postBasicBean?.id == itemId) {
                        AppMethodBeat.o(30957);
                        return i
                    } else if (type == 3 && item?.capsuleListWrapBean?.id == itemId) {        // 即时胶囊
                        AppMethodBeat.o(30957);
                        return i
                    }
                }
            }
            // 如果进行过一次范围查找后出现原范围全量查找，则直接抛弃这次查找，直接返回未找到
            if (realStart == 0 && realEnd == datas.size - 1) {
                AppMethodBeat.o(30957);
                return -1
            }
        }

        // Reached when either hint is negative or the range missed without covering the whole
        // list; the first match from index 0 wins, so with duplicate ids the lowest index is
        // returned.
        for (i in datas.indices) {
            val item = datas[i]
            if (type == 1 && item?.followFeedItem?.followData?.id == itemId) {
                AppMethodBeat.o(30957);
                return i
            } else if (type == 2 && item?.postBasicBean?.id == itemId) {
                AppMethodBeat.o(30957);
                return i
            } else if (type == 3 && item?.capsuleListWrapBean?.id == itemId) {
                AppMethodBeat.o(30957);
                return i
            }
        }
        AppMethodBeat.o(30957);
        return -1
    }


    /**
     * Rebuilds the list in place, keeping the order of mDataList.
     */
    fun updateCapsuleIdList() {
        AppMethodBeat.i(30864);
        capsuleIdList.clear()
        for (topicWrapBean in mDataList) {
            // Only type 3 entries with a non-null capsule bean contribute, so the list can be
            // shorter than the number of capsule rows.
            if (topicWrapBean.type == 3 && topicWrapBean.capsuleListWrapBean != null) {
                capsuleIdList.add(topicWrapBean.capsuleListWrapBean.id)
            }
        }
        AppMethodBeat.o(30864);
    }

}
