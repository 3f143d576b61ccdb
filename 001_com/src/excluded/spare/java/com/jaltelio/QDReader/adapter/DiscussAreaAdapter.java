/*
 * Drives the message list of a discussion area, showing each DiscussMessage with one of three
 * holder kinds chosen from its messageType and whether the user sent it. The adapter passes itself
 * to the normal and red-packet holders as their DiscussTimeListener, and setTime decides whether a
 * message shows a time label. Labels are grouped into five-minute TimeSlots kept in timeSlots:
 * addFirstTime rebuilds them from the whole list in order, setTime adds them as rows bind, and
 * clearTime empties them. Running addFirstTime keeps the grouping from depending on which rows
 * happened to bind first.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.DiscussAreaActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.DiscussNormalMessageViewHolder;
import com.jaltelio.QDReader.bookstore.DiscussRedPacketReceivedViewHolder;
import com.jaltelio.QDReader.bookstore.DiscussRedPacketViewHolder;
import com.jaltelio.QDReader.bookstore.DiscussTimeListener;
import com.jaltelio.QDReader.components.entity.DiscussMessage;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DiscussAreaAdapter extends BaseRecyclerAdapter implements DiscussTimeListener {
    private DiscussAreaActivity activity;
    /**
     * Held by reference, not copied, so changes the owner makes to this list appear on the next
     * refresh.
     */
    private ArrayList<DiscussMessage> messages;
    private final long timeWindow = 5 * 60000; //5分钟
    private final int selfNormalType = 0;
    private final int selfHongbaoType = 1;
    private final int otherNormalType = 3;
    private final int otherHongbaoType = 4;
    private final int hongbaoGetType = 5;

    /**
     * Start times of the five-minute groups whose first message shows a time label. addFirstTime
     * and setTime both use this list.
     */
    private ArrayList<TimeSlot> timeSlots = new ArrayList<TimeSlot>();
    

    public DiscussAreaAdapter(Context context, ArrayList<DiscussMessage> messages) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        activity = (DiscussAreaActivity) context;
        this.messages = messages;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * messageType 0 and 1 each split into own and other types, and 2 and 3 share the
     * received-packet type. Any other value, or a position past the list, falls back to type 0
     * (own normal message).
     */
    @Override
    public int getContentItemViewType(int position) {
        int messageType = 0;
        if ((this.messages != null) && (this.messages.size() > position)) {
            DiscussMessage message = this.messages.get(position);
            switch (message.messageType) {
                case 0:
                    if (message.isSelf) {
                        messageType = selfNormalType;//自己的普通帖子
                    } else {
                        messageType = otherNormalType;//别人的普通帖子
                    }
                    break;
                case 1:
                    if (message.isSelf){
                        messageType = selfHongbaoType;//自己的红包
                    } else {
                        messageType = otherHongbaoType; //别人的红包
                    }
                    break;
                case 2:
                case 3: //抢红包
                    messageType = hongbaoGetType;
                    break;
                default:
                    break;
            }
        }
        return messageType;
    }


    @Override
    protected int getContentItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {

        // Every type that getContentItemViewType returns has a case here. The default leaves
        // holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case selfNormalType:
                holder = new DiscussNormalMessageViewHolder(activity, layoutInflater.inflate(R.layout.discuss_msg_item_self_nor, null), 0, this);
                break;
            case otherNormalType:
                holder = new DiscussNormalMessageViewHolder(activity, layoutInflater.inflate(R.layout.discuss_msg_item_other_nor, null), 1, this);
                break;
            case hongbaoGetType:
                holder = new DiscussRedPacketReceivedViewHolder(activity, layoutInflater.inflate(R.layout.discuss_msg_item_hb_get, null));
                break;
            case selfHongbaoType:
                holder = new DiscussRedPacketViewHolder(activity, layoutInflater.inflate(R.layout.discuss_msg_item_self_hb_send, null), 0, this);
                break;
            case otherHongbaoType:
                holder = new DiscussRedPacketViewHolder(activity, layoutInflater.inflate(R.layout.discuss_msg_item_other_hb_send, null), 1, this);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on holder class rather than view type. The position check stops a
        // stale position from indexing past the list.
        if ((messages != null) && (position <= messages.size() - 1)){
            if (holder != null) {
                if (holder instanceof DiscussNormalMessageViewHolder) {
                    ((DiscussNormalMessageViewHolder) holder).bindMessage(messages.get(position));
                } else if (holder instanceof DiscussRedPacketViewHolder) {
                    ((DiscussRedPacketViewHolder) holder).bindRedPacket(messages.get(position));
                } else if (holder instanceof DiscussRedPacketReceivedViewHolder) {
                    ((DiscussRedPacketReceivedViewHolder) holder).bindReceived(messages.get(position));
                }
            }
        }
    }
    
    /**
     * Walks messages in list order. A slot starts at the first message and at each message more
     * than five minutes after the current slot's start. Example: minutes 10, 13, 16 and 22 give
     * slots at 10, 16 and 22, while 13 is skipped as it is within 10 + 5.
     */
    public void addFirstTime(){
    	QDLog.d("DiscussAreaAdapter", "addFirstTime()");
        if (messages == null || messages.isEmpty())
            return;

        clearTime();
        DiscussMessage msg;
        // Zero means no slot yet, so the first message always opens one.
        long lastTimeStamp =0;
        for(int i=0;i<messages.size();i++){
        	msg = messages.get(i);
        	if(lastTimeStamp !=0 && msg.timestamp <= lastTimeStamp+timeWindow){
        		continue;
        	}
        	timeSlots.add(new TimeSlot(this, msg.timestamp));
        	QDLog.d("DiscussAreaAdapter", "addFirstTime@ " + timeSlots.size() + " : " + formatTime(msg.timestamp));
        	lastTimeStamp = msg.timestamp;
        }
    }
    
    /**
     * Hides the label when time lies strictly inside an existing slot. Otherwise it shows the
     * label and records a new slot, unless one already starts exactly at time. Example: with a
     * slot at minute 10, a message at 12 is hidden, one at 10 is shown without a new slot, and one
     * at 15 is shown and opens a slot, because isWithin excludes the window end.
     */
    @Override
    public void setTime(TextView textView, long time) {
    	boolean needHide = false;
    	boolean needAdd = true;
    	for(int i=0;i<timeSlots.size();i++){
    		if (time == timeSlots.get(i).timestamp) {
    			needAdd = false;
            }
            if (timeSlots.get(i).isWithin(time)) {
            	needHide = true;
                needAdd = false;
                break;
            }
    	}
        if (needHide) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (needAdd) {
                timeSlots.add(new TimeSlot(this, time));
                QDLog.d("DiscussAreaAdapter", "setTime@ " + timeSlots.size() + " : " + formatTime(time));
            }
            textView.setText(formatTime(time));
        }
    }

    public void clearTime(){
    	QDLog.d("DiscussAreaAdapter", "clearTime()");
        if(timeSlots != null){
        	timeSlots.clear();
        }
    }
    
    /**
     * Within five minutes of now in either direction gives R.string.ganggang. The same day gives
     * hours and minutes. A year other than that of one day ago adds the full date with year.
     * Anything else gives month, day and time.
     */
    private String formatTime(long time) {
        String str = "";
        Date date = new Date(time);
        long now = System.currentTimeMillis();
        if (Math.abs(System.currentTimeMillis() - time) < timeWindow) {  // 刚刚
            str = activity.getString(R.string.ganggang);
        } else if (StringUtil.isSameDay(time, now))  {  // 今天
            str = new SimpleDateFormat("HH:mm").format(date);
        } else if (!StringUtil.isSameYear(time, now - 1000 * 60 * 60 * 24)) {
            str = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        } else {
        	str = new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return str;
    } 
}
