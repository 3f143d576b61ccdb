/*
 * Keeps one OkHttp web socket open to the message server and rebuilds it when it fails, goes
 * silent or the network changes. Public calls and alarms become integer tasks in a queue, drained
 * in order by at most one worker thread, which takes a partial wake lock for up to 10 seconds.
 * Reconnect back-off and a 10-minute watchdog run on named alarms through AlarmScheduler, and
 * onAlarm maps them back to tasks. Received text goes through onReceive, which acknowledges
 * stamped records and passes typed packets to the PacketListener. Position records waiting for
 * their stamp are checked on the main looper, and any left unanswered for more than 30 seconds
 * force a reopen.
 */
package com.jaltelio.QDReader.component.msg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.api.CommonApi2;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.sokect.OutgoingMessage;
import com.jaltelio.QDReader.component.entity.msg.sokect.MsgRequest;
import com.jaltelio.QDReader.component.entity.msg.sokect.MsgPosition;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONObject;

@SuppressLint("InvalidWakeLockTag")
public class MsgSocketManager {

    private Random random;
    private NetworkState networkState;
    private ConnectivityManager connectivityManager;
    private MsgWebSocketListener socket;
    private String url;
    private PowerManager.WakeLock wakeLock;
    private AlarmScheduler alarmScheduler;
    /**
     * Set on every received message, even one that fails to parse, and by resetState. The watchdog
     * and handleOther reopen once 21 minutes (1,260,000 ms) have passed since this time.
     */
    public long lastReceiveTime;

    /**
     * Replies sent by sendReplay that are waiting for a type 7 result; MsgResponseHandler removes
     * them by stamp.
     */
    public Vector<MsgRequest> pendingSends = new Vector<>();
    /**
     * The last record whose stamp the server echoed back; sendPing reads its class name and book
     * id.
     */
    public MsgPosition lastRecord;

    /**
     * Zero means the next scheduled reopen picks a random 10 to 20 s delay. Later reopens add 30 s
     * each, up to 10 minutes. It is reset by a successful open, a ping, a network change, or
     * finding the network unavailable.
     */
    private long reconnectDelay = 0L;
    private final MsgServiceComponents context;
    private final PacketListener packetListener;
    private final RecordAckListener ackListener;

    public MsgSocketManager(MsgServiceComponents context, PacketListener packetListener, RecordAckListener ackListener) {
        this.context = context;
        this.packetListener = packetListener;
        this.ackListener = ackListener;
        init();
    }

    /**
     * Set by start2 and cleared by stop; while false, scheduleReopen sets no alarm.
     */
    private boolean running = false;

    /**
     * TASK_CLOSE is also the fallback: the worker sends any code it does not recognise to
     * handleClose.
     */
    private final static int TASK_CLOSE = 0;
    private final static int TASK_OPEN = 1;
    private final static int TASK_REOPEN = 2;
    private final static int TASK_PING = 3;
    private final static int TASK_OTHER = 4;

    /**
     * Both fields are guarded by the taskQueue monitor, so a new thread starts only when no worker
     * is draining the queue.
     */
    private Vector<Integer> taskQueue = new Vector<>();
    private boolean workerRunning = false;

