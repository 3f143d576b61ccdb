/*
 * Runs a pull-to-refresh list of discussion messages hosted by a DiscussAreaActivity, which must
 * be the context because both constructors cast it. loadData asks MessageApi.j for one page, sized
 * by the view type and bounded by the newest message time seen so far. onMessageList parses the
 * reply into a temporary buffer through appendMessages, and onSuccess then puts that buffer in
 * front of the shown messages and advances pageIndex. Loading state is shared with the activity:
 * it is told before and after each load, and it owns the empty view. addMessage and addMessages
 * append rows at the end, while loaded pages go at the front.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.adapter.DiscussAreaAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.HongBaoDiscussHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussAreaView extends QDSuperRefreshLayout {
    /**
     * Type values: TYPE_ALL keeps every message returned, and TYPE_FILTERED keeps only those that
     * pass isBlankMessage.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_FILTERED = 1;
    private DiscussAreaActivity activity;
    private DiscussAreaAdapter adapter5;
    private int type = TYPE_ALL;

    private ArrayList<MessageDiscuss> messages = new ArrayList<>();
    /**
     * Chapter id sent with every request; it stays -1 when the attribute-set constructor is used.
     */
    private long targetId = -1;
    /**
     * Set from the message id given to the constructor, but compared against each message's
     * hongBaoId on the first page and then opened as a hongbao.
     */
    private long anchorId = -1;
    /**
     * A value of -1 means nothing to open. Any other value is opened after every successful load,
     * and it is reset to -1 on an error or an empty reply.
     */
    private long openHongbaoId = -1;
    /**
     * One-based page counter. Page 1 clears the list on success, and each successful load with
     * data adds one.
     */
    private int pageIndex = 1;
    /**
     * Largest timeSpan among the kept messages, or -1 before any. It is sent with each request and
     * reported to the activity after each load.
     */
    private long maxLoadedTime = -1;

    /**
     * Number of loads in flight, so the spinner stops only when the last one ends.
     */
    private int refreshCount = 0;

    public DiscussAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10011);
        // Throws ClassCastException if the view is inflated in any other activity.
        activity = (DiscussAreaActivity) context;
        initView();
        AppMethodBeat.o(10011);
    }

    public DiscussAreaView(Context context, int type, long chapterId, String fakeChapterId,
                           long messageId, long hongBaoId) {
        super(context);
        AppMethodBeat.i(9994);
        activity = (DiscussAreaActivity) context;
        this.type = type;
        targetId = chapterId;
        anchorId = messageId;
        openHongbaoId = hongBaoId;
        initView();
        AppMethodBeat.o(9994);
    }

    private void initView() {
        AppMethodBeat.i(10024);
        setLockInLast(true);
        setEmptyIconAndText(null, 0, false);
        setVerticalScrollBarEnabled(true);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(11441);
                // A pull loads the next page without clearing the list, unless the activity first
                // needs chat config, in which case the pull loads nothing here.
                if (!needChatConfig()) {
                    loadData(false);
                }
                AppMethodBeat.o(11441);
            }
        });
        adapter5 = new DiscussAreaAdapter(activity, messages);
        setAdapter(adapter5);
        AppMethodBeat.o(10024);
    }

    public void notifyDataChanged() {
        AppMethodBeat.i(10031);
        Logger.d("DiscussAreaView", "notifyDataSetChanged");
        if (adapter5 != null) {
            adapter5.notifyDataSetChanged();
        }
        AppMethodBeat.o(10031);
    }

    public void setOpenHongbaoId(long hongbaoId) {
        openHongbaoId = hongbaoId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Balances the start and end of each load. For example, two loads start, so the count is 2;
     * the first ends, so the count is 1 and the spinner stays; the second ends, so the count is 0,
     * the spinner stops and the empty view is checked. Extra end calls are clamped back to 0.
     */
    public void setRefresh(boolean isRefresh) {
        AppMethodBeat.i(10043);
        if (isRefresh) {
            refreshCount++;
            setRefreshing(true);
            hideEmptyView();
        } else {
            refreshCount--;
            if (refreshCount <= 0) {
                refreshCount = 0;
                setRefreshing(false);
                checkEmptyView();
            }
        }
        AppMethodBeat.o(10043);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * After this the next load starts again at page 1 with no time bound, because maxLoadedTime is
     * -1.
     */
    public void resetMessages() {
        AppMethodBeat.i(10050);
        if (messages != null) {
            messages.clear();
        }
        maxLoadedTime = -1;
        pageIndex = 1;
        notifyDataChanged();
        AppMethodBeat.o(10050);
    }

    public void scrollToBottom() {
        AppMethodBeat.i(10238);
        scrollLayoutToPosition(messages.size() - 1);
        AppMethodBeat.o(10238);
    }

    public int getType() {
        return type;
    }

    public boolean isAtLastPosition() {
        AppMethodBeat.i(10232);
        int pos = getLastVisibleItemPosition();
        // True only when the last visible position is the final index.
        boolean isAtBottom = pos == messages.size() - 1;
        AppMethodBeat.o(10232);
        return isAtBottom;
    }

    public boolean containsMessage(MessageDiscuss message) {
        AppMethodBeat.i(10282);
        for (MessageDiscuss msg : messages) {
            // Messages are matched by messageId alone; no other field is compared.
            if (msg.messageId == message.messageId) {
                AppMethodBeat.o(10282);
                return true;
            }
        }
        AppMethodBeat.o(10282);
        return false;
    }

    public boolean isFilteredOrEmpty() {
        AppMethodBeat.i(10165);
        // True for any type other than TYPE_ALL, whatever the list holds.
        boolean emptyOrFiltered = (type != TYPE_ALL || isMessageListEmpty());
        AppMethodBeat.o(10165);
        return emptyOrFiltered;
    }

    public boolean isMessageListEmpty() {
        AppMethodBeat.i(10248);
        boolean empty = messages == null || messages.isEmpty();
        AppMethodBeat.o(10248);
        return empty;
    }

    public boolean containsSimilarMessage(MessageDiscuss newMessage) {
        AppMethodBeat.i(10269);
        // Only type-1 messages that are the user's own are compared, and they are matched by
        // hongBaoId. Every other message returns false.
        if (newMessage.type == 1 && newMessage.isSelf) {
            for (MessageDiscuss msg : messages) {
                if (msg.type == 1 && msg.isSelf && msg.hongBaoId == newMessage.hongBaoId) {
                    AppMethodBeat.o(10269);
                    return true;
                }
            }
            AppMethodBeat.o(10269);
            return false;
        } else {
            AppMethodBeat.o(10269);
            return false;
        }
    }

    public void addMessage(MessageDiscuss message) {
        AppMethodBeat.i(10227);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        notifyDataChanged();
        AppMethodBeat.o(10227);
    }

    public void addMessages(ArrayList<MessageDiscuss> newMessages) {
        AppMethodBeat.i(10216);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.addAll(newMessages);
        notifyDataChanged();
        AppMethodBeat.o(10216);
    }

    public void openHongbao(long hongbaoId) {
        AppMethodBeat.i(10172);
        HongBaoDiscussHelper helper = new HongBaoDiscussHelper();
        helper.showHongBao(getContext(), hongbaoId, 1, getClass().getSimpleName(), null);
        AppMethodBeat.o(10172);
    }

    /**
     * Loads the current page of messages from the server.
     */
    public void loadData(boolean clearFirst) {
        AppMethodBeat.i(10071);
        if (clearFirst) {
            resetMessages();
        }
        setRefresh(true);
        notifyBeforeLoad();
        // For example, TYPE_ALL asks for 50 messages per page, and any other type asks for 150.
        int pageSize = (type == TYPE_ALL ? 50 : 150);
        MessageApi.j(activity, targetId, type, pageIndex,
                pageSize, maxLoadedTime, new MessageApi.MessageListener() {
                    // onSuccess reads state that only onMessageList sets. If onMessageList hasn't run
                    // first, isOK stays false and onSuccess takes the no-data path.
                    boolean isOK = false;
                    // Set when the server returns no rows. onSuccess then turns off
                    // pull-to-refresh, since no earlier page is left.
                    boolean atFirstPage = false;
                    ArrayList<MessageDiscuss> tempMessages = new ArrayList<>();
                    // Buffer index of the anchor hongbao found by appendMessages, or -1 if there
                    // is none.
                    int lastOpenHongbapPos = -1;

                    @Override
                    public void onSuccess(JSONObject object) {
                        AppMethodBeat.i(11121);
                        // Ends this load's share of refreshCount before any other step, on both
                        // the data path and the no-data path.
                        setRefresh(false);
                        notifyLoadSuccess();
                        if (atFirstPage) {
                            setRefreshEnable(false);
                        }
                        if (!isOK) {
                            onLoadNoData();
                            AppMethodBeat.o(11121);
                            return;
                        }
                        // On page 1 the old rows are dropped, so a reload replaces the list
                        // instead of stacking on top of it.
                        clearIfFirstPage();
                        prependMessages(tempMessages, lastOpenHongbapPos);
                        addFirstShowWarning();
                        // Advances only here, so an error or an empty reply retries the same page
                        // on the next pull.
                        pageIndex++;
                        openHongbaoIfNeeded();
                        checkEmptyView();
                        AppMethodBeat.o(11121);
                    }

                    @Override
                    public void onError(QDHttpResp error) {
                        AppMethodBeat.i(11130);
                        // Clears a pending hongbao so that a later success does not open it.
                        openHongbaoId = -1;
                        setLoadingError(error.getErrorMessage());
                        setRefresh(false);
                        notifyLoadError(error);
                        AppMethodBeat.o(11130);
                    }

                    @Override
                    public void onNotice(String errorString) {
                        AppMethodBeat.i(11096);
                        QDToast.show(activity, errorString, false,
                                TextMeasureUtil.getPageTag(activity));
                        AppMethodBeat.o(11096);
                    }

                    @Override
                    public void onMessage(String msg) {
                        AppMethodBeat.i(11097);
                        QDToast.show(activity, msg, false,
                                TextMeasureUtil.getPageTag(activity));
                        AppMethodBeat.o(11097);
                    }

                    @Override
                    public void onMessageList(JSONArray jsonArray) {
                        AppMethodBeat.i(11104);
                        isOK = true;
                        // The message handed over by the activity. On an empty reply it is still
                        // buffered so that it shows on its own.
                        MessageDiscuss inMsg = getMessageFromIntent();
                        if (jsonArray == null || jsonArray.length() == 0) {
                            atFirstPage = true;
                            if (inMsg != null) {
                                tempMessages.add(inMsg);
                            }
                            AppMethodBeat.o(11104);
                            return;
                        }
                        lastOpenHongbapPos = appendMessages(jsonArray, tempMessages, inMsg);
                        AppMethodBeat.o(11104);
                    }
                });
        AppMethodBeat.o(10071);
    }

    /**
     * Append the messages from server to a temporary list.
     */
    private int appendMessages(JSONArray msgArray, ArrayList<MessageDiscuss> buffer, MessageDiscuss inMsg) {
        AppMethodBeat.i(10093);
        boolean needAddInMsg = (inMsg != null);
        int pos = -1;
        int len = msgArray.length();
        // Read before onSuccess clears page 1, so this means no rows are shown yet.
        boolean isFirstPage = messages.isEmpty();
        // Walking from the last index to the first reverses the server order; for example, an
        // array [a, b, c] is buffered as [c, b, a].
        for (int i = len - 1; i >= 0; i--) {
            MessageDiscuss message = new MessageDiscuss(msgArray.optJSONObject(i));
            if (type != TYPE_FILTERED || isBlankMessage(message)) {
                buffer.add(message);
                // Only checked on the first batch. A later match overwrites an earlier one, so the
                // last match in the buffer wins.
                if (isFirstPage && message.hongBaoId == anchorId) {
                    pos = buffer.size() - 1;
                }
                // Only kept messages move the time bound; rows dropped by the filter do not.
                updateMaxLoadedTime(message.timeSpan);
                // The activity's message is skipped when the batch already holds the user's own
                // type-1 message with the same hongBaoId, which avoids a duplicate.
                if (needAddInMsg && inMsg.type == 1 && inMsg.isSelf
                        && message.type == 1 && message.isSelf
                        && inMsg.hongBaoId == message.hongBaoId) {
                    needAddInMsg = false;
                }
            }
        }
        // Any message still pending goes at the end of the buffer, after every server row.
        if (needAddInMsg) {
            buffer.add(inMsg);
        }
        AppMethodBeat.o(10093);
        return pos;
    }

    private void updateMaxLoadedTime(long msgTime) {
        if (msgTime > maxLoadedTime) {
            maxLoadedTime = msgTime;
        }
    }

    /**
     * Prepend messages in the buffer to messages list and scroll to the matching position.
     */
    private void prependMessages(ArrayList<MessageDiscuss> buffer, int lastOpenHongbapPos) {
        AppMethodBeat.i(10137);
        // Captured before the insert, because after addAll the list is no longer empty.
        boolean isFirstPage = messages.isEmpty();
        if (buffer != null && buffer.size() > 0) {
            // Inserting at index 0 puts the newly loaded batch above the rows already shown.
            messages.addAll(0, buffer);
            adapter5.addFirstTime();
            setAdapter(adapter5);
            if (isFirstPage) {
                // When the anchor hongbao was found, it is opened and the list scrolls to it;
                // otherwise the list scrolls to the last buffered row.
                if (lastOpenHongbapPos != -1) {
                    openHongbao(anchorId);
                    scrollLayoutToPosition(lastOpenHongbapPos);
                } else {
                    scrollLayoutToPosition(buffer.size() - 1);
                }
            } else {
                // Keeps the previous first row in view. For example, with 20 old rows and 30 new
                // ones, that row is now at index 30, which equals buffer.size().
                scrollLayoutToPosition(buffer.size());
            }
        }
        AppMethodBeat.o(10137);
    }

    private void clearIfFirstPage() {
        AppMethodBeat.i(10112);
        if (pageIndex == 1) {
            messages.clear();
        }
        AppMethodBeat.o(10112);
    }

    private void openHongbaoIfNeeded() {
        AppMethodBeat.i(10156);
        if (openHongbaoId != -1) {
            openHongbao(openHongbaoId);
        }
        AppMethodBeat.o(10156);
    }

    private void addFirstShowWarning() {
        AppMethodBeat.i(10149);

        // The list is still empty here only if the load buffered nothing. The hint is added at
        // most once while no value is stored under that setting key; storing "1" makes every later
        // load skip it.
        if (messages.isEmpty() && type == TYPE_ALL &&
                QDConfig.getInstance().GetSetting("SettingDisscussFirstShowWorning", null) == null) {
            QDConfig.getInstance().SetSetting("SettingDisscussFirstShowWorning", "1");
            MessageDiscuss message = new MessageDiscuss();
            message.type = 3;
            message.timeSpan = System.currentTimeMillis();
            message.isSelf = false;
            message.message = getActivityString(R.string.dd1);
            messages.add(message);
        }
        AppMethodBeat.o(10149);
    }

    private boolean isBlankMessage(MessageDiscuss test) {
        AppMethodBeat.i(10099);
        // A message counts as blank when its hongbao status text equals the empty string and its
        // type is not 2. The "".equals form returns false for null rather than throwing.
        boolean blank = ("".equals(test.getHongBaoStatusText()) && test.type != 2);
        AppMethodBeat.o(10099);
        return blank;
    }

    private void onLoadNoData() {
        AppMethodBeat.i(10106);
        openHongbaoId = -1;
        checkEmptyView();
        AppMethodBeat.o(10106);
    }

    private void notifyLoadSuccess() {
        AppMethodBeat.i(10311);
        activity.afterLoadDataSuccessBegin(maxLoadedTime);
        AppMethodBeat.o(10311);
    }

    private void notifyLoadError(QDHttpResp error) {
        AppMethodBeat.i(10317);
        activity.afterLoadDataError(error);
        AppMethodBeat.o(10317);
    }

    private MessageDiscuss getMessageFromIntent() {
        AppMethodBeat.i(10324);
        MessageDiscuss message = activity.getInMsg();
        AppMethodBeat.o(10324);
        return message;
    }

    private void notifyBeforeLoad() {
        AppMethodBeat.i(10304);
        activity.beforeLoadData();
        AppMethodBeat.o(10304);
    }

    private boolean needChatConfig() {
        AppMethodBeat.i(10300);
        boolean config = activity.needGetChatConf();
        AppMethodBeat.o(10300);
        return config;
    }

    private void checkEmptyView() {
        AppMethodBeat.i(10326);
        activity.checkEmptyView();
        AppMethodBeat.o(10326);
    }

    private String getActivityString(int id) {
        AppMethodBeat.i(10331);
        String content = activity.getString(id);
        AppMethodBeat.o(10331);
        return content;
    }

    private void hideEmptyView() {
        AppMethodBeat.i(10339);
        activity.hideEmptyView();
        AppMethodBeat.o(10339);
    }
}
