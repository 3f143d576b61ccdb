/*
 * Shows the social-interaction message list in a pull-to-refresh, load-more layout. Pages of up to
 * 20 messages are read from a bound MsgService on an IO pool thread, with sender data attached,
 * and posted back through an ActivityHandler whose handleMessage updates the list and adapter.
 * Loading starts from handleLoad only when the service is connected, the view has been injected
 * and setAnalyzed(true) has been called. A refresh first updates message status through the
 * service and then reloads the first page. A generation counter drops results of queries made
 * stale by a refresh or a new filter.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CommonApi2;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.filter.callback.UnreadCountListener;
import com.jaltelio.QDReader.database.dao.MessageRecordDao;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.jaltelio.QDReader.database.dao.MessageSenderDao;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MsgListActivity;
import com.jaltelio.QDReader.ui.adapter.SocialMsgAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialMessageFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, Handler.Callback, MsgListActivity.SocialMessageObserver {
    private static final String TAG_SOCIAL = "SocialMessageFragment";
    /**
     * 请求数据结果
     */
    private static final int MESSAGE_RESULT = 0;
    /**
     * 请求数据刷新界面
     */
    private static final int MESSAGE_REFRESH = 1;
    /**
     * 设置未读赞总数
     */
    private static final int MESSAGE_UNREAD_LIKE_COUNT = 2;
    /**
     * 更新社交互动message 的状态
     */
    private static final int MESSAGE_UPDATE_MESSAGE_STATUS = 3;
    /**
     * service is null
     */
    private static final int MESSAGE_SERVICE_NULL = -1;

    private QDSuperRefreshLayout mRefreshLayout;
    private SocialMsgAdapter msgAdapter;
    private ActivityHandler mHandler;

    /**
     * True after a page comes back empty or the service is missing; bindView passes it to
     * setLoadMoreComplete so load-more stops.
     */
    private boolean isLoadComplete = false;
    /**
     * Lets loadSocialMessage start only one query at a time; cleared when a current MESSAGE_RESULT
     * or a MESSAGE_SERVICE_NULL is handled, and by onRefresh.
     */
    private boolean isLoadingMore = false;
    /**
     * Incremented by onRefresh and loadSocialMessageWidthCondition and captured by queryMessages;
     * e.g. a query started at 3 whose result arrives after a refresh raised it to 4 is ignored.
     */
    private int mLoadGeneration = 0;

    private boolean isAnalyzed = false;
    private boolean isInit = false;

    /**
     * Pages received so far; the Time of its last item is the cursor for the next page.
     */
    private ArrayList<Message> socialList = new ArrayList<>();
    /**
     * Both like counts are written on IO threads by loadMessageList or loadLikeUnReadCount and
     * read in bindView on the handler thread.
     */
    private int msgLikeCount = 0;
    private int msgLikeUnReadCount = 0;

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; while null, loads post
     * MESSAGE_SERVICE_NULL instead of querying.
     */
    private MsgService mService;
    private boolean isFilter;

    /**
     * Set by loadSocialMessageWidthCondition and passed to every later page query; loadMessageList
     * only checks whether it is null to pick queryMessageList or queryMessages.
     */
    private ArrayList<Integer> conditions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    /**
     * Told onBind after each bindView and onUnReadCountChanged after a status update.
     */
    private UnreadCountListener mMessageCenterListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new ActivityHandler(this);
        // Registers so MsgListActivity can report service connect and disconnect through
        // onServiceConnected and onServiceDisconnected.
        if (activity instanceof MsgListActivity) {
            ((MsgListActivity) activity).registerSocialMsgObserver(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity instanceof MsgListActivity) {
            ((MsgListActivity) activity).unRegisterSocialMsgObserver();
        }
        if (msgAdapter != null) {
            msgAdapter.onDestroy();
        }
        if (mHandler != null) {
            // Drops handler messages still queued, so no result is bound after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        //设置社交互动页面的阅读时间
        QDConfig.getInstance().SetSetting("SettingMessageReadTime", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onRefresh() {
        // The refresh chain is MESSAGE_REFRESH, then updateMessageStatus on the IO pool, then
        // MESSAGE_UPDATE_MESSAGE_STATUS, which reloads the first page.
        if (mRefreshLayout == null)
            return;
        mRefreshLayout.setIsEmpty(false);
        // Cleared here so the reload started by MESSAGE_UPDATE_MESSAGE_STATUS is not blocked by a
        // page query still in flight.
        isLoadingMore = false;
        isLoadComplete = false;
        // Makes any page query still in flight stale, so its result cannot mix with the refreshed
        // list.
        mLoadGeneration++;
        mHandler.sendEmptyMessage(MESSAGE_REFRESH);
    }


    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            configActivityData(SocialMessageFragment.this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public void onViewInject(View view) {
        view.setTag(TAG_SOCIAL);

        mRefreshLayout = view.findViewById(R.id.qdRefreshRecycleView);
        setEmptyView();
        mRefreshLayout.setIsEmpty(false);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(() -> loadNextPage());

        mRefreshLayout.showLoading();
        // isInit must be set before handleLoad, which needs it along with isAnalyzed and a
        // connected service.
        isInit = true;
        handleLoad();
    }

    /**
     * Uses the last loaded item as the cursor, e.g. 20 items give index 19; with an empty list the
     * index is -1 and the query time stays 0.
     */
    private void loadNextPage() {
        loadSocialMessage(socialList.size() - 1, false);
    }

    /**
     * Also called from onViewInject and onServiceConnected, so whichever condition is met last
     * triggers the first load.
     */
    public void handleLoad() {
        if (mService == null)
            return;
        if (isAnalyzed && isInit) {
            loadSocialMessage(-1, true);
        }
    }

    /**
     * An index of -1 or an empty list gives time 0; isFirst makes the result clear the list, and
     * its negation goes to the service query.
     */
    public void loadSocialMessage(int index, boolean isFirst) {
        if (!isLoadingMore) {
            isLoadingMore = true;
            isLoadComplete = false;
            long time = 0;
            if (null != socialList && socialList.size() > 0 && index >= 0) {
                time = socialList.get(index).Time;
            }
            queryMessages(isFirst, time, conditions);
        }
    }

    /**
     * Skips the isLoadingMore guard so a new filter always starts a first-page query, and raises
     * the generation so earlier queries' results are ignored.
     */
    public void loadSocialMessageWidthCondition(ArrayList<Integer> conditions) {
        mLoadGeneration++;
        isLoadingMore = true;
        isLoadComplete = false;
        this.conditions = conditions;
        queryMessages(true, 0, this.conditions);
    }

    /**
     * Adds only messages not already in the list, judged by contains, so overlapping pages are not
     * duplicated.
     */
    private void addMessage(ArrayList<Message> listMessage) {
        if (listMessage == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listMessage.size(); i++) {
            Message item = listMessage.get(i);
            if (!socialList.contains(item)) {
                socialList.add(item);
                //上报举报消息
                if (item != null && item.State == 2 && item.Report == 1) {
                    sb.append(item.MessageId);
                    sb.append(",");
                }
            }
        }
        String ids = sb.toString();
        // Removes the trailing comma left by the loop; nothing is sent when no message matched.
        if (ids.length() > 0 && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
            if (ids.length() > 0) {
                CommonApi2.a(activity, ids);
            }
        }
    }

    /**
     * Runs on the handler thread after each result or count update; it resets the refresh
     * indicator, sets the empty and load-more states, and pushes the filter flag, counts and list
     * to the adapter.
     */
    private void bindView() {
        if (mRefreshLayout == null)
            return;

        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEmptyData(false);

        if (socialList.size() == 0) {
            mRefreshLayout.setIsEmpty(true);
        } else {
            mRefreshLayout.setIsEmpty(false);
        }

        if (isLoadComplete) {
            mRefreshLayout.setLoadMoreComplete(true);
        } else {
            mRefreshLayout.setLoadMoreComplete(false);
        }

        if (msgAdapter != null) {
            msgAdapter.setFilterStatus(isFilter);
            msgAdapter.setLikeCount(msgLikeCount, msgLikeUnReadCount);
            msgAdapter.setData(socialList);
        } else {
            // The first bind creates the adapter and attaches it to the layout; later binds only
            // update its data.
            msgAdapter = new SocialMsgAdapter(activity);
            msgAdapter.setFilterStatus(isFilter);
            msgAdapter.setLikeCount(msgLikeCount, msgLikeUnReadCount);
            msgAdapter.setData(socialList);
            mRefreshLayout.setAdapter(msgAdapter);
            msgAdapter.notifyDataSetChanged();
        }
        if (mMessageCenterListener != null) {
            mMessageCenterListener.onBind();
        }
    }

    /**
     * Posts MESSAGE_UNREAD_LIKE_COUNT when done, so bindView shows the new unread like count.
     */
    private void queryLikeUnReadCount() {
        ThreadPools.getIoPool().submit(() -> {
            loadLikeUnReadCount();
        });
    }

    private void loadLikeUnReadCount() {
        if (mService == null) {
            mHandler.sendEmptyMessage(MESSAGE_SERVICE_NULL);
            return;
        }
        // A failed count query is only logged; the message is still posted, so the view rebinds
        // with the previous count.
        try {
            long userid = QDUserManager.getInstance().getUserId();
            msgLikeUnReadCount = mService.queryMsgCount(userid, 1, false);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_UNREAD_LIKE_COUNT;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onServiceConnected(MsgService service) {
        mService = service;
        handleLoad();
    }

    @Override
    public void onServiceDisconnected() {
        mService = null;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {

        switch (msg.what) {
            case MESSAGE_RESULT: {
                // Results of a query started before the latest first-page reload are dropped.
                if (msg.getData().getInt("generation") != mLoadGeneration) {
                    break;
                }
                // A current result comes here with arg1 set to 1 for a first-page query.
                ArrayList<Message> data = (ArrayList<Message>) msg.obj;
                // A query that threw leaves the list null; the shown list and paging are kept.
                if (data == null) {
                    isLoadingMore = false;
                    bindView();
                    break;
                }
                // An empty page ends paging.
                isLoadComplete = ValueUtil.isZero(data.size());
                isLoadingMore = false;
                //首次加载时先清空列表
                if (msg.arg1 == 1) {
                    socialList.clear();
                }
                addMessage(data);
                bindView();

                break;
            }
            case MESSAGE_REFRESH:
                updateCurrentMessage();
                break;
            case MESSAGE_UNREAD_LIKE_COUNT:
                bindView();
                break;
            // Runs after the IO pool has updated message status; isLoadingMore was cleared by
            // onRefresh, so the first-page reload goes ahead.
            case MESSAGE_UPDATE_MESSAGE_STATUS:
                if (mMessageCenterListener != null) {
                    mMessageCenterListener.onUnReadCountChanged();
                }
                loadSocialMessage(-1, true);
                break;
            case MESSAGE_SERVICE_NULL:
                Logger.d(TAG, "service is null");
                // Without a service, paging stops; bindView runs only after onViewInject has set
                // up the layout.
                isLoadComplete = true;
                isLoadingMore = false;
                if (isInit) {
                    bindView();
                }
                break;
        }

        return false;
    }

    /**
     * Runs on an IO pool thread. It reads both like counts, then fetches 20 messages from the time
     * cursor, with the query chosen by whether types is null.
     */
    private void loadMessageList(final ArrayList<Integer> types, final long time, final boolean isFirst, final int generation) {
        if (mService == null) {
            mHandler.sendEmptyMessage(MESSAGE_SERVICE_NULL);
            return;
        }
        Logger.d(TAG, "start thread to load message list");
        int count = 0;
        // Stays null if a query throws, which makes handleMessage keep the shown list.
        ArrayList<Message> list = null;
        try {
            long userid = QDUserManager.getInstance().getUserId();
            long startTime = System.currentTimeMillis();
            msgLikeCount = mService.queryMsgCount(userid, 1, true);
            msgLikeUnReadCount = mService.queryMsgCount(userid, 1, false);
            if (types != null) {
                list = mService.queryMessageList(userid, time, 20, !isFirst);
            } else {
                list = mService.queryMessages(99, userid, time, 20, !isFirst);
            }
            Logger.d(TAG, "end getMsg -> " + (System.currentTimeMillis() - startTime));
            if (list.size() > 0) {
                // Sender data is attached here, before posting, so the handler thread receives
                // complete messages.
                getSenders(list);
                Logger.d(TAG, "end getSenders -> " + (System.currentTimeMillis() - startTime));
            }
            count = MessageRecordDao2.countByType(userid, 99);
            Logger.d(TAG, "end to load message list -> " + (System.currentTimeMillis() - startTime));
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_RESULT;
        msg.arg1 = isFirst ? 1 : 0;
        msg.arg2 = count;
        msg.obj = list;
        // Carries the generation captured when the query was submitted, for the staleness check in
        // handleMessage.
        msg.getData().putInt("generation", generation);
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on an IO pool thread; MESSAGE_UPDATE_MESSAGE_STATUS is posted even without a service,
     * and the reload it triggers then posts MESSAGE_SERVICE_NULL.
     */
    private void updateMessageStatus() {
        if (mService != null) {
            long userId = QDUserManager.getInstance().getUserId();
            mService.updateMsgStatus(userId, 99);
        }
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_UPDATE_MESSAGE_STATUS;
        mHandler.sendMessage(msg);
    }

    /**
     * Linear search returning the first sender with that id, or null.
     */
    private MsgSender getMsgSenderBySendId(ArrayList<MsgSender> arraySenders, long sendId) {
        for (MsgSender sender : arraySenders) {
            if (sender.senderId == sendId) {
                return sender;
            }
        }
        return null;
    }

    /**
     * For each non-blank id, loads that message and maps its Time to the sender of its FromUserId
     * when both are positive and the sender is known; ids that fail to parse or load are skipped.
     * Finally maps msg's own Time to its sender, which may be null and overwrites an entry with
     * the same time; returns null if anything else throws.
     */
    private LongSparseArray<MsgSender> getMsgSenders(String[] pmIds, Message msg, ArrayList<MsgSender> senders) {
        try {
            LongSparseArray<MsgSender> longSparseArray = new LongSparseArray<>();
            for (int i = 0; i < pmIds.length; i++) {
                Message simpleMessage = null;
                if (pmIds[i] != null && !TextUtils.isEmpty(pmIds[i])) {
                    try {
                        simpleMessage = MessageRecordDao.findMessage(Long.parseLong(pmIds[i]),
                                QDUserManager.getInstance().getUserId());
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    if (simpleMessage != null) {
                        long fromUserId = simpleMessage.FromUserId;
                        long time = simpleMessage.Time;
                        MsgSender msgSender = null;
                        if (fromUserId > 0) {
                            msgSender = getMsgSenderBySendId(senders, fromUserId);
                        }
                        if (time > 0) {
                            if (msgSender != null)
                                longSparseArray.put(time, msgSender);
                        }
                    }
                }
            }
            MsgSender sender = getMsgSenderBySendId(senders, msg.FromUserId);
            longSparseArray.put(msg.Time, sender);
            return longSparseArray;
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    /**
     * Loads the current user's senders once, then gives each message a ReferSenders map.
     */
    private void getSenders(ArrayList<Message> list) {
        ArrayList<MsgSender> senders = MessageSenderDao.getSenders(
                QDUserManager.getInstance().getUserId(), -1, true);
        boolean hasSend = false;
        for (int i = 0; i < list.size(); i++) {
            Message msg = list.get(i);
            LongSparseArray<MsgSender> senderList;
            // UI type 2 messages combine several ids in PloyMericIds, e.g. "12,34", and get a map
            // keyed by each combined message's Time; other messages get one entry keyed by
            // MessageId.
            hasSend = QDMessageTypeInfo.getInstance().getUiType(msg.TypeId) == 2;
            if (hasSend) {
                String pmIds[] = msg.PloyMericIds.split(",");
                senderList = getMsgSenders(pmIds, msg, senders);
                msg.ReferSenders = senderList;
            } else {
                MsgSender sender = getMsgSenderBySendId(senders, msg.FromUserId);
                senderList = new LongSparseArray<>();
                senderList.put(msg.MessageId, sender);
            }
            msg.ReferSenders = senderList;
        }
    }

    private void queryMessages(boolean isFirst, long time, ArrayList<Integer> types) {
        // Read now, on the calling thread, so a later increment makes this query's result stale.
        int generation = mLoadGeneration;
        ThreadPools.getIoPool().submit(() -> {
            loadMessageList(types, time, isFirst, generation);
        });
    }

    private void setEmptyView() {
        mRefreshLayout.setEmptyIconAndText(getResources().getString(R.string.bco), R.drawable.v7_ic_empty_msg_or_notice, false);
        mRefreshLayout.setEmptyLayoutPaddingTop(0);
    }

    /**
     * Only sets the flag; loading waits for the next handleLoad call.
     */
    public void setAnalyzed(boolean analyzed) {
        isAnalyzed = analyzed;
    }

    /**
     * The filter flag reaches the adapter at the bindView that the unread-count query triggers.
     */
    public void resolveLikeMessage(boolean isFilter) {
        setFilterStatus(isFilter);
        queryLikeUnReadCount();
    }

    public void setFilterStatus(boolean isFilter) {
        this.isFilter = isFilter;
    }


    private void updateCurrentMessage() {
        ThreadPools.getIoPool().execute(() -> {
            updateMessageStatus();
        });
    }

    public void setMessageCenterListener(UnreadCountListener messageCenterListener) {
        this.mMessageCenterListener = messageCenterListener;
    }
}
