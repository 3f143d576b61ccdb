/*
 * Pull-to-refresh list that reports the start of each touch gesture to an optional MessageCallback
 * before normal dispatch.
 */
package com.jaltelio.QDReader.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;

public class MsgPullToRefreshListView extends PullToRefreshListView
{
    private MessageCallback touchCallback;

    public final void setTouchCallback(MessageCallback messagecallback)
    {
        touchCallback = messagecallback;
    }

    public MsgPullToRefreshListView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public MsgPullToRefreshListView(Context context)
    {
        super(context);
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Fires only on ACTION_DOWN, once per gesture, and is skipped when no callback is set; the
        // event is always passed on to the parent class afterwards.
        if(event.getAction() == MotionEvent.ACTION_DOWN && touchCallback != null)
            touchCallback.onTouchDown();
        return super.dispatchTouchEvent(event);
    }
}
