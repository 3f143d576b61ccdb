/*
 * Shows the current user's social messages (type 99) in a pull-to-refresh list that loads more
 * pages on scroll. A refresh bumps fetchGeneration and posts message 1. Handling message 1 marks
 * every loaded message read in an AsyncTask, and only then is the first page reloaded. Scrolling
 * to the end loads the next page, starting at the last message's Time. Each page is fetched on a
 * ThreadPool worker, which resolves senders and posts the page back as a what=0 message tagged
 * with the generation it started under, so handleMessage can drop stale pages. The service must be
 * set through setService, or fetches report a missing service instead.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.listener.BindListener;
import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.component.db.MessageFetcher;
import com.jaltelio.QDReader.component.db.MessageStore;
import com.jaltelio.QDReader.component.db.SenderFetcher;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.msg.MsgTypeManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.core.thread.ThreadPool;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDOverScrollRefreshLayout;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.adapter.MessageAdapter;
import com.jaltelio.QDReader.ui.activity.MsgListActivity;

import java.util.ArrayList;

public class SocialMsgView extends QDRefreshLayout implements Handler.Callback,
        SwipeRefreshLayout.OnRefreshListener, MsgListActivity.SocialMsgServiceListener {
    private Context context;
    private ActivityHandler handler;

    private MsgService service;
    private BindListener bindListener;

    private ArrayList<Message> messages = new ArrayList<Message>();
    private MessageAdapter adapter;

    /**
     * True once a page came back with fewer than 20 messages; updateView turns it into
     * setLoadMoreComplete.
     */
    private boolean endReached = false;
    private boolean loading = false;
    /**
     * Set only by markPendingUpdate; when the service is missing, handleMessage redraws the view
     * only if this is true.
     */
    private boolean pendingUpdate = false;
    /**
     * Counts refreshes; each fetch records the value at submit time, and handleMessage ignores
     * results whose value no longer matches.
     */
    private int fetchGeneration = 0;

    public SocialMsgView(Context context) {
        super(context);
        this.context = context;
        handler = new ActivityHandler(this);
        init();
    }

    public SocialMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new ActivityHandler(this);
        init();
    }

    public SocialMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        handler = new ActivityHandler(this);
        init();
    }

    /**
     * Registers with the hosting MsgListActivity, if that is the context, so the activity can hand
     * over or clear the MsgService.
     */
    private void init() {
        if (context instanceof MsgListActivity)
            ((MsgListActivity) context).registerSocialMsgListener(this);

        setOnRefreshListener(this);

        // Prepares the empty layout but keeps it hidden until updateView finds the list empty.
        showEmptyView();
        setIsEmpty(false);

        setOnLoadMoreListener(new QDOverScrollRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages from the last loaded message's Time; with an empty list the index is -1,
                // which loadMessages turns into a start time of 0.
                loadMessages(messages.size() - 1, false);
            }
        });

        showLoading();
    }

    /**
     * Clearing loading lets the refresh proceed even while a fetch is running, and bumping
     * fetchGeneration makes that fetch's result be ignored. Message 1 marks all loaded messages
     * read, and only after that finishes is the first page reloaded.
     */
    @Override
    public void onRefresh() {
        setIsEmpty(false);
        endReached = false;
        loading = false;
        fetchGeneration++;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void setService(MsgService service) {
        this.service = service;
    }

    @Override
    public void clearService() {
        service = null;
    }

    /**
     * Detaches from the activity, frees the adapter and drops queued handler messages so a late
     * fetch result cannot update a released view, then stores the current time under
     * SettingMessageReadTime.
     */
    public void release() {
        if (context instanceof MsgListActivity)
            ((MsgListActivity) context).unregisterSocialMsgListener(this);

        if (adapter != null)
            adapter.release();

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        QDConfig.getInstance().SetSetting("SettingMessageReadTime", String.valueOf(System.currentTimeMillis()));
    }

    private void showEmptyView() {
        setEmptyLayout(getResources().getString(R.string.message_center_sociality_msg_empty), R.drawable.v7_ic_empty_msg_or_notice, false);
        setEmptyLayoutPadingTop(0);
    }

    /**
     * Syncs the layout with the fields: it stops the refresh spinner, toggles the empty layout,
     * enables or disables load-more from endReached, creates the adapter on the first call and
     * afterwards only passes it the list, and finally notifies bindListener if one is set.
     */
    private void updateView() {
        setRefreshing(false);

        if (messages.size() == 0)
            setIsEmpty(true);
        else
            setIsEmpty(false);

        if (endReached) {
            setLoadMoreComplete(true);
        } else {
            setLoadMoreComplete(false);
        }

        if (adapter != null) {
            adapter.setData(messages);
        } else {
            adapter = new MessageAdapter(context, messages);
            setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if(bindListener != null) {
            bindListener.onBind();
        }
    }

    /**
     * Does nothing while a fetch is pending. index is the position of the message whose Time
     * starts the page, or a negative value for a start time of 0; isRefresh makes the handled
     * result replace the list instead of being added to it.
     */
    public void loadMessages(int index, final boolean isRefresh) {
        if (!loading) {
            loading = true;
            endReached = false;

            final long startTime = index >= 0 ? messages.get(index).Time : 0;
            fetchMessages(isRefresh, startTime);
        }
    }

    private void fetchMessages(final boolean isRefresh, final long startTime) {
        Logger.d("MsgList Social", "start thread to load message list");
        // Captured now, so a refresh that happens while the worker runs makes this result stale.
        final int generation = fetchGeneration;
        ThreadPool.getInstance(0).submit(new Runnable() {
            @Override
            public void run() {
                android.os.Message msg;
                // Without a service the handler gets -1, which ends paging without touching the
                // list.
                if (service == null) {
                    handler.sendEmptyMessage(-1);
                } else {
                    ArrayList<Message> result = null;
                    int unreadCount = 0;
                    try {
                        // 99: social message type
                        result = service.getMessageList(99, QDUserManager.getInstance().getUserId(), startTime, 20, !isRefresh);

                        // If getMessageList throws, result stays null and the null is still
                        // posted, so handleMessage keeps the current list as it is.
                        if (result.size() > 0) {
                            resolveSenders(result);
                        }

                        // A failure anywhere in the try leaves the unread count at 0.
                        unreadCount = MessageStore.getUnreadCount(QDUserManager.getInstance().getUserId(), 99);
                    } catch (Exception ex) {
                        Logger.exception(ex);
                    }

                    // Sent even after a failure: arg1 carries isRefresh, arg2 the unread count,
                    // obj the page, and the data bundle the generation.
                    msg = new android.os.Message();
                    msg.what = 0;
                    msg.arg1 = isRefresh ? 1 : 0;
                    msg.arg2 = unreadCount;
                    msg.obj = result;
                    msg.getData().putInt("generation", generation);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Stores a sender map in each message's ReferSenders. A grouped message (format 2) gets one
     * sender per referenced message, keyed by that message's Time; any other message gets a single
     * entry holding its own sender, keyed by its MessageId.
     */
    private void resolveSenders(ArrayList<Message> result) {
        for (int i = 0; i < result.size(); i++) {
            Message message = result.get(i);

            // format 2: the message groups several messages listed in PloyMericIds
            boolean isPloy = MsgTypeManager.getInstance().getTypeFormat(message.TypeId) == 2;
            androidx.collection.LongSparseArray<MsgSender> sendersMap = null;
            if (isPloy) {
                // For example, PloyMericIds "7,,12" gives the ids "7", "" and "12"; the empty id
                // is skipped in resolveSendersByIds.
                String[] ids = message.PloyMericIds.split(",");
                sendersMap = resolveSendersByIds(ids);

                message.ReferSenders = sendersMap;
            } else {
                long userId = QDUserManager.getInstance().getUserId();
                MsgSender msgSender = SenderFetcher.getSender(message.FromUserId, userId);
                sendersMap = new androidx.collection.LongSparseArray();
                sendersMap.put(message.MessageId, msgSender);
            }

            message.ReferSenders = sendersMap;
        }
    }

    /**
     * Loads each id as a message of the current user and maps its Time to its sender. Ids that
     * fail to parse or load are skipped; a referenced message with FromUserId 0 or less gets a
     * null sender, and one with Time 0 or less is left out. Two messages with the same Time keep
     * only the later one's sender. Any other exception discards the whole map and returns null.
     */
    private androidx.collection.LongSparseArray<MsgSender> resolveSendersByIds(String[] ids) {
        androidx.collection.LongSparseArray<MsgSender> sendersMap = null;
        try {
            sendersMap = new androidx.collection.LongSparseArray<MsgSender>();
            for (int j = 0; j < ids.length; j++) {
                if (ids[j] == null || TextUtils.isEmpty(ids[j]))
                    continue;

                Message referMsg = null;
                try {
                    referMsg = MessageFetcher.getMessage(Long.parseLong(ids[j]), QDUserManager.getInstance().getUserId());
                } catch (Exception e) {
                    Logger.exception(e);
                }

                if (referMsg == null)
                    continue;

                long userId = referMsg.FromUserId;
                long key = referMsg.Time;

                MsgSender referSender = null;
                if (userId > 0)
                    referSender = SenderFetcher.getSender(userId, QDUserManager.getInstance().getUserId());

                if (key > 0)
                    sendersMap.put(key, referSender);
            }
        } catch (Exception e) {
            sendersMap = null;
            Logger.exception(e);
        }
        return sendersMap;
    }

    /**
     * Runs on the handler's thread: what 0 is a fetched page, 1 starts marking all messages read,
     * and -1 reports a missing service.
     */
    @Override
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0: {
                // Results of a fetch started before the latest refresh are dropped.
                if (msg.getData().getInt("generation") != fetchGeneration)
                    break;
                ArrayList<Message> result = (ArrayList<Message>) msg.obj;
                int unreadCount = msg.arg2;
                // A null result means the fetch failed; the current list is kept.
                if (result == null) {
                    loading = false;
                    updateView();
                    break;
                }
                // A short page marks the end. With 20 requested, 13 returned sets endReached and
                // turns off load-more, while exactly 20 keeps it on.
                if (result == null || result.size() < 20)
                    endReached = true;
                else
                    endReached = false;

                loading = false;

                // A refresh replaces the list; a load-more page is added after what is already
                // there.
                if(msg.arg1 == 1)
                    messages.clear();
                appendMessages(result);

                updateView();
            }
            break;
            case 1:
                markAllRead();
                break;
            case -1: {
                Logger.d("MsgList Social", "service is null");
                endReached = true;
                loading = false;
                if (pendingUpdate)
                    updateView();
            }
            break;
            default:
                break;
        }
        return false;
    }

    /**
     * The parameter shadows the field, and this.messages is the displayed list. Only messages not
     * already in it, as judged by ArrayList.contains, are added. The MessageIds of newly added
     * ones with State 2 and Report 1 are joined with commas and the trailing comma removed, so ids
     * 5 and 9 become "5,9". That string is sent in one MessageApi.reportMessages call, and nothing
     * is sent if no message matches.
     */
    private void appendMessages(ArrayList<Message> messages) {
        if (messages != null) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                if (!this.messages.contains(message)) {
                    this.messages.add(message);
                    if (message != null && message.State == 2 && message.Report == 1) {
                        ids.append(message.MessageId).append(",");
                    }
                }
            }

            String idsStr = ids.toString();
            if (idsStr.length() > 0 && idsStr.endsWith(",")) {
                idsStr = idsStr.substring(0, idsStr.length() - 1);
                if (idsStr.length() > 0) {
                    MessageApi.reportMessages(context, idsStr);
                }
            }
        }
    }

    public void setOnBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }

    /**
     * Never cleared in this class, so once set, every missing-service result redraws the view.
     */
    public void markPendingUpdate() {
        pendingUpdate = true;
    }

    /**
     * Hands the task a copy of the list, so the worker iterates a fixed snapshot while
     * handleMessage changes the displayed list on the UI thread.
     */
    public void markAllRead() {
        try {
            ArrayList<Message> msgs = new ArrayList<Message>();
            msgs.clear();
            msgs.addAll(messages);

            new SocialMsgView.MarkSocialMsgsReadTask().execute(msgs);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * doInBackground writes State 3 for each message to MessageStore off the UI thread;
     * onPostExecute then has the activity refresh its unread count and reloads the first page.
     */
    private class MarkSocialMsgsReadTask extends AsyncTask<ArrayList<Message>, Integer, Integer> {

        @Override
        protected Integer doInBackground(ArrayList<Message>[] params) {
            return markMessagesRead(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            finishMarking(result);
        }

        protected Integer markMessagesRead(ArrayList<Message>[] msgs) {
            ArrayList<Message> dataList = msgs[0];
            if (dataList != null && dataList.size() > 0) {
                for (Message message : dataList) {
                    // state 3: read
                    message.State = 3;
                    // This also changes the displayed messages in memory, since the copied list
                    // holds the same objects.
                    MessageStore.updateMessage(message, message.MessageId);
                }
            }
            return 0;
        }

        protected void finishMarking(Integer result) {
            super.onPostExecute(result);

            if (context != null && context instanceof MsgListActivity)
                ((MsgListActivity) context).refreshUnreadCount();

            // Index -1 gives start time 0, and isRefresh makes the result replace the current
            // list.
            loadMessages(-1, true);
        }
    }
}
