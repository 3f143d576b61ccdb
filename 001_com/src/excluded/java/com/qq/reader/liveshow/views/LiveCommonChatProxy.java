/*
 * Connects the live room's chat area to a LiveCommonMessageHelper presenter. Two
 * ChatMsgListAdapters share one ListView: one holds ordinary chat and the other holds assist
 * messages, and the selected tab decides which one is attached. Incoming messages enter through
 * refreshText, which sorts them by isAssist, collects them in temporary lists and limits list
 * refreshes to one per MIN_REFRESH_INTERVAL. A delayed runnable shows any leftovers. Touching the
 * list pauses refreshing and closes the presenter, and reopenRefreshList later takes what the
 * presenter held back from open(). The danmaku and super-VIP layouts report freed slots back to
 * the presenter so it can send the next message.
 */
package com.qq.reader.liveshow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.qq.reader.liveshow.R;
import com.qq.reader.liveshow.adapters.ChatMsgListAdapter;
import com.qq.reader.liveshow.inject.ICtrlPositionCallback;
import com.qq.reader.liveshow.inject.IUserActionCallback;
import com.qq.reader.liveshow.inject.QavRDM;
import com.qq.reader.liveshow.model.AssistMsg;
import com.qq.reader.liveshow.model.CurLiveInfo;
import com.qq.reader.liveshow.model.MySelfInfo;
import com.qq.reader.liveshow.model.filter.MessagePool;
import com.qq.reader.liveshow.model.im.message.SenderProfile;
import com.qq.reader.liveshow.model.im.message.impl.CommonMessageEntity;
import com.qq.reader.liveshow.model.im.viewdata.CommonMessageListItem;
import com.qq.reader.liveshow.model.im.viewdata.ListItem;
import com.qq.reader.liveshow.presenters.LiveCommonMessageHelper;
import com.qq.reader.liveshow.presenters.LivePresenter;
import com.qq.reader.liveshow.presenters.LivePresenterDispatch;
import com.qq.reader.liveshow.presenters.contract.LiveCommonMessageContract;
import com.qq.reader.liveshow.views.customviews.DanmakuLayout;
import com.qq.reader.liveshow.views.customviews.SlideView;
import com.qq.reader.liveshow.views.customviews.SuperVipEnterLayout;
import com.tencent.qapmsdk.impl.instrumentation.QAPMActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class LiveCommonChatProxy implements LiveCommonMessageContract.LiveCommonMessageView {

    private static final String TAG = "Proxy";

    LiveActivity mActivity;

    /**
     * Set only when the title message was actually added, so an empty live title is tried again on
     * the next click of the push tab.
     */
    private boolean noticeTitleAdded;
    private static final int TAB_ALL = 0;
    private static final int TAB_PUSH = 1;
    private int tabIndex;
    private TextView tabAll;
    private TextView tabPush;

    private ListView mListViewMsgItems;
    private ChatMsgListAdapter mChatMsgListAdapter;
    private ChatMsgListAdapter mAssistAdapter;
    LiveCommonMessageHelper mPresenter;
    private DanmakuLayout mDanmakuLayout;
    private View mNewMsgBtn;
    private SuperVipEnterLayout mSuperVipLayout;

    private SlideView controlUi;

    private ViewGroup vTopContainer;
    private TextView tvTopNotice;
    private TextView tvTopTitle;


    /**
     * Shared by both branches of refreshText, so flushing the chat list also starts the 500 ms
     * window for assist messages, and the reverse.
     */
    private long mLastRefreshTime;
    private ArrayList<ListItem> mTmpChatList;
    private ArrayList<ListItem> mTmpAssistChatList;

    /**
     * While true, refreshText and the flush runnable still add items to the adapters but skip
     * notifyDataSetChanged, so the visible list stays where the user left it.
     */
    private boolean isStopRefresh = false;/**是否停止刷新*/
    private static final int MIN_REFRESH_INTERVAL = 500;

    private static final boolean USE_BUFFER_QUEUE = true;

    // Shows what the throttle buffered when no later message comes to flush it.
    private final Runnable flushBufferedMessages = new Runnable() {
        @Override
        public void run() {
            mLastRefreshTime = System.currentTimeMillis();
            mAssistAdapter.addNewData(mTmpAssistChatList);
            mTmpAssistChatList.clear();
            mChatMsgListAdapter.addNewData(mTmpChatList);
            mTmpChatList.clear();
            if (!isStopRefresh) {
                refreshTextListView();
            }
        }
    };

    /**
     * The presenter is created and bound before initView, because initView ends by asking it for
     * history assist messages.
     */
    public LiveCommonChatProxy(LiveActivity activity, LivePresenterDispatch dispatch) {
        this.mActivity = activity;
        mPresenter = (LiveCommonMessageHelper) obtainPresenter();
        mPresenter.bindDispatch(dispatch);
        initView();
    }


    /**
     * Inflates the notice layout and adds it at full width directly onto the window's decor view,
     * when that view is a ViewGroup.
     */
    private void addNoticeView(LiveActivity activity) {
        View noticeLayout = View.inflate(activity, R.layout.live_top_notice_layout, null);
        View root = activity.getWindow().getDecorView();
        if (root instanceof ViewGroup) {
            ((ViewGroup)root).addView(noticeLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    public void initView() {
        mDanmakuLayout = mActivity.findViewById(R.id.danmaku_layout);
        // When the danmaku layout frees a slot, it hands the message that just ended to the
        // presenter so the presenter can open the chat channel again.
        mDanmakuLayout.setPositionCallback(new ICtrlPositionCallback() {
            @Override
            public void onPositionFull() {
            }

            @Override
            public void onHasPositionFree(MessagePool.IMessagePoolEntity endMessage) {
                mPresenter.openDanmakuChannel(endMessage);//聊天通道打开
            }
        });
        mSuperVipLayout = mActivity.findViewById(R.id.superVip_layout);
        mSuperVipLayout.setPositionCallback(new ICtrlPositionCallback() {
            @Override
            public void onPositionFull() {
            }

            @Override
            public void onHasPositionFree(MessagePool.IMessagePoolEntity endMessage) {
                mPresenter.openVipEnterChannel(endMessage);
            }
        });

        mNewMsgBtn = mActivity.findViewById(R.id.new_message_btn);
        mNewMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QAPMActionInstrumentation.onClickEventEnter(v, this);
                reopenRefreshList();
                QavRDM.stat("event_Z5", null, mActivity.getApplicationContext());
                QAPMActionInstrumentation.onClickEventExit();
            }
        });
        mListViewMsgItems = mActivity.findViewById(R.id.im_msg_listview);
        // One callback is shared by both adapters. A touch closes the presenter and pauses
        // refreshing, and scrolling back to the bottom resumes through reopenRefreshList.
        IUserActionCallback callback = new IUserActionCallback() {
            @Override
            public void onUserTouch() {
                mPresenter.close();
                isStopRefresh = true;
            }

            @Override
            public void onUserScrollToBottom() {
                reopenRefreshList();
            }
        };
        mChatMsgListAdapter = new ChatMsgListAdapter(mActivity, mListViewMsgItems, callback);
        mAssistAdapter = new ChatMsgListAdapter(mActivity, mListViewMsgItems, callback);
        exchangeTabIndex(0);

        mListViewMsgItems.setAdapter(mChatMsgListAdapter);

        // The buffers must exist before showNotice below, because it goes through refreshText,
        // which appends to them. The null checks keep lists from an earlier initView call.
        if (null == mTmpChatList) {
            mTmpChatList = new ArrayList<>();
        }
        if (null == mTmpAssistChatList) {
            mTmpAssistChatList = new ArrayList<>();
        }

        tabAll = mActivity.findViewById(R.id.tab_all);
        tabPush = mActivity.findViewById(R.id.tab_push);

        tabAll.setSelected(true);
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QAPMActionInstrumentation.onClickEventEnter(v, this);
                tabAll.setSelected(true);
                tabPush.setSelected(false);
                exchangeTabIndex(0);
                QavRDM.stat("event_Z158", null, mActivity.getApplicationContext());
                QAPMActionInstrumentation.onClickEventExit();
            }
        });
        tabPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QAPMActionInstrumentation.onClickEventEnter(v, this);
                // The live title is added to the assist list the first time the push tab is
                // opened, not when the view is built.
                if (!noticeTitleAdded) {
                    showAssistTitle();
                }

                tabPush.setSelected(true);
                tabAll.setSelected(false);
                exchangeTabIndex(TAB_PUSH);
                QavRDM.stat("event_Z159", null, mActivity.getApplicationContext());
                QAPMActionInstrumentation.onClickEventExit();
            }
        });

        tvTopNotice = mActivity.findViewById(R.id.assist_top_notice);
        tvTopTitle = mActivity.findViewById(R.id.assist_top_topic);
        vTopContainer = mActivity.findViewById(R.id.assist_top_notice_container);
        controlUi = mActivity.findViewById(R.id.control_ui);

        showNotice();

        mPresenter.getHistoryAssistMsg();
    }

    /**
     * Builds a type-7 message with permission level 3 from the live title. If parseData marks it
     * as assist, refreshText pins it to the top of the assist list without throttling.
     */
    private void showAssistTitle() {
        if (!TextUtils.isEmpty(CurLiveInfo.getTitle())) {
            noticeTitleAdded = true;
            CommonMessageEntity v = new CommonMessageEntity(new SenderProfile()
                    .setNickName("管理员"));
            v.setContent(CurLiveInfo.getTitle());
            v.obtainSenderProfile().setPermissionsLevel(3);
            v.setType(7);
            this.refreshText(v);
        }
    }


    /**
     * Tolerates a null adapter and refreshes only the list it is given.
     */
    public void refreshTextListView(ChatMsgListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshTextListView() {
        mChatMsgListAdapter.notifyDataSetChanged();
        mAssistAdapter.notifyDataSetChanged();
    }

    /**
     * Resumes the list after a pause. Messages the presenter held back are returned by open() and
     * sorted into the two adapters. They bypass the throttle and the temporary buffers, and then
     * both lists are refreshed once.
     */
    public void reopenRefreshList() {
        //隐藏新消息按钮
        if (mNewMsgBtn.getVisibility() == View.VISIBLE) {
            mNewMsgBtn.setVisibility(View.GONE);
        }
        ArrayList<CommonMessageEntity> canRefreshList = mPresenter.open();
        // Refreshing is resumed even when nothing was held back, so later refreshText calls notify
        // the adapter again.
        if (canRefreshList == null || canRefreshList.size() == 0) {
            isStopRefresh = false;
            return;
        }
        for (int i = 0; i < canRefreshList.size(); i++) {
            CommonMessageListItem listData = new CommonMessageListItem(mActivity);
            listData.parseData(canRefreshList.get(i));
            if (listData.isAssist()) {
                mAssistAdapter.addNewData(listData);
            } else {
                mChatMsgListAdapter.addNewData(listData);
            }
        }
        refreshTextListView();
        isStopRefresh = false;
    }

    /**
     * Only the adapters are emptied. Items still in mTmpChatList or mTmpAssistChatList stay there
     * and appear at the next flush.
     */
    public void clearOldData() {
        mAssistAdapter.clearData();
        mChatMsgListAdapter.clearData();

        mAssistAdapter.notifyDataSetChanged();
        mChatMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the type-6 notice string through the normal refreshText path when the view is built.
     */
    private void showNotice() {
        CommonMessageEntity v = new CommonMessageEntity(new SenderProfile().setNickName("管理员"));
        v.setContent(mActivity.getString(R.string.list_msg_notice));
        v.setType(6);
        refreshText(v);
    }

    @Override
    public LivePresenter obtainPresenter() {
        return new LiveCommonMessageHelper(this);
    }

    @Override
    public void onDestroy() {
        // Removes any pending flush, so the runnable cannot touch the adapters after the presenter
        // is destroyed.
        mListViewMsgItems.removeCallbacks(flushBufferedMessages);
        mPresenter.onDestroy();
    }

    @Override
    public void initAccountAssociateView() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Switching tabs swaps the adapter on the single ListView. Each adapter keeps its own data, so
     * nothing is reloaded.
     */
    @MainThread
    private void exchangeTabIndex(int indexIn) {
        this.tabIndex = indexIn;
        if (indexIn == TAB_ALL) {
            mListViewMsgItems.setAdapter(mChatMsgListAdapter);
        } else {
            mListViewMsgItems.setAdapter(mAssistAdapter);
        }
    }

    @Override
    public void refreshText(CommonMessageEntity value) {
        CommonMessageListItem listData = new CommonMessageListItem(mActivity);
        listData.parseData(value);

        ChatMsgListAdapter adapter;

        //判断是否从助手页面轮播
        if (listData.isAssist()) {

            // A type-7 message is added at the front and refreshed at once. This skips the buffer,
            // the throttle and the isStopRefresh pause.
            if (value.getType() == 7) {
                mAssistAdapter.addFirst(listData);//系统通知直接刷新,顶置且不过滤
                adapter = mAssistAdapter;
                refreshTextListView(adapter);
                return;
            }

            mTmpAssistChatList.add(listData);
            // Throttle: within 500 ms of the last flush, messages from others are only buffered,
            // while the user's own message always flushes at once. Example: flush at t=1000, a
            // message at 1300 waits, one at 1600 flushes both. With no such later call,
            // flushBufferedMessages shows them MIN_REFRESH_INTERVAL after the last one.
            if (System.currentTimeMillis() - mLastRefreshTime < MIN_REFRESH_INTERVAL && !value.isMySelf()) {
                mListViewMsgItems.removeCallbacks(flushBufferedMessages);
                mListViewMsgItems.postDelayed(flushBufferedMessages, MIN_REFRESH_INTERVAL);
                return;//间隔内先缓存,不刷新
            }
            mLastRefreshTime = System.currentTimeMillis();
            mAssistAdapter.addNewData(mTmpAssistChatList);
            mTmpAssistChatList.clear();
            adapter = mAssistAdapter;

            //非主播、面板未滑开且消息类型为系统通知或者普通消息时弹出顶部提示
            if (controlUi != null &&
                    controlUi.getScrollLeft() <= 0 && (
                    listData.getType() == 6 ||
                            listData.getType() == 0 ||
                            listData.getType() == 1) &&
                    !MySelfInfo.getInstance().isHost()) {
                animationTopNotice(value);
                QavRDM.stat("event_Z157", null, mActivity.getApplicationContext());
            }
        } else {
            mTmpChatList.add(listData);
            // This is the same throttle as the assist branch. Because mLastRefreshTime is shared,
            // a chat flush at t=1000 makes an assist message at t=1200 wait as well.
            if (System.currentTimeMillis() - mLastRefreshTime < MIN_REFRESH_INTERVAL && !value.isMySelf()) {
                mListViewMsgItems.removeCallbacks(flushBufferedMessages);
                mListViewMsgItems.postDelayed(flushBufferedMessages, MIN_REFRESH_INTERVAL);
                return;//间隔内先缓存,不刷新
            }
            mLastRefreshTime = System.currentTimeMillis();
            mChatMsgListAdapter.addNewData(mTmpChatList);
            mTmpChatList.clear();
            adapter = mChatMsgListAdapter;
        }

        // While paused, the data is already in the adapter, and reopenRefreshList notifies the
        // adapter later.
        if (!isStopRefresh) {//暂停聊天刷新时不刷新
            refreshTextListView(adapter);
        }
    }

    /**
     * Slides the banner down from its measured height over 300 ms, holds it for 2000 ms, then
     * slides it back over 300 ms, about 2.6 s in all. The container is made visible at the start
     * and invisible at the end.
     */
    private void animationTopNotice(final CommonMessageEntity entity) {
        tvTopNotice.setText(entity.getContent());
        tvTopTitle.setText(CurLiveInfo.getTitle());

        // The height is read when the animation starts. If the container has not been measured
        // yet, both translations run between 0 and 0.
        final float measuredHeight = vTopContainer.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(vTopContainer, "translationY", -measuredHeight, 0);
        animator.setDuration(300);
        animator.setRepeatCount(0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(vTopContainer, "translationY", 0, -measuredHeight);
        animator2.setStartDelay(2000);
        animator2.setDuration(300);
        animator2.setRepeatCount(0);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animator, animator2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                vTopContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                vTopContainer.setVisibility(View.INVISIBLE);
            }
        });
        set.start();
    }

    @Override
    public void vipEnter(CommonMessageEntity entity) {
        mSuperVipLayout.onSuperVipEnter(entity);
    }

    @Override
    public void receiveDanmaku(CommonMessageEntity entity) {
        mDanmakuLayout.addDanmaku(entity);
    }

    @Override
    public void onNewMessage() {
        if (mNewMsgBtn.getVisibility() != View.VISIBLE) {
            mNewMsgBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allows one super-VIP entrance slot.
     */
    @Override
    public int getMaxVipEnterCount() {
        return 1;
    }

    /**
     * Allows two danmaku slots.
     */
    @Override
    public int getMaxDanmakuCount() {
        return 2;
    }

    @Override
    public void onShowInputDialog() {
        // Opening the input dialog resumes a paused list, so the user's own message is not hidden
        // behind the pause.
        if (isStopRefresh) {
            reopenRefreshList();
        }
    }

    @Override
    public void onHistoryAssistMsgBack(@Nullable List<AssistMsg> data) {
        if (data != null) {
            // The whole batch is inside one try. A user id or level that does not parse as a
            // number drops every history message, and nothing is added.
            try {
                List<ListItem> temp = new ArrayList<>();
                for (AssistMsg value : data) {
                    SenderProfile profile = new SenderProfile();
                    profile.setAuthorId(Long.parseLong(value.mUserId));
                    profile.setNickName(value.mUserName);
                    profile.setPermissionsLevel(Integer.parseInt(value.mLevel));
                    CommonMessageEntity entity = new CommonMessageEntity(profile);
                    // History entries are all rebuilt as type 0 messages, whatever kind they were
                    // when sent.
                    entity.setType(0);
                    entity.setContent(value.mContent);
                    CommonMessageListItem listData = new CommonMessageListItem(mActivity);
                    listData.parseData(entity);
                    temp.add(listData);
                }
                // History goes through addHistoryMsg rather than the throttled refreshText path,
                // and the adapter is notified once even while refreshing is paused.
                mAssistAdapter.addHistoryMsg(temp);
                mAssistAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
