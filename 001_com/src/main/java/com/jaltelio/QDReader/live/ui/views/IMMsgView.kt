/*
 * Shows live-room chat messages as a vertical RecyclerView backed by an IMMsgAdapter whose
 * dataList this view edits directly. init must run first: on its first call it installs the layout
 * manager, spacing and adapter, and it routes item actions and the reach-bottom event to one
 * callback. addNewMsg and removeMsg change that shared list, and a new message pulls the view down
 * only when it was already resting at the bottom.
 */
package com.jaltelio.QDReader.live.ui.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.live.R
import com.jaltelio.QDReader.live.entity.AudienceInfo
import com.jaltelio.QDReader.live.entity.MsgWrapper
import com.jaltelio.QDReader.live.ui.views.adapter.IMMsgAdapter
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

class IMMsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * When true, scrollToBottom does nothing unless forced; the scroll listener clears it once the
     * list can no longer scroll down.
     */
    var manualPauseScroll = false

    /**
     * Starts as a no-op; the adapter's lambda reads this field on each action, so init can replace
     * it after the adapter exists.
     */
    private var itemOpCallback: (Int, View, Int) -> Unit = { _, _, _ -> Unit }

    val msgAdapter: IMMsgAdapter by lazy {
        IMMsgAdapter(context) { action, view, position ->
            itemOpCallback(action, view, position)
        }
    }

    private val itemTopDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            AppMethodBeat.i(63974)
            // Each item gets a top gap of 4 converted by intToPixels.
            outRect.top = 4.intToPixels()
            AppMethodBeat.o(63974)
        }
    }

    init {
        AppMethodBeat.i(71418)
        isVerticalFadingEdgeEnabled = true
        setFadingEdgeLength(36.intToPixels())
        overScrollMode = View.OVER_SCROLL_NEVER
        AppMethodBeat.o(71418)
    }

    fun init(
        dataList: MutableList<MsgWrapper>,
        itemOpCallback: (Int, View, Int) -> Unit = { _, _, _ -> Unit }
    ) {
        AppMethodBeat.i(71326)
        this.itemOpCallback = itemOpCallback

        // Only the first call sets up layout, decoration and data; later calls just refresh, and
        // their dataList argument goes unused.
        if (adapter != msgAdapter) {
            layoutManager = LinearLayoutManager(context)
            // Removing before adding keeps the decoration from applying twice.
            removeItemDecoration(itemTopDecoration)
            addItemDecoration(itemTopDecoration)
            msgAdapter.dataList = dataList
            adapter = msgAdapter
        } else {
            msgAdapter.notifyDataSetChanged()
        }

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppMethodBeat.i(71251)
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down, so this
                // fires at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    manualPauseScroll = false
                    itemOpCallback(OP_TYPE_SCROLLED_TO_BOTTOM, recyclerView.getChildAt(0), 0)
                }
                AppMethodBeat.o(71251)
            }
        })
        AppMethodBeat.o(71326)
    }

    override fun getBottomFadingEdgeStrength(): Float {
        // Zero strength keeps the bottom edge from fading, so only the top fades.
        return 0f
    }

    /**
     * 添加新消息
     */
    fun addNewMsg(msgType: Int, userInfo: AudienceInfo, message: String?, uuid: String?) {
        AppMethodBeat.i(71354)
        msgAdapter.dataList.apply {
            // Drops the oldest entry before the add, e.g. at 1000 entries index 0 goes, so the
            // list stays at the cap.
            if (size >= IM_MSG_MAX_COUNT) {
                removeAt(0)
            }
        }
        val msgWrapper = MsgWrapper().apply {
            this.uuid = uuid
            userId = userInfo.UserId
            userName = userInfo.NickName
            userAvatar = userInfo.HeadImage
            this.msgType = msgType

            // If parsing fails, the error is logged and text stays unset.
            try {
                text = JSONObject(message).optString("text")
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
        // Checked before the add, so a user reading older messages is not pulled down.
        val isScrollToBottom = isScrollToBottom()
        msgAdapter.addMsg(msgWrapper)
        if (isScrollToBottom) {
            scrollToBottom()
        }
        AppMethodBeat.o(71354)
    }

    fun isScrollToBottom(): Boolean {
        AppMethodBeat.i(71406)
        (layoutManager as LinearLayoutManager?)?.apply {
            val lastVisiblePosition = findLastVisibleItemPosition()
            val visibleItemNumber = childCount
            val totalItemNumber = itemCount
            val scrollState = scrollState
            // True only with visible children, the last position shown and no scroll in progress;
            // e.g. 10 items with position 9 visible while idle gives true.
            val result = (visibleItemNumber > 0 && lastVisiblePosition == totalItemNumber - 1) && scrollState == SCROLL_STATE_IDLE
            AppMethodBeat.o(71406)
            return result
        }
        AppMethodBeat.o(71406)
        // Without a LinearLayoutManager the view counts as being at the bottom.
        return true
    }

    fun removeMsg(uuid: String?) {
        AppMethodBeat.i(71379)
        var newMsgWrapper: MsgWrapper? = null
        // The loop keeps the last entry whose uuid matches, so only that one is removed when
        // duplicates exist.
        msgAdapter.dataList.forEach {
            if (it.uuid == uuid) {
                newMsgWrapper = it
            }
        }

        newMsgWrapper?.also {
            msgAdapter.dataList.remove(it)
            msgAdapter.notifyDataSetChanged()
        }
        AppMethodBeat.o(71379)
    }

    fun scrollToBottom(force: Boolean = false) {
        AppMethodBeat.i(71385)
        if (force || !manualPauseScroll) {
            findViewById<IMMsgView>(R.id.rvMsg).post {
                AppMethodBeat.i(66129)
                val manager = findViewById<IMMsgView>(R.id.rvMsg).layoutManager as LinearLayoutManager
                manager.scrollToPositionWithOffset(msgAdapter.itemCount - 1, Int.MIN_VALUE)
                AppMethodBeat.o(66129)
            }
        }
        AppMethodBeat.o(71385)
    }

    fun getData(): MutableList<MsgWrapper> {
        AppMethodBeat.i(71409)
        val dataList = msgAdapter.dataList
        AppMethodBeat.o(71409)
        return dataList
    }
}
