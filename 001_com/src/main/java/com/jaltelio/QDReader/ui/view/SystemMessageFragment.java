/*
 * Shows the current user's system-message senders in a pull-to-refresh list and, on a pull,
 * updates the stored state of every listed sender. A load runs queryMessages on the IO pool, which
 * posts the sender list back to the main thread as MESSAGE_LOAD. handleMessage then rebuilds
 * msgList without duplicates, and bindView hands it to the adapter. A refresh updates each
 * sender's records off the main thread, then sends MESSAGE_UPDATE_MESSAGE_STATUS, which notifies
 * the unread-count listener and reloads. The MsgService arrives through the observer registered
 * with the hosting MsgListActivity; until it connects, queries yield an empty list.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.jaltelio.QDReader.filter.callback.UnreadCountListener;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.activity.MsgListActivity;
import com.jaltelio.QDReader.ui.adapter.SystemMsgAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessageFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, Handler.Callback, MsgListActivity.SystemMessageObserver {
    private static final int MESSAGE_LOAD                      = 0;
    private static final int MESSAGE_UPDATE_MESSAGE_STATUS     = 3;
    private ActivityHandler mHandler;
    private QDSuperRefreshLayout mRefreshLayout;
    private SystemMsgAdapter     mAdapter;
    private UnreadCountListener  mMessageCenterListener;
    private MsgService mService;
    private boolean isLoading;

    /**
     * Filled in place by handleMessage and passed to the adapter by reference in bindView, so it
     * is only changed on the main thread; background work gets a copy instead.
     */
    private ArrayList<MsgSender> msgList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // queryMessages and updateStatusAndNotify post results through this handler, so it must
        // exist before any load is started.
        mHandler = new ActivityHandler(this);
        // Registering lets the activity deliver onServiceConnected and onServiceDisconnected,
        // which set mService for later queries.
        if (activity instanceof MsgListActivity) {
            ((MsgListActivity) activity).registerSystemMsgObserver(this);
        }
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisible) {
        if (isVisible) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisible);
    }

    @Override
    public void onDestroy() {
        if (activity instanceof MsgListActivity) {
            ((MsgListActivity) activity).unRegisterSystemMsgObserver();
        }
        if (mHandler != null){
            // A null token removes every pending message and callback, so a late MESSAGE_LOAD or
            // status update is not handled after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public void onRefresh() {
        // Pulls that arrive before onViewInject has found the layout are ignored.
        if (mRefreshLayout == null)
            return;
        updateCurrentMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSystemMessage();
    }

    @Override
    public void onServiceConnected(MsgService service) {
        mService = service;
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;
    }

    private void queryMessages() {
        try {
            ArrayList<MsgSender> temp = new ArrayList<>();
            long userId = QDUserManager.getInstance().getUserId();
            // Without a connected service the empty list is still posted, so the empty view shows
            // and isLoading is cleared by handleMessage.
            if (mService != null) {
                temp = mService.queryMsgSenders(userId);
            }

            Message message = mHandler.obtainMessage();
            message.what = MESSAGE_LOAD;
            message.obj = temp;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            // No MESSAGE_LOAD is sent on failure, so the flag is reset by posting to the handler,
            // keeping every write of isLoading on the main thread.
            Logger.exception(e);
            mHandler.post(() -> isLoading = false);
        }
    }

    @Override
    public void onViewInject(View contentView) {
        contentView.setTag(TAG);
        mRefreshLayout = contentView.findViewById(R.id.qdRefreshRecycleView);
        setEmptyView();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.a7));
        mRefreshLayout.showLoading();
        loadSystemMessage();
    }

    private void bindView(){
        if (mRefreshLayout == null) return;
        mRefreshLayout.setRefreshing(false);
        // The empty view is configured, but the adapter still receives the list below, so an empty
        // result also clears any old rows.
        if (msgList == null || msgList.isEmpty()) {
            setEmptyView();
        }
        if (mAdapter != null) {
            mAdapter.setData(msgList);
            mAdapter.notifyDataSetChanged();
        } else {
            // The first bind creates and attaches the adapter; later binds only swap its data and
            // notify it.
            mAdapter = new SystemMsgAdapter(activity);
            mAdapter.setData(msgList);
            mRefreshLayout.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void updateStatusAndNotify(ArrayList<MsgSender> tempMessage){
        updateStatusInThread(tempMessage);
        // Sent only after every sender has been updated on this IO thread, so the reload it
        // triggers reads the new state.
        mHandler.sendEmptyMessage(MESSAGE_UPDATE_MESSAGE_STATUS);
    }
    private void setEmptyView() {
        mRefreshLayout.setEmptyIconAndText(getResources().getString(R.string.bcr), R.drawable.v7_ic_empty_msg_or_notice, false);
        mRefreshLayout.setEmptyLayoutPaddingTop(0);
    }

    private void updateCurrentMessage() {
        // Copying lets the IO task iterate safely while handleMessage clears and refills msgList
        // on the main thread.
        final ArrayList<MsgSender> temp = new ArrayList<>(msgList);
        ThreadPools.getIoPool().submit(() -> updateStatusAndNotify(temp));
    }
    /**
     * Synchronized on the fragment so two overlapping refreshes run their update passes one after
     * the other rather than interleaved.
     */
    private synchronized void updateStatusInThread(ArrayList<MsgSender> msgList) {
        if (msgList != null && msgList.size() > 0) {
            for (MsgSender item : msgList) {
                MessageRecordDao2.updateStateBySender(QDUserManager.getInstance().getUserId(), item.senderId);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MESSAGE_LOAD:
                if (msg.obj instanceof ArrayList){
                    isLoading = false;
                    @SuppressWarnings("unchecked")
                    ArrayList<MsgSender> msgSenderArrayList = (ArrayList<MsgSender>) msg.obj;

                    int size = msgList.size();
                    int listSizes = msgSenderArrayList.size();
                    // Old entries are dropped and the adapter is told at once, before the refill,
                    // so it never shows the old and new lists merged.
                    if (size > 0) {
                        msgList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    for (int i = 0; i < listSizes; i++) {
                        MsgSender sender = msgSenderArrayList.get(i);
                        // Duplicates are skipped using MsgSender.equals; a result of [A, B, A]
                        // becomes [A, B], keeping first-seen order.
                        if (!msgList.contains(sender))
                            msgList.add(sender);
                    }
                    bindView();
                }
                break;
            case MESSAGE_UPDATE_MESSAGE_STATUS:
                if (mMessageCenterListener != null) {
                    mMessageCenterListener.onUnReadCountChanged();
                }
                // Reloads so the list reflects the updated state; if a load is already running,
                // the isLoading guard skips this one.
                loadSystemMessage();
                break;
            default:break;
        }
        // Returning false reports the message as not fully handled to the handler.
        return false;
    }

    public void loadSystemMessage() {
        // Keeps a second query from starting while one is running, since onViewInject and onResume
        // both call this. The flag is cleared on the main thread when a MESSAGE_LOAD result is
        // handled or the query fails.
        if (isLoading) return;
        isLoading = true;
        ThreadPools.getIoPool().submit(this::queryMessages);
    }

    public void setMessageCenterListener(UnreadCountListener messageCenterListener) {
        mMessageCenterListener = messageCenterListener;
    }
}
