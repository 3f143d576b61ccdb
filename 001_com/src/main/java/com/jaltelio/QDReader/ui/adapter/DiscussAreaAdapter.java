/*
 * Renders a discussion-area message list in a RecyclerView, picking a view holder from each
 * message's type and whether it is the user's own, and deciding which messages show a timestamp.
 * Timestamps are grouped into five-minute windows held in mShowingTime. addFirstTime rebuilds the
 * windows from the whole list. setTime, the TimeSetter callback handed to the text and red-packet
 * holders, hides a time that falls strictly inside a window, shows it otherwise, and adds a window
 * when none starts at that time. discussAreaTime formats each shown time relative to now.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.viewholder.discuss.DiscussBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.discuss.DiscussCollapsedViewHolder;
import com.jaltelio.QDReader.ui.viewholder.discuss.DiscussRedPacketViewHolder;
import com.jaltelio.QDReader.ui.viewholder.discuss.DiscussTextViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DiscussAreaAdapter extends QDRecyclerViewAdapter implements DiscussBaseViewHolder.TimeSetter {
    /**
     * Also the "just now" threshold in discussAreaTime, checked in both directions from the
     * current time.
     */
    private final long TIME_DISTANCE = 300000;//文本私信显示时间的间隔：五分钟
    /**
     * Values 0, 1, 3, 4 and 5 are the only view types getContentItemViewType returns; 2 is not
     * used.
     */
    private final int TYPE_SELF_NORMAL = 0;
    private final int TYPE_SELF_HB_SEND = 1;
    private final int TYPE_OTHER_NORMAL = 3;
    private final int TYPE_OTHER_HB_SEND = 4;
    private final int TYPE_NOTICE = 5;

    /**
     * Open interval (startTime, startTime + TIME_DISTANCE) during which later message times are
     * hidden.
     */
    private class ShowTime {
        public long startTime;
        private long endTime;

        public ShowTime(long st) {
            startTime = st;
            endTime = st + TIME_DISTANCE;
        }

        public boolean isWithin(long cur) {
            // Both ends are strict, so the message exactly at startTime is not "within" and keeps
            // its label. For example, with start 1000000 and end 1300000, both 1000000 and 1300000
            // are outside the window.
            return cur < endTime && cur > startTime;
        }
    }

    private DiscussAreaActivity mActivity = null;
    private ArrayList<MessageDiscuss> mMsgList = null;
    private ArrayList<ShowTime> mShowingTime = new ArrayList<>();

    public DiscussAreaAdapter(Context context, ArrayList<MessageDiscuss> msgDiscuss) {
        super(context);
        // The context must be a DiscussAreaActivity, or this cast throws ClassCastException.
        mActivity = (DiscussAreaActivity) context;
        // The list is kept by reference, so changes the caller makes to it are seen at the next
        // bind.
        mMsgList = msgDiscuss;
    }

    /**
     * Example: a time two minutes ago gives the aq1 string, 09:15 today gives "09:15", yesterday
     * gives "05-03 09:15", and anything older includes the year. Because Math.abs is used, times
     * up to five minutes in the future also count as recent.
     */
    private String discussAreaTime(long time) {
        Date date = new Date(time);
        final long millisPerDay = 1000 * 60 * 60 * 24;// 天
        long curTime = System.currentTimeMillis();
        long yesterdayTime = curTime - millisPerDay;
        if (Math.abs(System.currentTimeMillis() - date.getTime()) < TIME_DISTANCE) {
            return mActivity.getString(R.string.aq1);
        }

        // 当天
        if (DateUtil.isToday(date.getTime(), curTime)) {
            return new SimpleDateFormat("HH:mm").format(date);
        }

        // 前一天时间
        if (DateUtil.isSameDay(date.getTime(), yesterdayTime)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }

        // 显示年份
        return new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(date);
    }

    /**
     * Walks the list in order and starts a new window only when a message is more than
     * TIME_DISTANCE after the last window's start. For example, messages at 10:00, 10:03 and 10:06
     * open windows at 10:00 and 10:06, because 10:06 is more than five minutes after 10:00.
     */
    public void addFirstTime() {
        Logger.d("DiscussAreaAdapter", "addFirstTime()");
        if (mMsgList != null && !mMsgList.isEmpty()) {
            clearTime();//清除记录的时间间隔
            long lastTime = 0;
            for (MessageDiscuss msg : mMsgList) {
                // lastTime == 0 acts as a "no window yet" marker, so the first message opens a
                // window unless its timeSpan is itself 0.
                if ((lastTime == 0 || msg.timeSpan > lastTime + TIME_DISTANCE)) {
                    mShowingTime.add(new ShowTime(msg.timeSpan));
                    Logger.d("DiscussAreaAdapter", "addFirstTime@ " + mShowingTime.size() + " : " + discussAreaTime(msg.timeSpan));
                    lastTime = msg.timeSpan;
                }
            }
        }
    }

    public void clearTime() {
        Logger.d("DiscussAreaAdapter", "clearTime()");
        if (mShowingTime != null)
            mShowingTime.clear();
    }

    @Override
    protected int getContentItemCount() {
        return mMsgList != null ? mMsgList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public int getContentItemViewType(int position) {
        // Unknown message types fall through to 0, which binds them with the self text layout.
        int result = 0;
        if (mMsgList != null && mMsgList.size() > position) {
            MessageDiscuss msgDiscuss = mMsgList.get(position);
            switch (msgDiscuss.type) {
                case 0://文本
                    result = msgDiscuss.isSelf ? TYPE_SELF_NORMAL : TYPE_OTHER_NORMAL;
                    break;

                case 1:
                    // The literal 1 equals TYPE_SELF_HB_SEND.
                    result = msgDiscuss.isSelf ? 1 : TYPE_OTHER_HB_SEND;
                    break;

                // Types 2 and 3 share the notice layout whatever isSelf is.
                case 2:
                case 3:
                    result = TYPE_NOTICE;
                    break;
            }
        }
        return result;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SELF_NORMAL:
                // The third argument is 0 for the self layouts and 1 for the other-user layouts.
                // The adapter itself is passed as the TimeSetter.
                return new DiscussTextViewHolder(
                        mActivity,
                        mInflater.inflate(R.layout.item_discuss_msg_self_nor, parent, false),
                        0,
                        this
                );

            case TYPE_SELF_HB_SEND:
                return new DiscussRedPacketViewHolder(
                        mActivity,
                        mInflater.inflate(R.layout.item_discuss_msg_self_hb_send, parent, false),
                        0,
                        this
                );

            case TYPE_OTHER_NORMAL:
                return new DiscussTextViewHolder(
                        mActivity,
                        mInflater.inflate(R.layout.item_discuss_msg_other_nor, parent, false),
                        1,
                        this
                );

            case TYPE_OTHER_HB_SEND:
                return new DiscussRedPacketViewHolder(
                        mActivity,
                        mInflater.inflate(R.layout.item_discuss_msg_other_hb_send, parent, false),
                        1,
                        this
                );

            case TYPE_NOTICE:
                return new DiscussCollapsedViewHolder(
                        mActivity,
                        mInflater.inflate(R.layout.item_discuss_msg_hb_get, parent, false)
                );
        }
        // Not reached for the view types getContentItemViewType produces.
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against positions past the end of the list, for example when the list has shrunk
        // before a pending bind.
        if (mMsgList != null && position <= mMsgList.size() - 1 && holder != null) {
            if (holder instanceof DiscussTextViewHolder) {
                ((DiscussTextViewHolder) holder).update(mMsgList.get(position));
            } else if (holder instanceof DiscussRedPacketViewHolder) {
                ((DiscussRedPacketViewHolder) holder).update(mMsgList.get(position));
            } else if (holder instanceof DiscussCollapsedViewHolder) {
                ((DiscussCollapsedViewHolder) holder).update(mMsgList.get(position));
            }
        }
    }

    @Override
    public void setTime(TextView v, long date) {
        // needAdd turns false when a window already starts exactly at date. The loop keeps going
        // after that match because a later window may still contain date and hide it. Example:
        // with one window at 1000000, date 1000000 is shown and not added, 1100000 is hidden, and
        // 1400000 is shown and opens a new window. Windows added here persist until clearTime, so
        // later binds are judged against them.
        boolean needAdd = true;
        boolean isHidden = false;
        for (ShowTime showTime : mShowingTime) {
            if (date == showTime.startTime) {
                needAdd = false;
            }
            // 落在已显示时间的区间内则隐藏
            if (showTime.isWithin(date)) {
                isHidden = true;
                needAdd = false;
                break;
            }
        }

        if (isHidden) {
            // GONE is set explicitly so that a recycled view does not keep a label from its
            // previous message.
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            if (needAdd) {
                mShowingTime.add(new ShowTime(date));
                Logger.d("DiscussAreaAdapter", "setTime@ " + mShowingTime.size() + " : " + discussAreaTime(date));
            }
            v.setText(discussAreaTime(date));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when messages are inserted or removed.
        return position;
    }

    public MessageDiscuss getMessageAt(int position) {
        // Returns null only when there is no list; an out-of-range position still throws from
        // ArrayList.get.
        return mMsgList == null ? null : mMsgList.get(position);
    }

}
