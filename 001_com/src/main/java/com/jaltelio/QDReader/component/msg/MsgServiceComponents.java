/*
 * Runs the messaging back end as an Android Service that subclasses complete by supplying
 * createPendingIntent and onNewMessage. onCreate builds the socket manager, message processor and
 * response handler and wires them together. Packets from MsgSocketManager reach MsgResponseHandler
 * through pushCallback, and position records reach DiscussMessageSender through
 * msgHandlerCallback. Start intents and the registered broadcasts become onAlarm, onNetworkChanged
 * or sendPosition calls on msgConnection, while payloads with the XG action go to MsgProcess.
 * Clients bind through LocalBinder to call the query, save and send methods, most of which pass
 * straight to the DAOs or MsgProcess.
 */
package com.jaltelio.QDReader.component.msg;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.entity.msg.sokect.OutgoingMessage;
import com.jaltelio.QDReader.component.entity.msg.sokect.MsgPosition;
import com.jaltelio.QDReader.component.push.DiscussMessageSender;
import com.jaltelio.QDReader.component.push.MsgProcess;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.jaltelio.QDReader.database.dao.MessageSenderDao;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class MsgServiceComponents extends Service {
    /**
     * Holds the DiscussMessageSender used by notifyDiscussRead and sendDiscussReply; it is null
     * until onCreate runs.
     */
    private DiscussMessageSender alarmScheduler;
    /**
     * Set in onCreate and nulled in onDestroy; the receiver, isInDiscussArea and
     * sendMessageToHandler check it for null before use.
     */
    public MsgSocketManager msgConnection;
    private MsgProcess msgProcess;

    private MsgResponseHandler msgDispatcher;
    private PacketListener pushCallback;
    private RecordAckListener msgHandlerCallback;
    /**
     * Maps the three actions registered in onCreate onto the socket manager: connectivity change,
     * login complete (which asks for a reopen through onAlarm) and position updates.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(139672);
            String actionForeground = "com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE";
            Logger.d("QDService_MsgService", "onReceive:" + intent.getAction());
            // Broadcasts that arrive after onDestroy has cleared the connection are ignored here.
            if (MsgServiceComponents.this.msgConnection == null) {
                AppMethodBeat.o(139672);
                return;
            }
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                MsgServiceComponents.this.msgConnection.onNetworkChanged();
            } else if (actionForeground.equals(intent.getAction())) {
                MsgServiceComponents.this.msgConnection.onAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION", intent);
            } else if ("com.jaltelio.QDReader.service.ACTION_SEND_POSITION".equals(intent.getAction())) {
                String position = intent.getStringExtra("position");
                // Missing bookid or chapterid extras are passed on as -1.
                MsgServiceComponents.this.msgConnection.sendPosition(position, intent.getLongExtra("bookid", -1), intent.getLongExtra("chapterid", -1));
            }
            AppMethodBeat.o(139672);
        }
    };
    /**
     * Returned from onBind so that a client in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public MsgServiceComponents getService() {
            return MsgServiceComponents.this;
        }
    }

    protected abstract PendingIntent createPendingIntent(String action);

    public abstract void onNewMessage(Message message);

    /**
     * The action string must itself be a JSON object. The payload is added to it under
     * yw_push_message, and the result is handled as an XING_GE push. A null or malformed action
     * throws inside the try and is only printed.
     */
    private void forwardXgPush(String action, String toJson) {
        try {
            JSONObject json = new JSONObject(action);
            json.put("yw_push_message", toJson);
            MsgProcess.getInstance(this).handlePushResult(json, MsgProcess.MessageFromType.XING_GE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A packet that arrives while msgDispatcher is still null is ignored; in onCreate the
     * dispatcher is assigned only after start2 has run.
     */
    private void dispatchMsg(OutgoingMessage packet) {
        if (this.msgDispatcher != null) {
            Logger.d("QDService_MsgService", "service receive msg");
            this.msgDispatcher.handlePacket(packet);
        }
    }

    /**
     * Only the record's book id is used, and it is forwarded as a discuss read notice.
     */
    private void onPushArrived(MsgPosition record) {
        notifyDiscussRead(record.mQDbookid);
    }

    public void updateMsgStatus(long id, int status) {
        this.msgProcess.updateMessageState(id, status);
    }

    public void removeMsg(long sender, long msgId) {
        this.msgProcess.deleteMessages(sender, msgId);
    }

    /**
     * The query methods below read the database through the DAOs and do not touch the socket.
     */
    public ArrayList<Message> queryMessages(int tableType, long sender, long startId, int count, boolean includeNewerThanTarget) {
        return MessageRecordDao2.queryByTypeAndTime(tableType, sender, startId, count, includeNewerThanTarget);
    }

    public ArrayList<Message> queryMessagesByRange(long sender, long targetId, long start_time, int limit) {
        return MessageRecordDao2.queryBySender(sender, targetId, start_time, limit);
    }

    /**
     * Unlike the other queries, this one goes through MsgProcess rather than a DAO.
     */
    public ArrayList<Message> queryMessagesSince(long userId, long sender, long fromMsgId) {
        return this.msgProcess.loadMessages(userId, sender, fromMsgId);
    }

    public ArrayList<MsgSender> queryMsgSenders(long tableType) {
        return MessageSenderDao.getSenders(tableType, 0, false);
    }

    public ArrayList<Message> queryMessageList(long sender, long targetId, int limit, boolean isReadFlag) {
        return MessageRecordDao2.queryByUserAndTime(sender, targetId, limit, isReadFlag);
    }

    public int queryMsgCount(long sender, int tableType, boolean isOther) {
        return MessageRecordDao2.countByTypeAndState(sender, tableType, isOther);
    }

    /**
     * True only when the last reported position is for this book and its class name is
     * DiscussAreaActivity. With no connection or no position yet, it returns false.
     */
    public boolean isInDiscussArea(long bookId) {
        if (!(this.msgConnection == null || this.msgConnection.lastRecord == null || this.msgConnection.lastRecord.mQDbookid != bookId)) {
            String discussPage = "DiscussAreaActivity";
            if (discussPage.equals(this.msgConnection.lastRecord.mClassName)) {
                Logger.d("QDService_MsgService", "isInDiscussArea:true");
                return true;
            }
        }
        return false;
    }

    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public void onCreate() {
        super.onCreate();
        Logger.d("QDService_MsgService", "msg service onCreate");
        ApplicationContext.setApplicationContext(getApplication());
        this.alarmScheduler = new DiscussMessageSender(this);
        this.pushCallback = packet -> dispatchMsg(packet);
        this.msgHandlerCallback = record -> onPushArrived(record);
        // Both callbacks exist before the socket manager is built, so they can be handed to it
        // before start2 runs.
        this.msgConnection = new MsgSocketManager(this, this.pushCallback, this.msgHandlerCallback);
        this.msgConnection.start2();
        this.msgProcess = MsgProcess.getInstance(this);
        this.msgDispatcher = new MsgResponseHandler(this.msgProcess, this.msgConnection);
        try {
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
            localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            localIntentFilter.addAction("com.jaltelio.QDReader.service.ACTION_SEND_POSITION");
            // From Android 13 on, the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this.connectionReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.connectionReceiver, localIntentFilter);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void onDestroy() {
        try {
            // Wrapped in try because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(this.connectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.msgConnection != null) {
            this.msgConnection.stop();
            // Cleared so that later broadcasts and calls see null and skip the connection.
            this.msgConnection = null;
        }
        super.onDestroy();
        Logger.d("QDService_MsgService", "msg service onDestroy");
    }

    /**
     * Blank actions are ignored. Every non-XG action goes to msgConnection.onAlarm, the same path
     * the login-complete broadcast uses with its reopen action.
     */
    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            Logger.d("QDService_MsgService", "onStart:" + action);
            if (!StringUtils2.isBlank(action)) {
                String xgAction = "com.jaltelio.QDReader.message.ACTION_XG_ACTION";
                if (xgAction.equals(action)) {
                    forwardXgPush(intent.getStringExtra("action"), intent.getStringExtra("yw_push_message"));
                } else {
                    this.msgConnection.onAlarm(action, intent);
                }
            }
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates to onStart so that both entry points share one action dispatch.
        onStart(intent, startId);
        // 3 = START_REDELIVER_INTENT
        return 3;
    }

    public void notifyDiscussRead(long bookId) {
        if (this.alarmScheduler != null) {
            this.alarmScheduler.notifyDiscussRead(bookId);
        }
    }

    /**
     * Returns whatever the DAO's saveAndUpdateSender call returns for the message.
     */
    public long queryMessageId(Message msg) {
        return MessageRecordDao2.saveAndUpdateSender(msg);
    }

    public void sendDiscussReply(MessageDiscuss msg) {
        Logger.d("QDService_MsgService", "service sendDiscussReplay:" + msg.message);
        this.alarmScheduler.sendDiscussReply(msg);
    }

    /**
     * With a connection, the reply goes through msgConnection.sendReplay. Without one, an
     * android.os.Message carrying the given what and the Message as obj is posted straight to the
     * handler.
     */
    public void sendMessageToHandler(Handler handler, int what, Message msg) {
        if (this.msgConnection != null) {
            this.msgConnection.sendReplay(handler, what, msg);
            return;
        }
        android.os.Message message = android.os.Message.obtain();
        message.what = what;
        message.obj = msg;
        handler.sendMessage(message);
    }

    public void saveMessage(Message message) {
        MessageRecordDao2.updateById(message);
    }
}