    /**
     * The worker clears workerRunning under the same lock in which it finds the queue empty. A
     * task added at the same moment is therefore either taken by that loop or starts a fresh
     * thread, and tasks never run in parallel.
     */
    private void enqueueTask(int task) {
        Logger.e("QDMSG", "doWork -> " + taskName(task));
        synchronized (taskQueue) {
            taskQueue.add(task);

            if (workerRunning) {
                return;
            }

            workerRunning = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // acquire with a timeout releases the lock by itself after 10 s, so a long
                    // task is not covered to its end; stop also releases it if it is held.
                    wakeLock.acquire(10000);
                } catch (Exception e) {
                    Logger.exception(e);;
                }

                while (true) {
                    try {
                        int task;
                        synchronized (taskQueue) {
                            if (taskQueue.size() == 0) {
                                workerRunning = false;
                                break;
                            }
                            task = taskQueue.remove(0);
                        }
                        Logger.e("QDMSG", "take -> " + taskName(task));

                        if (task == TASK_OPEN) {
                            handleOpen();
                        } else if (task == TASK_REOPEN) {
                            scheduleReopen();
                        } else if (task == TASK_PING) {
                            handlePing();
                        } else if (task == TASK_OTHER) {
                            handleOther();
                        } else {
                            handleClose();
                        }

                        Logger.e("QDMSG", "take -> " + taskName(task) + " end");
                    } catch (Exception e) {
                        // A failing task drops the socket and schedules a delayed reopen, and the
                        // loop goes on to the next queued task.
                        Logger.exception(e);
                        socket = null;
                        scheduleReopen();
                    }
                }
            }
        }).start();
    }

    public void openConnection() {
        Logger.d("QDMSG", "openConnection");
        enqueueTask(TASK_OPEN);
    }

    private Boolean reopenScheduled = false;
    private final Object reopenLock = new Object();

    /**
     * Clearing first keeps stale opens or pings from running ahead of the reopen. TASK_REOPEN only
     * arms the back-off alarm, and the real close and open come later from realReopen.
     */
    public void reopenConnection() {
        Logger.d("QDMSG", "reopenConnection");
        taskQueue.clear();
        enqueueTask(TASK_REOPEN);
    }

    /**
     * The queue is cleared so that no queued open can run after the close.
     */
    public void closeConnection() {
        Logger.d("QDMSG", "closeConnection");
        taskQueue.clear();
        enqueueTask(TASK_CLOSE);
    }

    public void start2() {
        Logger.d("QDMSG", "start");
        openConnection();
        running = true;
    }

    /**
     * Both alarms are cancelled and reopenScheduled is cleared, so a later start2 can arm a reopen
     * again.
     */
    public void stop() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        closeConnection();
        running = false;
        alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
        alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
        reopenScheduled = false;
    }

    /**
     * Close and open are queued in that order after clearing, so the worker shuts the old socket
     * before building the new one.
     */
    public void realReopen() {
        Logger.d("QDMSG", "realReopen");

        try {
            taskQueue.clear();
            alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
            closeConnection();
            openConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no socket or sendText throws. True means only that sendText
     * returned without an exception.
     */
    public boolean sendPacket(OutgoingMessage packet) {
        try {
            if (socket == null) return false;

            socket.sendText(packet.toString());
            Logger.d("QDMSG", "send msg -> " + packet.toString());
        } catch (Exception e) {
            Logger.d("QDMSG", "send error");
            return false;
        }

        return true;
    }

    /**
     * The whole method runs under reopenLock, so two failures at once arm only one alarm. Back-off
     * example: the first call with nextDouble 0.42 gives 10000 + 4200 = 14200 ms, then 44200,
     * 74200 and so on, capped at 600000 ms. With no network the delay goes back to zero and
     * nothing is armed, and onNetworkChanged reconnects later.
     */
    private void scheduleReopen() {
        synchronized (reopenLock) {
            Logger.d("QDMSG", "reopenConnection -> " + reopenScheduled);
            if (reopenScheduled) return;

            if (networkState == null) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                }
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                networkState = new NetworkState(info);
            }

            if (!networkState.isAvailable()) {
                reconnectDelay = 0L;
                return;
            }

            if (reconnectDelay == 0) {
                reconnectDelay = randomReconnectDelay();
            } else {
                reconnectDelay += 30000L;
                if (reconnectDelay > 10L * 60 * 1000) {
                    reconnectDelay = 10L * 60 * 1000;
                }
            }

            if (reopenScheduled) reopenScheduled = false;

            if (alarmScheduler == null) {
                alarmScheduler = new AlarmScheduler(context);
                alarmScheduler.setTargetClass(MsgServiceComponents.class);
            }
            alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
            alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
            if (!running || !networkState.isAvailable()) return;

            if (reopenScheduled) return;

            reopenScheduled = true;
            // A single fire at now plus the delay, with interval 0; onAlarm answers it with
            // realReopen.
            alarmScheduler.scheduleRepeatingAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION", System.currentTimeMillis() + reconnectDelay, 0);
        }
    }

    /**
     * Called after each open. It drops any pending reopen and arms the watchdog to fire 10 minutes
     * from now and every 10 minutes after; each firing queues TASK_PING.
     */
    private void openWatchDog() {
        Logger.d("QDMSG", "openWatchingDog");
        if (reopenScheduled) {
            reopenScheduled = false;
        }
        alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
        alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
        alarmScheduler.scheduleRepeatingAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG", System.currentTimeMillis() + 10 * 60 * 1000, 10 * 60 * 1000);
    }

    private long randomReconnectDelay() {
        if (random == null) random = new Random();
        // Result lies in [10000, 20000) ms.
        return 10000 + (long) Math.floor(random.nextDouble() * 10000);
    }

    /**
     * Runs from the constructor, so the wake lock, alarm scheduler and network state exist before
     * any task runs.
     */
    private void init() {
        PowerManager pm = (PowerManager) context.getSystemService("power");
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MsgSocket");

        alarmScheduler = new AlarmScheduler(context);
        alarmScheduler.setTargetClass(MsgServiceComponents.class);

        connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        networkState = new NetworkState(info);

        random = new Random();
    }

    private void handlePing() {
        sendPing();
    }

    /**
     * Runs for alarm actions that are neither the watchdog nor the reopen. A missing socket or 21
     * minutes of silence queues a reopen, which the running worker picks up in the same loop.
     */
    private void handleOther() {
        if (socket != null) {
            long currentTime = System.currentTimeMillis();
            long period = currentTime - lastReceiveTime;
            Logger.d("QDMSG", "handleOther -> currentTime:" + currentTime + "  period:" + period);

            if (period >= 21 * 60 * 1000) {
                reopenConnection();
            }
        } else {
            reopenConnection();
        }
    }

    /**
     * Returns quietly when the network is down or a socket already exists. An empty URL throws,
     * and the worker turns that into scheduleReopen.
     */
    private void handleOpen() throws Exception{
        Logger.d("QDMSG", "handleOpen");
        Map<String,String> headers = new HashMap<>();
        String qid =  DeviceProfile.getInstance().getEncryptedInfo();
        String cookie = CookieHelper.getInstance().getCookies();
        if(!networkState.isAvailable()) return;

        if(socket != null) {
            Logger.d("QDMSG", "handleOpen WebSocket isOpen");
            return;
        }

        socket = null;
        url = CommonApi2.getWebSocketUrl();

        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("can't create socket for null");
        }

        Logger.d("QDMSG", "handleOpen uri -> " + url);
        if (url == null) {
            reopenConnection();
            return;
        }

        // The socket is stored before the handshake finishes, because newWebSocket connects in the
        // background. A second open is therefore refused at once, and the broadcast and back-off
        // reset below happen before the connection is actually up.
        socket = new MsgWebSocketListener(this);

        // OkHttp sends a ping frame every 30 s; a failed socket reaches the failure callback,
        // which queues a reopen.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .pingInterval(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(url)
            .addHeader("QDInfo", qid)
            .addHeader("Cookie", cookie)
            .build();

        WebSocket webSocket = client.newWebSocket(request, socket);
        socket.setWebSocket(webSocket);

        socket.setFailureCallback(new MsgWebSocketListener.FailureCallback() {
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                reopenConnection();
            }
        });

        Intent broadIntent = new Intent();
        broadIntent.setAction("MsgServiceComponents.CONNECT_ACTION");
        context.sendBroadcast(broadIntent);
        reconnectDelay = 0L;

        openWatchDog();
    }

    /**
     * Close code 1000 is a normal closure. Clearing the socket lets the next open build a new one,
     * and only the watchdog is cancelled here, not a pending reopen.
     */
    private void handleClose() throws Exception {
        Logger.d("QDMSG", "handleClose");
        if (socket == null) {
            Logger.d("QDMSG", "handleClose -> isNull");
            return;
        }

        alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
        socket.webSocket.close(1000, "client close websocket");
        socket = null;
    }

    /**
     * Text before the first "{" is dropped; with no "{", substring throws and the message is only
     * logged. handleStamp runs before dispatch, so the ack listener sees a record before the
     * packet listener gets the same message. Messages without "Type" are logged and dropped.
     */
    public void onReceive(String msg) {
        Logger.d("QDMSG", "onReceive msg -> " + msg);
        lastReceiveTime = System.currentTimeMillis();

        try {
            msg = msg.substring(msg.indexOf("{"));
            JSONObject object = new JSONObject(msg);

            handleStamp(object);

            int type = object.optInt("Type", -1);
            if (type != -1) {
                if (packetListener != null) {
                    OutgoingMessage message = new OutgoingMessage(type, object);
                    packetListener.onPacket(message);
                }
            } else {
                Logger.d("QDMSG", "onReceive error type msg");
            }
        } catch (Exception e) {
            Logger.exception(e);;
        }
    }

    /**
     * A null active network is ignored and the stored state is kept. Only a real change cancels
     * both alarms. If the network is available, the socket is rebuilt at once. If not, the socket
     * reference is dropped without a close, so the next open starts fresh.
     */
    public void onNetworkChanged() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if(info != null) {
            NetworkState state = new NetworkState(info);
            if(!networkState.isSame(state)) {
                networkState.update(state);

                alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
                alarmScheduler.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");

                if(networkState.isAvailable()) {
                    Logger.d("QDMSG", "network change available");
                    reconnectDelay = 0;
                    realReopen();
                } else {
                    Logger.d("QDMSG", "network change not available");
                    socket = null;
                    reconnectDelay = 0;
                }
            }
        }
    }

    /**
     * A reopen alarm clears reopenScheduled first so a later failure can arm a new one, then
     * reconnects at once, outside the task queue's back-off.
     */
    public void onAlarm(String action, Intent intent) {
        if ("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG".equals(action)) {
            enqueueTask(TASK_PING);
        } else if ("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION".equals(action)) {
            reopenScheduled = false;
            realReopen();
        } else {
            enqueueTask(TASK_OTHER);
        }
    }

    /**
     * The record is stored under the message's stamp only after the send succeeds. The check that
     * follows reopens the socket if the stamp is not echoed in time.
     */
    public void sendPosition(String pos, long currentUserId, long bookId) {
        Logger.d("QDMSG", "sendPosition");
        OutgoingMessage message = MessageBuilder.makePositionMessage(pos, currentUserId, bookId);

        if (message != null) {
            JSONObject json = message.msgBody;
            long stamp = json.optLong("Stamp");
            if (sendPacket(message)) {
                synchronized (lock) {
                    sentRecords.put(stamp, new MsgPosition(pos, stamp + "", currentUserId));
                }
                Logger.d("sendPosition add stamp -> " + stamp);
                scheduleCheck();
            }
        }
    }

    /**
     * On success the request waits in pendingSends for its type 7 result. On failure the original
     * message goes straight back to mainHandler with what set to why. When the builder returns
     * null, nothing is sent or posted.
     */
    public void sendReplay(Handler mainHandler, int why, Message msg) {
        Logger.d("QDMSG", "sendReplay");
        OutgoingMessage message = MessageBuilder.makeSendReplayMessage(msg);
        if (message != null) {
            if (sendPacket(message)) {
                pendingSends.add(new MsgRequest(4, msg, message.msgBody.optString("Stamp"), mainHandler, why));
            } else {
                android.os.Message message1 = android.os.Message.obtain();
                message1.what = why;
                message1.obj = msg;
                mainHandler.sendMessage(message1);
            }
        }
    }

    /**
     * Sends no frame itself. It reopens when there is no socket or the server has been silent for
     * 21 minutes. Otherwise, if the last acknowledged record came from "DiscussAreaActivity", it
     * stores a record keyed by the current time and schedules the age check.
     */
    public void sendPing() {
        Logger.d("QDMSG", "sendPing");
        reconnectDelay = 0L;

        if (socket != null) {
            long currentTime = System.currentTimeMillis();
            long period = currentTime - lastReceiveTime;

            Logger.d("QDMSG",
                    "ACTION_WATCHING_DOG:currentTime:" + currentTime + " period:" + period);

            if (period >= 21 * 60 * 1000) {
                reopenConnection();
            } else {
                if (lastRecord != null && "DiscussAreaActivity".equals(lastRecord.mClassName)) {
                    long stamp = System.currentTimeMillis();
                    Logger.d("QDMSG", "client sendPing check:" + stamp);
                    synchronized (lock) {
                        sentRecords.put(stamp, new MsgPosition(lastRecord.mClassName, stamp + "", lastRecord.mQDbookid));
                    }
                    pingStamps.add(stamp);
                    scheduleCheck();
                }
            }
        } else {
            reopenConnection();
        }
    }

    /**
     * The pending check is removed outside the lock, and then records and the flag are cleared
     * together, so a check already running finds nothing to reopen for.
     */
    public void resetState() {
        lastReceiveTime = System.currentTimeMillis();
        handler.removeCallbacks(checkTask);
        synchronized (lock) {
            checkScheduled = false;
            sentRecords.clear();
        }
    }

    /**
     * A non-numeric "Stamp" throws while parsing and is only logged. The record is removed under
     * the lock, but the listener is called outside it, so a slow listener does not block senders.
     */
    private void handleStamp(JSONObject json) {
        try {
            if (!json.isNull("Stamp")) {
                String stampStr = json.optString("Stamp");
                long stamp = Long.parseLong(stampStr);
                MsgPosition pr;
                synchronized (lock) {
                    pr = sentRecords.get(stamp);
                    if (pr != null) {
                        sentRecords.remove(stamp);
                    }
                }

                if (pr != null) {
                    lastRecord = pr;

                    Logger.d("QDMSG", "remove stamp:" + stamp + "   " + lastRecord.mClassName);
                    if (ackListener != null) {
                        ackListener.onRecordAcked(lastRecord);
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private ArrayList<Long> pingStamps = new ArrayList<Long>();
    /**
     * Keys are stamps that doCheck compares with System.currentTimeMillis, so they are treated as
     * millisecond times; this map and checkScheduled are guarded by lock.
     */
    private LongSparseArray<MsgPosition> sentRecords = new LongSparseArray<>();

    private final Object lock = new Object();
    private boolean checkScheduled = false;
    /**
     * Bound to the main looper, so doCheck always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            doCheck();
        }
    };

    /**
     * 30秒钟之后开始检测
     */
    private void scheduleCheck() {
        // Only the first call while no check is pending posts the task. A record added 5 s before
        // that check is 5 s old when it runs, survives, and is checked again 30 s later at 35 s.
        synchronized (lock) {
            Logger.d("QDMSG", "postCheck");
            if (!checkScheduled) {
                checkScheduled = true;
                handler.removeCallbacks(checkTask);
                handler.postDelayed(checkTask, 30 * 1000);
            }
        }
    }

    /**
     * Reopens when any record is more than 30 s old, then drops all records. Example: a record at
     * t=0 checked at exactly t=30000 is not older than 30000, so it is kept and the rescheduled
     * check at t=60000 reopens. If records remain after the check, the second block posts another
     * one.
     */
    private void doCheck() {
        synchronized (lock) {
            Logger.d("QDMSG", "doCheck");
            long now = System.currentTimeMillis();

            try {
                for (int i = 0; i < sentRecords.size(); ++i) {
                    if (now - sentRecords.keyAt(i) > 30 * 1000) {
                        Logger.d("QDMSG", "doCheck -> true");
                        reopenConnection();
                        sentRecords.clear();
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);;
            }

            checkScheduled = false;
        }

        synchronized (lock) {
            if (sentRecords.size() > 0) {
                scheduleCheck();
            }
        }
    }

    /**
     * Used only in log lines; TASK_CLOSE falls to the default and logs as an empty name.
     */
    private String taskName(int task) {
        String taskName;
        switch (task) {
            case TASK_OPEN:
                taskName = "open";
                break;
            case TASK_REOPEN:
                taskName = "reopen";
                break;
            case TASK_PING:
                taskName = "ping";
                break;
            case TASK_OTHER:
                taskName = "other";
                break;
            default:
                taskName = "";
                break;
        }
        return taskName;
    }
}
