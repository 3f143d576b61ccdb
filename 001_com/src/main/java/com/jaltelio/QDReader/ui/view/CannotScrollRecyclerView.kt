/*
 * Holds a vertical RecyclerView inside a LinearLayout and blocks scrolling, so the list is laid
 * out at its full wrapped height inside another scrolling parent. Move events are swallowed before
 * they reach the children, while down and up still pass through so taps work.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 不可以滑动的RecyclerView，也可以认为是一个可以全部显示的列表View
 */
open class CannotScrollRecyclerView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Created in init; subclasses attach their adapter and data to it.
     */
    protected var mRecyclerView: RecyclerView
    protected var mLinearLayoutManager: LinearLayoutManager

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        AppMethodBeat.i(27898)
        // Returning true for move events without dispatching them means children never see drags;
        // down and up events still reach them.
        if (ev?.action == MotionEvent.ACTION_MOVE) {
            AppMethodBeat.o(27898)
            return true
        }
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        AppMethodBeat.o(27898)
        return dispatchTouchEvent
    }

    /**
     * Reporting false for every direction leaves vertical gestures to an enclosing scroll parent.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return false
    }

    init {
        AppMethodBeat.i(27917)
        val view = TrackingLayoutInflater.from(getContext()).inflate(R.layout.view_card_main_danmaku, null)
        mRecyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = mLinearLayoutManager
        // Kept non-focusable so the list does not take focus and pull the parent's scroll position
        // toward it.
        mRecyclerView.isFocusable = false
        mRecyclerView.isFocusableInTouchMode = false
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        AppMethodBeat.o(27917)
    }
}
