/*
 * Queues incoming push messages and shows them one at a time through a registered listener on the
 * main thread. putMsg stores a message, trims the cache and tries to show. startShowing and
 * stopShowing open and close the window in which messages may appear, and onMsgViewShown and
 * onMsgViewHidden track whether a message view is on screen. tryShowNext posts showNextMessage
 * only when no view is showing, showing is allowed and no post is pending. Each shown message is
 * marked State 3 and persisted on the IO pool.
 */
package com.jaltelio.QDReader.component.push;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageDisplayQueue {

    /**
     * Pending non-ranking messages keyed by MessageId, so a repeated id replaces the earlier
     * entry; trimCache keeps at most five.
     */
    private HashMap<Long, Message> messages = new HashMap<>();
    /**
     * Single slot holding the latest ranking message, shown only when no other message is pending.
     */
    private Message rankingMessage;
    private Handler handler;
    boolean isShowMsgView = false; // 消息展示
    boolean isCanShowMsg = false; // 是否允许展示消息
    /**
     * Set when showNextMessage is posted and cleared when it runs, so repeated tryShowNext calls
     * leave at most one pending runnable.
     */
    boolean isProcessing = false;
    boolean showRanking = false;

    String logTag = "全端消息";
    private MessageShowListener listener;

    private static MessageDisplayQueue instance;

    public MessageDisplayQueue() {
        AppMethodBeat.i(114613);
        // Bound to the main looper, so showNextMessage and the listener callback run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                return false;
            }
        });
        AppMethodBeat.o(114613);
    }

    public static MessageDisplayQueue getInstance() {
        AppMethodBeat.i(114617);
        if (instance == null) {
            instance = new MessageDisplayQueue();
        }
        MessageDisplayQueue queue = instance;
        AppMethodBeat.o(114617);
        return queue;
    }

    public void onMsgViewShown() {
        isShowMsgView = true;
    }

    public void onMsgViewHidden() {
        AppMethodBeat.i(114642);
        isShowMsgView = false;
        tryShowNext();
        AppMethodBeat.o(114642);
    }

    public void putMsg(Message message) {
        AppMethodBeat.i(114634);
        // In teenager mode, incoming messages are dropped without being stored.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            AppMethodBeat.o(114634);
            return;
        }
        if (message.isRanking) {
            rankingMessage = message;
        } else {
            messages.put(message.MessageId, message);
        }
        trimCache();
        tryShowNext();
        Logger.e("全端消息 putMsg", "收到长链接大额打赏消息:" + message.MessageId + "    " + message.showBody);
        AppMethodBeat.o(114634);
    }

    public void startShowing(MessageShowListener listener, boolean showRanking) {
        AppMethodBeat.i(114641);
        this.listener = listener;
        isCanShowMsg = true;
        this.showRanking = showRanking;
        tryShowNext();
        AppMethodBeat.o(114641);
    }

    /**
     * The listener is cleared only if it is the registered one, but showing is disabled and the
     * view flag reset whichever listener calls.
     */
    public void stopShowing(MessageShowListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
        isCanShowMsg = false;
        isShowMsgView = false;
    }

    private void tryShowNext() {
        AppMethodBeat.i(114652);
        Logger.e(logTag, "isShowMsgView=" + isShowMsgView
                + "  isCanShowMsg=" + isCanShowMsg
                + "  isProcessing=" + isProcessing);
        if (!isShowMsgView && isCanShowMsg && !isProcessing) {
            isProcessing = true;
            handler.post(this::showNextMessage);
        } else {
            AppMethodBeat.o(114652);
            return;
        }

        AppMethodBeat.o(114652);
    }

    /**
     * Looks only at the first entry in the map's iteration order. If that message is unread (State
     * 2), it is shown, marked State 3, persisted off the main thread and removed in finally, even
     * if the listener throws. The ranking message is shown only when the map is empty and
     * showRanking is true; its show time is then saved and the slot cleared. Nothing here
     * schedules another message; that waits for onMsgViewHidden, putMsg or startShowing.
     */
    private void showNextMessage() {
        AppMethodBeat.i(114684);
        // Cleared first so that a later tryShowNext can post again.
        isProcessing = false;
        Long key = null;
        if (listener != null) {
            try {
                Iterator<Map.Entry<Long, Message>> iterator = messages.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<Long, Message> entry = iterator.next();
                    Message message = entry.getValue();
                    if (message.State == 2) { // 展示未读状态的消息
                        key = entry.getKey();
                        listener.onMessageShown(message);
                        message.State = 3;
                        ThreadPools.getIoPool().submit(() -> markMessageShown(message));
                    }
                } else {
                    if (rankingMessage != null && showRanking) {
                        listener.onMessageShown(rankingMessage);
                        QDConfig.getInstance().SetSetting("SettingShowedFightRankMsgTime",
                                String.valueOf(System.currentTimeMillis())
                        );
                        rankingMessage = null;
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            } finally {
                if (key != null) {
                    messages.remove(key);
                }
            }
        }
        AppMethodBeat.o(114684);
    }

    private void markMessageShown(Message message) {
        AppMethodBeat.i(114690);
        MessageRecordDao2.updateStateByMsgId(message.Userid, message.MessageId, message.State);
        Logger.e(logTag, "消息已显示=" + message.MessageId);
        AppMethodBeat.o(114690);
    }

    /**
     * Iterates over a copy so entries can be removed from messages during the loop, and drops
     * every entry whose State is not 2. If more than five remain, keys are sorted ascending and
     * the lowest MessageIds are removed until five are left; ids 1 to 8, for example, lose 1, 2
     * and 3.
     */
    private void trimCache() {
        AppMethodBeat.i(114669);
        HashMap<Long, Message> tmp = new HashMap<>();
        tmp.putAll(messages);

        // 排除掉已显示消息
        for (Map.Entry<Long, Message> entry : tmp.entrySet()) {
            Message msg = entry.getValue();
            if (msg.State != 2) {
                messages.remove(entry.getKey());
                Logger.e(logTag, "删除已读消息=" + msg.MessageId);
            }
        }

        if (messages.size() <= 5) {
            AppMethodBeat.o(114669);
            return;
        }

        // 移除超量消息
        Object[] keys = messages.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            messages.remove(keys[i]);
            if (messages.size() <= 5) {
                AppMethodBeat.o(114669);
                return;
            }
        }
        AppMethodBeat.o(114669);
    }

    public interface MessageShowListener {

        void onMessageShown(Message message);
    }
}
