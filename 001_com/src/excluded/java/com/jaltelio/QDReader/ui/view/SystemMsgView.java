/*
 * Shows the current user's system messages as a pull-to-refresh list of senders. loadSenders
 * fetches the senders from the MsgService on a ThreadPool worker and posts the UI update back
 * through the handler. A refresh first marks every listed sender read in an AsyncTask and then
 * reloads. init only shows the loading state, so the first load has to come from onRefresh or an
 * outside loadSenders call. The hosting MsgListActivity supplies and clears the service through
 * the listener interface.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.db.MessageStore;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.core.thread.ThreadPool;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.adapter.SenderAdapter;
import com.jaltelio.QDReader.ui.activity.MsgListActivity;

import java.util.ArrayList;

public class SystemMsgView extends QDRefreshLayout implements Handler.Callback,
        SwipeRefreshLayout.OnRefreshListener, MsgListActivity.SystemMsgServiceListener {
    private Context context;
    private ActivityHandler handler;

    private MsgService service;
    private ArrayList<MsgSender> senders = new ArrayList<MsgSender>();
    private SenderAdapter adapter;

    /**
     * Set by loadSenders and cleared only in the posted UI-thread runnable, so calls made while a
     * fetch runs are ignored.
     */
    private boolean loading = false;

    public SystemMsgView(Context context) {
        super(context);
        this.context = context;
        handler = new ActivityHandler(this);
        init();
    }

    public SystemMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new ActivityHandler(this);
        init();
    }

    public SystemMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        handler = new ActivityHandler(this);
        init();
    }

    private void init() {
        if (context instanceof MsgListActivity)
            ((MsgListActivity) context).registerSystemMsgListener(this);

        setOnRefreshListener(this);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_white));

        showLoading();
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
     * Reloads only after marking read finishes: markRead starts the task, and its onPostExecute
     * calls loadSenders.
     */
    @Override
    public void onRefresh() {
        markRead();
    }

    /**
     * Drops pending posts so a fetch that finishes after release does not update the view.
     */
    public void release() {
        if (context instanceof MsgListActivity)
            ((MsgListActivity) context).unregisterSystemMsgListener(this);

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private void showEmptyView() {
        setEmptyLayout(getResources().getString(R.string.message_center_system_msg_empty), R.drawable.v7_ic_empty_msg_or_notice, false);
        setEmptyLayoutPadingTop(0);
    }

    /**
     * Shows the empty layout when there are no senders, then gives the list to the adapter,
     * creating the adapter on the first call.
     */
    private void updateView() {
        setRefreshing(false);

        if (senders == null)
            showEmptyView();
        else if (senders.size() == 0)
            showEmptyView();

        if (adapter != null) {
            setAdapter(adapter);
            adapter.setData(senders);
        } else {
            adapter = new SenderAdapter(context, senders);
            setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadSenders() {
        if (!loading) {
            loading = true;

            ThreadPool.getInstance(0).submit(new Runnable() {
                @Override
                public void run() {
                    // Without a service, the view is redrawn with whatever senders already holds.
                    if (service == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateView();
                                loading = false;
                            }
                        });
                    } else {
                        try {
                            // Assigns the field from the worker thread. If getSenders throws,
                            // senders keeps its previous list and that list is shown again.
                            senders = service.getSenders(QDUserManager.getInstance().getUserId());
                        } catch (Exception ex) {
                            Logger.exception(ex);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (senders != null) {
                                    updateView();
                                    loading = false;
                                } else {
                                    // A null result only stops the spinner; the view is not
                                    // redrawn.
                                    setRefreshing(false);
                                    loading = false;
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The handler is used only to post runnables, so no message arrives here and this handles
     * nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Copies the current senders, or none if senders is null, so the task iterates a fixed list;
     * with none, the task still finishes and reloads.
     */
    public void markRead() {
        try {
            ArrayList<MsgSender> msgs = new ArrayList<MsgSender>();
            msgs.clear();
            if (senders != null)
                msgs.addAll(senders);

            new SystemMsgView.MarkSystemMsgsReadTask().execute(msgs);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private class MarkSystemMsgsReadTask extends AsyncTask<ArrayList<MsgSender>, Integer, Integer> {

        @Override
        protected Integer doInBackground(ArrayList<MsgSender>[] params) {
            return markSendersRead(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            finishMarking(result);
        }

        /**
         * Calls markSenderRead with the current user id and each SenderID; an empty or null list
         * writes nothing but still returns 0.
         */
        protected Integer markSendersRead(ArrayList<MsgSender>[] msgs) {
            ArrayList<MsgSender> dataList = msgs[0];
            if (dataList != null && dataList.size() > 0) {
                for (MsgSender message : dataList) {
                    long userId = QDUserManager.getInstance().getUserId();
                    MessageStore.markSenderRead(userId, message.SenderID);
                }
            }
            return 0;
        }

        /**
         * Runs on the UI thread after the writes, so the activity's unread count and the reloaded
         * senders reflect them.
         */
        protected void finishMarking(Integer result) {
            super.onPostExecute(result);

            if (context != null && context instanceof MsgListActivity)
                ((MsgListActivity) context).refreshUnreadCount();

            loadSenders();
        }
    }
}
