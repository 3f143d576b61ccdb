/*
 * Processes one server message response. handlePushResult checks the result code and stores the
 * server time plus an encrypted device-id string in settings. handleMessageList then converts the
 * JSON text for the "tw" language when needed, saves senders and messages, and broadcasts them.
 * For pushed messages it either hands them on, shows a notification, or queues a book-update
 * notice. A single background thread at a time drains that queue, updating each book's last
 * chapter; after a 10-second delay only the latest notice is shown. The per-call isPushing flag
 * decides whether push-only steps run and whether the pull time is saved.
 */
package com.jaltelio.QDReader.component.push;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.msg.MsgServiceComponents;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import app.security.util.CryptoUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.notify.MessageNotification;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.jaltelio.QDReader.database.dao.MessageSenderDao;
import com.jaltelio.QDReader.repository.entity.BookItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgProcess {

    /**
     * Source of a batch of messages; handlePushResult treats every value except PULL as a push,
     * and reportImpression logs only XING_GE and WEB_SOCKET.
     */
    public enum MessageFromType implements Serializable {

        DEFAULT(0), // 默认
        XING_GE(1), WEB_SOCKET(2), PULL(3);

        private int mMessagePushType;

        MessageFromType(int type) {
            mMessagePushType = type;
        }

        private int value() {
            return mMessagePushType;
        }
    }

    /**
     * Book-update message parsed into book and chapter ids, the ct time and the cn name from its
     * action URL, kept with the message itself.
     */
    private class BookNotice {
        Message message;
        long bookId;
        long chapterId;
        long time;
        String chapterName;
    }

    public interface OnMessageChangeListener {
        void onMessageChanged();
    }

    private static MsgProcess instance;
    private MsgServiceComponents components;
    private ChineseConverter chineseConverter;
    /**
     * Queue shared by enqueueBookNotice and BookNoticeThread; it is also the lock for
     * noticeThreadRunning, which is only read or written inside it, so at most one drain thread
     * runs.
     */
    private Vector<BookNotice> bookNotices = new Vector<BookNotice>();
    private boolean noticeThreadRunning;
    /**
     * Bound to the Looper of the thread that first calls getInstance; delayedShowTask runs on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the newest book notice waiting to be shown; each new notice replaces it before
     * the delay is restarted.
     */
    private Message pendingMessage;
    /**
     * Written by handlePushResult on each call and read during handleMessageList, so all calls
     * share one value.
     */
    private boolean isPushing = false;

    private Runnable delayedShowTask = new Runnable() {
        @Override
        public void run() {
            components.onNewMessage(pendingMessage);
        }
    };

    private OnMessageChangeListener listener;

    private MsgProcess(MsgServiceComponents componentService) {
        this.components = componentService;
    }

    /**
     * Lazy singleton: the argument is used only on the first call, and later calls get the first
     * instance with its original components.
     */
    public static MsgProcess getInstance(MsgServiceComponents componentService) {
        if (instance == null)
            instance = new MsgProcess(componentService);
        return instance;
    }

    // 书籍推送
    private void enqueueBookNotice(Message message) {
        Uri uri = Uri.parse(message.ActionUrl);
        // Continues only when AUPForHide.process returns 2 for the URL; any other result drops the
        // message.
        if (AUPForHide.process(components, uri) != 2)
            return;
        try {
            // The path must hold the book id, then the chapter id. A missing segment, a missing ct
            // or a non-numeric value throws, is logged, and the notice is dropped.
            List<String> paths = uri.getPathSegments();
            BookNotice notice = new BookNotice();
            notice.bookId = Long.parseLong(paths.get(0));
            notice.chapterId = Long.parseLong(paths.get(1));
            notice.time = Long.parseLong(uri.getQueryParameter("ct"));
            notice.chapterName = uri.getQueryParameter("cn");
            notice.message = message;
            message.mShowNoticeType = 0;
            // Adding the notice and testing the flag under one lock means a draining thread either
            // takes this notice or has already cleared the flag, so a new thread is started.
            synchronized (bookNotices) {
                bookNotices.add(notice);
                if (!noticeThreadRunning) {
                    noticeThreadRunning = true;
                    new BookNoticeThread().start();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Takes notices in arrival order and processes each outside the lock, so enqueueing is not
     * blocked; it clears the flag under the lock and exits once the queue is empty.
     */
    private class BookNoticeThread extends Thread {
        @Override
        public void run() {
            for (; ; ) {
                BookNotice bookNotice;
                synchronized (bookNotices) {
                    if (bookNotices.isEmpty()) {
                        noticeThreadRunning = false;
                        return;
                    }
                    bookNotice = bookNotices.remove(0);
                }
                processBookNotice(bookNotice);
            }
        }
    }

    /**
     * Always marks the message state 3 and saves it, then stops unless the book exists, is
     * available and the notice time is newer. With LastChapterTime 1000, a notice time of 1000 is
     * ignored but 1001 proceeds.
     */
    private void processBookNotice(BookNotice notice) {
        Message message = notice.message;
        message.State = 3;
        MessageRecordDao2.updateByMsgId(message, message.MessageId);
        if (null != listener) {
            listener.onMessageChanged();
        }
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(notice.bookId);
        if (bookItem == null) {
            Logger.d("bookNotice", "book is null.");
            return;
        }

        if (!QDBookManager.getInstance().isBookAvailable(notice.bookId)) {
            Logger.d("bookNotice", "Status:" + bookItem.Status);
            return;
        }

        if (bookItem.LastChapterTime >= notice.time) {
            Logger.d("bookNotice", "book time:chapter time small.");
            return;
        }

        // A failure here is only logged; the display step below still runs.
        try {
            QDBookManager.getInstance().updateLastChapter(notice.bookId, notice.chapterId, notice.chapterName, notice.time);
            QDBookDownloadManager.getInstance().refreshChapters(notice.bookId);
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Books with Status -4 or -3 get the chapter update but are not shown.
        if ((bookItem.Status != -4) && (bookItem.Status != -3)) {
            // Cancelling before reposting means notices arriving within 10 seconds of each other
            // lead to one onNewMessage call, for the last one.
            handler.removeCallbacks(delayedShowTask);
            pendingMessage = notice.message;
            pendingMessage.mBookItem = bookItem;
            pendingMessage.targetChapterId = notice.chapterId;

            handler.postDelayed(delayedShowTask, 10000);
        }

    }

    /**
     * Synchronized so batches do not interleave. It returns false only on JSONException; other
     * exceptions reach the caller.
     */
    @SuppressLint("WrongConstant")
    private synchronized boolean handleMessageList(JSONObject rootResult, MessageFromType messageFromType) {
        try {
            JSONObject result = rootResult;
            // For "tw" the whole JSON text goes through the converter and is parsed again. In any other
            // language the converter and its cache are dropped.
            if ("tw".equals(DensityUtil.getLanguage())) {
                if (chineseConverter == null)
                    chineseConverter = new ChineseConverter(components);
                String jsonString = chineseConverter.convert(result.toString());
                result = new JSONObject(jsonString);
            } else {
                if (chineseConverter != null) {
                    chineseConverter.cache.clear();
                    chineseConverter = null;
                }
            }
            // Senders from UserList are saved before MsgList is read.
            JSONArray array = result.optJSONArray("UserList");
            processUserList(array);
            // Preferences file keyed by user id that stores the newest pulled message time;
            // msgTime starts from it, or from 0.
            SharedPreferences sharedPreferences = ApplicationContext.getInstance().getSharedPreferences(
                    "MessageLoadTimeTemp", 32768);
            long msgLogId = -1;
            long msgTime = sharedPreferences.getLong(String.valueOf(QDUserManager.getInstance().getUserId()), 0);
            if ((array = result.optJSONArray("MsgList")) != null) {
                Message message;
                long id;
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    message = new Message(array.getJSONObject(i), QDUserManager.getInstance().getUserId());
                    message.setFromType(messageFromType);
                    reportImpression(message, messageFromType);
                    // Broadcast when saveAndUpdateSender returns anything but -1; on -1, only when
                    // Position has bit 8 set.
                    if (MessageRecordDao2.saveAndUpdateSender(message) != -1)
                        broadcastNewMessage(message);
                    else if ((message.Position & 8) == 8)
                        broadcastNewMessage(message);
                    
                    // With state 2 during a push, bit 2 goes to dispatchPushMessage and bit 4
                    // shows a system notification if notifications are enabled. A message with
                    // both bits gets both.
                    if ((message.Position & 2) == 2) {
                        if (isPushing && message.State == 2) {
                            dispatchPushMessage(message);
                        }
                    }
                    if ((message.Position & 4) == 4 && isPushing
                            && message.State == 2 && PushNotifyHelper.isNotificationEnabled(ApplicationContext.getInstance())) {
                        new MessageNotification(ApplicationContext.getInstance(), message).showNotification();
                    }

                    // Tracks the highest MessageId, skipping FormatType 9999; ids 5, 9, 7 give 9.
                    // If none qualify it stays -1 and nothing is saved.
                    if (message.FormatType != 9999 && (id = message.MessageId) > msgLogId) {
                        msgLogId = id;
                    }
                    
                    // 格式为 9999 且带有 ActionText 的消息上报
                    if(message.FormatType == 9999&&!TextUtils.isEmpty(message.ActionText)){
                    	ReportManager.report("qd_O16",true, new ReportParam(20161022,message.ActionUrl));
                    }
                    
                    // 只记录拉取的消息
                    if (!isPushing && (id = message.Time) > msgTime) {
                        msgTime = id;
                    }
                }
            }
            if (msgLogId != -1) {
                QDConfig.getInstance().SetSetting("MsgLogId_" + QDUserManager.getInstance().getUserId() + "", "" + msgLogId);
            }
            // 只记录拉取的消息
            if (!isPushing) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(String.valueOf(QDUserManager.getInstance().getUserId()), msgTime);
                editor.apply();
            }
            // Sent once per batch, even when MsgList is absent.
            broadcastUpdate();
            return true;
        } catch (JSONException e) {
            Logger.exception(e);
        }
        return false;
    }

    /**
     * Logs an impression with the matching PushNotificationType code; PULL and DEFAULT log
     * nothing.
     */
    private void reportImpression(Message message, MessageFromType messageFromType) {
        switch (messageFromType) {
        case XING_GE: {
            PushStatistics.log("tuisong", "impression", PushNotificationType.XING_GE.value(), String.valueOf(message.MessageId), String.valueOf(message.TypeId),
                    String.valueOf(message.Position));
        }
            break;
        case WEB_SOCKET: {
            PushStatistics.log("tuisong", "impression", PushNotificationType.WEB_SOCKET.value(), String.valueOf(message.MessageId), String.valueOf(message.TypeId),
                    String.valueOf(message.Position));
        }
        default:
            break;
        }
    }

    /**
     * Skips the sender whose id equals the current user. An error in one entry stops the rest of
     * the list, but message handling continues.
     */
    private void processUserList(JSONArray array) {
        if (array != null) {
            try {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    MsgSender sender = new MsgSender(array.getJSONObject(i));
                    sender.userId = QDUserManager.getInstance().getUserId();
                    if (sender.userId != sender.senderId)
                        MessageSenderDao.save(sender);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    private void broadcastNewMessage(Message message) {
        Intent intent = new Intent("com.jaltelio.QDReader.message.NEW");
        intent.putExtra("data", message);
        components.sendBroadcast(intent);
    }

    private void broadcastUpdate() {
        Intent intent = new Intent("com.jaltelio.QDReader.message.NEW_UPDATE");
        components.sendBroadcast(intent);
    }

    /**
     * One TypeId value goes to the book-notice queue; every other type is passed straight to
     * components and the listener is told.
     */
    private void dispatchPushMessage(Message msg) {
        if ((msg.Position & 2) != 2)
            return;
        if (msg.TypeId == 17179869185L) {
            enqueueBookNotice(msg);
        } else {
            components.onNewMessage(msg);
            if (null != listener) {
                listener.onMessageChanged();
            }
        }
    }

    /**
     * Joins the key and uid with a comma and encrypts the result; if encryption throws it returns
     * "", which is then stored as SettingClientTime.
     */
    private String signMessageKey(String sessionKey, long uid) {
        try {
            return CryptoUtil.encrypt(sessionKey + "," + uid, "YOUR_16_CHAR_KEY");
        } catch (Exception e) {
            Logger.exception(e);
        }
        return "";
    }

    /**
     * Each public mutator calls its DAO first, then notifies the listener when one is present.
     */
    public void updateMessageState(long id, int state) {
        MessageRecordDao2.updateStateByType(id, state);
        if (null != listener) {
            listener.onMessageChanged();
        }
    }

    public void deleteMessages(long typeId, long senderId) {
        MessageSenderDao.deleteConversation(senderId, typeId);
        if (null != listener) {
            listener.onMessageChanged();
        }
    }

    /**
     * Marks the sender's messages read through the DAO and notifies the listener before returning
     * the list.
     */
    public ArrayList<Message> loadMessages(Long typeId, long senderId, long id) {
        ArrayList<Message> msgList = MessageRecordDao2.markReadFromSender(typeId, senderId, id);
        if (null != listener) {
            listener.onMessageChanged();
        }
        return msgList;
    }

    public boolean handlePushResult(JSONObject rootResult, MessageFromType messageFromType) {
        Logger.d("MSG_Progress:", "is pushing messages");
        // Set before any check from the source type; only PULL counts as not pushing.
        isPushing = messageFromType != MessageFromType.PULL;
        // Returns false without touching settings when push is disabled, the root is null, or
        // Result is not 0; a missing Result reads as -1.
        if (QDAppConfigHelper.isPushDisabled())
            return false;
        if (rootResult == null)
            return false;
        if (rootResult.optInt("Result", -1) != 0)
            return false;
        String serverTime = rootResult.optString("CurrTime");
        // optString gives "" for a missing key, so a response without CurrTime skips saving both
        // times.
        if (serverTime != null && serverTime.length() > 0) {
            QDConfig.getInstance().SetSetting("SettingServerTime", serverTime);
            String sessionKey = DeviceProfile.getInstance().getDeviceId();
            String keyValue = signMessageKey(sessionKey, 0);
            QDConfig.getInstance().SetSetting("SettingClientTime", "" + keyValue);
        }
        return handleMessageList(rootResult, messageFromType);
    }

    @SuppressLint("WrongConstant")
    public void release() {

    }
}
