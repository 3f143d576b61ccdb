/*
 * Shows social messages in a RecyclerView and picks one of three row layouts per message: a tip
 * row for synthetic messages with MessageType 999, a concern row when the message type's UI type
 * is 2, and a common refer row otherwise. setData replaces the list, sorts it newest first by
 * Time, then lets showTipMessage put a single shared tip message at the top, based on the like
 * counts and filter flag set beforehand. Binding is passed to MessageViewHolder subclasses, which
 * receive the message, its position and an ActivityHandler built on this adapter. onDestroy clears
 * any work still pending on that handler.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.viewholder.message.ConcernMessageViewHolder;
import com.jaltelio.QDReader.ui.viewholder.message.MessageViewHolder;
import com.jaltelio.QDReader.ui.viewholder.message.ReferMessageViewHolder;
import com.jaltelio.QDReader.ui.viewholder.message.TipMessageViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONObject;

public class SocialMsgAdapter extends QDRecyclerViewAdapter implements Handler.Callback {
    private ArrayList<Message> msgList;
    private int likeCount;
    private int likeUnReadCount;
    private Context mContext;
    /**
     * One reused tip Message; both tip branches update this same object, so the list never holds
     * more than one tip row.
     */
    private Message tipMsg;
    private boolean isFilter;
    /**
     * View type codes returned by getContentItemViewType and switched on in
     * onCreateContentItemViewHolder.
     */
    private static final int SHOW_TYPE_COMMON = 0;
    private static final int SHOW_TYPE_PLOYMERIC = 1;
    private static final int SHOW_TYPE_TIP = 2;
    private ActivityHandler mHandler;

    public SocialMsgAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13709);
        msgList = new ArrayList<>();
        likeCount = 0;
        likeUnReadCount = 0;
        mContext = context;
        // The adapter is the handler's callback; handleMessage returns false, so no message is
        // consumed here.
        mHandler = new ActivityHandler(this);
        AppMethodBeat.o(13709);
    }

    private void showTipMessage() {
        AppMethodBeat.i(13784);
        // An empty list never gets a tip.
        if (msgList.size() <= 0) {
            AppMethodBeat.o(13784);
            return;
        }
        // A filtered list with unread likes gets a tip with the R.string.bcu text.
        if (likeUnReadCount > 0 && isFilter) {
            JSONObject jSONObject = new JSONObject();
            long userID = QDUserManager.getInstance().getUserId();
            if (tipMsg == null) {
                tipMsg = new Message(jSONObject, userID);
            }
            tipMsg.MessageType = 999;
            tipMsg.MessageBody = mContext.getString(R.string.bcu);
            if (!msgList.contains(tipMsg)) {
                msgList.add(0, tipMsg);
            }
        }
        // If the first branch already inserted tipMsg, this branch only replaces its body with
        // R.string.bct, so the list still holds one tip. The setting starts at "0" and is written
        // "1" here, so this tip appears once: with likeCount 4 and setting "0" it is shown, and
        // later calls skip this branch.
        if (QDConfig.getInstance().GetSetting("SettingMessageSocialTip", "0").equals("0") && likeCount > 3) {
            JSONObject jSONObject = new JSONObject();
            long userID = QDUserManager.getInstance().getUserId();
            if (tipMsg == null) {
                tipMsg = new Message(jSONObject, userID);
            }
            tipMsg.MessageType = 999;
            tipMsg.MessageBody = mContext.getString(R.string.bct);
            if (!msgList.contains(tipMsg)) {
                msgList.add(0, tipMsg);
            }
            QDConfig.getInstance().SetSetting("SettingMessageSocialTip", "1");
        }
        AppMethodBeat.o(13784);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13800);
        int size = msgList.size();
        AppMethodBeat.o(13800);
        return size;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13797);
        int viewType = SHOW_TYPE_COMMON;
        // A null message keeps SHOW_TYPE_COMMON.
        Message message = getMessage(position);
        if (message != null) {
            if (message.MessageType == 999) {
                viewType = SHOW_TYPE_TIP;
            } else if (QDMessageTypeInfo.getInstance().getUiType(message.TypeId) == 2) {
                viewType = SHOW_TYPE_PLOYMERIC;
            } else {
                viewType = SHOW_TYPE_COMMON;
            }
        }
        AppMethodBeat.o(13797);
        return viewType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13814);
        if (viewType == SHOW_TYPE_TIP) {
            View itemView = mInflater.inflate(R.layout.message_list_sociality_tip_message, parent, false);
            TipMessageViewHolder holder = new TipMessageViewHolder(itemView);
            AppMethodBeat.o(13814);
            return holder;
        } else if (viewType == SHOW_TYPE_PLOYMERIC) {
            View itemView = mInflater.inflate(R.layout.message_list_sociality_ploymeric_message, parent, false);
            ConcernMessageViewHolder holder = new ConcernMessageViewHolder(itemView, mHandler);
            AppMethodBeat.o(13814);
            return holder;
        } else {
            View itemView = mInflater.inflate(R.layout.message_list_sociality_common_message, parent, false);
            ReferMessageViewHolder holder = new ReferMessageViewHolder(itemView, mHandler);
            AppMethodBeat.o(13814);
            return holder;
        }

    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13846);
        Message item = getMessage(position);
        AppMethodBeat.o(13846);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13826);
        // Every holder created by this adapter is a MessageViewHolder subclass, so the casts hold;
        // the message and position are set before bindView and bindSenders run.
        if (holder != null) {
            ((MessageViewHolder) holder).setMessage(msgList.get(position));
            ((MessageViewHolder) holder).onPosition(position);
            ((MessageViewHolder) holder).bindView();
            ((MessageViewHolder) holder).bindSenders();
        }
        AppMethodBeat.o(13826);
    }

    public void onDestroy() {
        AppMethodBeat.i(13838);
        if (mHandler != null) {
            // Drops all pending callbacks and messages so none of them run after onDestroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(13838);
    }

    public void setData(ArrayList<Message> pMsgList) {
        AppMethodBeat.i(13750);
        if (pMsgList != null) {
            try {
                // The old rows are cleared and notified at once, before the new messages are
                // copied in.
                msgList.clear();
                notifyDataSetChanged();
                msgList.addAll(pMsgList);
                // bubble sort by time, newest first
                if (msgList.size() > 0) {
                    // Each outer pass moves the oldest remaining message to the end, and null
                    // entries count as time 0 and sink to the bottom. Example: times 5, 9, 7
                    // become 9, 5, 7, then 9, 7, 5 in the first pass, and the second pass swaps
                    // nothing.
                    for (int i = msgList.size() - 1; i > 0; --i) {
                        for (int j = 0; j < i; ++j) {
                            Message message = msgList.get(j);
                            Message message2 = msgList.get(j + 1);
                            long time = (message != null) ? message.Time : 0;
                            long nextTime = (message2 != null) ? message2.Time : 0;
                            // Only a strictly newer next message is swapped, so messages with
                            // equal times keep their order.
                            if (nextTime > time) {
                                msgList.set(j, message2);
                                msgList.set(j + 1, message);
                            }
                        }
                    }
                }
                showTipMessage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Also runs when pMsgList is null, in which case the current list is left as it was.
        notifyDataSetChanged();
        AppMethodBeat.o(13750);
    }

    public void setFilterStatus(boolean isFilter) {
        this.isFilter = isFilter;
    }

    /**
     * Only showTipMessage reads these counts and the filter flag, and only from setData, so they
     * must be set before setData to take effect.
     */
    public void setLikeCount(int pLikeCount, int unReadLikeCount) {
        this.likeCount = pLikeCount;
        this.likeUnReadCount = unReadLikeCount;
    }

    public Message getMessage(int position) {
        AppMethodBeat.i(13832);
        Message message = null;
        if (msgList != null) {
            // msgList is set in the constructor and never reassigned, so this check always passes;
            // an out-of-range position throws from get.
            message = msgList.get(position);
        }
        AppMethodBeat.o(13832);
        return message;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        return false;
    }
}
