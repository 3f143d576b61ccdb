/*
 * Keeps a message WebSocket open as an Android service. It reconnects after failures with growing
 * delays and pings the socket from a repeating alarm. Lifecycle callbacks, alarms and public calls
 * become integer work codes 0 to 3, queued in pendingWork for one WorkRunnable thread that is
 * started on the first enqueue. reconnectScheduled, guarded by reconnectLock, stops a second
 * reopen alarm from being set while one is pending. The remaining public methods pass message and
 * advertisement storage calls on to MessageDao, AdDao and PushManager, or to the current socket,
 * for bound clients.
 */
package com.jaltelio.QDReader.components.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.jaltelio.QDReader.components.api.WebSocketUrls;
import com.jaltelio.QDReader.components.entity.Advertisement;
import com.jaltelio.QDReader.components.entity.Message;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.components.sqlite.AdDao;
import com.jaltelio.QDReader.components.sqlite.MessageDao;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Subclasses supply the PendingIntent that each alarm action fires, and handle each incoming
 * Message.
 */
public abstract class MsgServiceComponents extends Service {
	protected abstract PendingIntent createPendingIntent(String action);

	private MessageSender messageSender;
	private AlarmManager alarmManager;
	ConnectivityManager connectivityManager;
	MsgSocketClient webSocket;

	NetworkInfoState networkState;
	/**
	 * Delay in milliseconds before the next reopen alarm. A value of 0 means the next
	 * scheduleReconnect picks a fresh random delay instead of growing the last one.
	 */
	long reconnectDelay = 0;
	private boolean running = false;
	/**
	 * Set once when the worker thread is started. Nothing in this class clears it, so later work
	 * relies on that thread still draining pendingWork.
	 */
	boolean workerStarted = false;
	Vector<Integer> pendingWork = new Vector<Integer>();
	WakeLock wakeLock;
	String sessionKey = null;
	private Random random;
	/**
	 * True while a reopen alarm is set. setAlarm sets it, and cancelAlarm or an arriving
	 * ACTION_REOPEN_CONNECTION clears it.
	 */
	private Boolean reconnectScheduled = false;
	private final Object reconnectLock = new Object();
	private PushManager pushManager;

	int pushType;
	int pushFlag;

	public MsgServiceComponents() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		messageSender = new MessageSender(this);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MsgSocket");
		ApplicationContext.setApplicationContext(getApplication());
		QDLog.message("msg service onCreate");
		running = true;
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Below API level 18 the service runs in the foreground with an empty Notification.
		if (Build.VERSION.SDK_INT < 18) {
			startForeground(63538, new Notification());
		}
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		networkState = new NetworkInfoState(connectivityManager.getActiveNetworkInfo());

		random = new Random();
		pushManager = PushManager.getInstance(this);
		// Queues the first open (code 1) before the receiver is registered, so the connection
		// attempt does not wait for a broadcast.
		start2();
		try {
			IntentFilter broadcastFilter = new IntentFilter();
			broadcastFilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
			broadcastFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			broadcastFilter.addAction("com.jaltelio.QDReader.service.ACTION_SEND_POSITION");
			registerReceiver(actionReceiver, broadcastFilter);
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	public void sendMessage(int action) {
		messageSender.send(action);
	}

	/**
	 * Adds the code to the queue. Only the first call starts a thread, because workerStarted is
	 * never reset here.
	 */
	private void enqueueWork(int action) {
		QDLog.message("doWork:" + action);
		pendingWork.add(action);
		if (!workerStarted) {
			QDLog.message("doWork:begin thread:" + action);
			workerStarted = true;
			new Thread(new WorkRunnable(this)).start();
		}
	}

	/**
	 * Does nothing when offline or when the current socket is already open. With no URL, or when
	 * connectAndWait fails, it schedules a backed-off reopen. On success it resets the backoff,
	 * arms the watchdog and registers sessionKey when one is set.
	 */
	final void openSocket() throws InterruptedException {
		QDLog.message("socketControl.take():handleOpen");
		HashMap<String, String> headers = new HashMap<String, String>();
		String qdInfo = AppConfig.getInstance().getQDInfo();
		String cookie = NetworkManager.getInstance().getCookie();
		if (networkState.isConnected()) {
			if (webSocket != null && webSocket.isOpen()) {
				QDLog.message("socketControl.take():mWebSocket.isOpen()");
				return;
			}

			webSocket = null;
			String socketUrl = WebSocketUrls.getUrl();
			QDLog.message("socketControl.take(): uri:" + socketUrl);
			if (socketUrl == null) {
				scheduleReconnect();
			} else {
				webSocket = new MsgSocketClient(URI.create(socketUrl), this);
				// Cookie and QDInfo headers are sent only when they are non-null and non-empty.
				if (cookie != null && cookie.length() > 0) {
					headers.put("Cookie", cookie);
				}

				if (qdInfo != null && qdInfo.length() > 0) {
					headers.put("QDInfo", qdInfo);
				}
				webSocket.setHeaders(headers);
				QDLog.message("connectBlocking");
				if (webSocket.connectAndWait()) {
					reconnectDelay = 0;
					scheduleWatchdog();
					if (sessionKey != null) {
						webSocket.register(sessionKey, pushType, pushFlag);
					}
				} else {
					scheduleReconnect();
				}
			}
		}
	}

	/**
	 * Tears down a socket only when it exists, is not closed and is open. It cancels the watchdog
	 * first so the alarm does not ping a dropped socket.
	 */
	final void closeSocket() {
		QDLog.message("socketControl.take():handleClose");
		if (webSocket == null) {
			QDLog.message("socketControl.take():mWebSocket == null");
		} else if (webSocket.isClosed()) {
			QDLog.message("socketControl.take():mWebSocket.isClosed()");
		} else if (!webSocket.isOpen()) {
			QDLog.message("socketControl.take():!mWebSocket.isOpen()");
		} else {
			cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
			webSocket.active = false;
			webSocket.release();
			webSocket.disconnect();
			webSocket = null;
		}
	}

	/**
	 * Clears the backoff first, so a reconnect from here starts again at 10 to 20 seconds. After
	 * 1260000 ms (21 minutes) without activity, or with no socket, it reconnects; otherwise it
	 * pings.
	 */
	final void checkWatchdog() {
		reconnectDelay = 0;
		if (webSocket != null) {
			long currentTime = System.currentTimeMillis();
			long last2 = currentTime - webSocket.lastActiveTime;
			QDLog.message("ACTION_WATCHING_DOG:currentTime:" + currentTime + "  period:" + last2);
			if (last2 >= 1260000L) {
				scheduleReconnect();
			} else {
				webSocket.ping();
			}
		} else {
			scheduleReconnect();
		}
	}

	/**
	 * Uses the same 21-minute staleness rule as checkWatchdog, but does not ping and keeps the
	 * current backoff.
	 */
	final void checkConnectionAge() {
		if (webSocket != null) {
			long currentTime = System.currentTimeMillis();
			long last2 = currentTime - webSocket.lastActiveTime;
			QDLog.message("Other:currentTime:" + currentTime + "  period:" + last2);
			if (last2 >= 1260000L) {
				scheduleReconnect();
			}
		} else {
			scheduleReconnect();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onCreate registered, then queues a close and cancels the
		// watchdog through stopConnection.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
		QDLog.message("msg service onDestroy");
		running = false;
		stopConnection();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// Asks the system to restart the service with the last intent if it is killed.
		return Service.START_REDELIVER_INTENT;
	}

	private void enqueueWatchdog() {
		enqueueWork(2);
	}

	private void enqueueCheck() {
		enqueueWork(3);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		QDLog.message("onStart");
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		QDLog.message("onStart:" + action);
		if ("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG".equals(action)) {
			enqueueWatchdog();
		} else if ("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION".equals(action)) {
			// The reopen alarm has fired, so the flag is cleared to let scheduleReconnect set a
			// new one if this attempt fails.
			synchronized (reconnectLock) {
				reconnectScheduled = false;
			}
			restartConnection();
		} else if ("com.jaltelio.QDReader.message.ACTION_XG_ACTION".equals(action)) {
			String value = intent.getStringExtra("action");
			handleXgAction(value);
		} else {
			// Any other action, including an intent with no action, queues code 3.
			enqueueCheck();
		}
	}

	private void handleXgAction(String value) {
		try {
			JSONObject msg = new JSONObject(value);
			PushManager.getInstance(this).handleAction(msg, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void restartConnection() {
		// Empties the queue and cancels any reopen alarm. closeConnection clears the queue again
		// and adds 0, then 1 is added, so the queue ends as close followed by open.
		pendingWork.clear();
		cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
		closeConnection();
		openConnection();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return new ServiceBinder(this);
	}

	public abstract void handleMessage(Message msg);

	/**
	 * 在启动Service时执行的动作
	 */
	private void start2() {
		openConnection();
	}

	private void stopConnection() {
		closeConnection();
		cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
	}

	/**
	 * 打开消息长连接
	 */
	private void openConnection() {
		QDLog.message("MsgService:openConnection");
		enqueueWork(1);
	}

	/**
	 * 停止消息长连接
	 */
	final void closeConnection() {
		QDLog.message("MsgService:closeConnection");
		pendingWork.clear();
		enqueueWork(0);
	}

	/**
	 * 重新建立消息长连接
	 */
	public void scheduleReconnect() {
		// Example: the first call while connected gives a delay in 10000 to 20000 ms, say 14000.
		// Later calls give 44000, then 74000, and so on, capped at 600000. When offline, the delay
		// is reset and no alarm is set.
		synchronized (reconnectLock) {
			QDLog.message("reopenConnection:" + reconnectScheduled);
			if (reconnectScheduled) {
				return;
			}
			if (!networkState.isConnected()) {
				reconnectDelay = 0;
			} else {
				if (reconnectDelay == 0) {
					reconnectDelay = randomBackoffDelay();
				} else {
					reconnectDelay += 30000L;
					if (reconnectDelay > 600000L)
						reconnectDelay = 600000L;
				}
				// Cancelling the reopen alarm also clears reconnectScheduled, so the setAlarm
				// below is not blocked. The watchdog is cancelled so it cannot trigger a second
				// reconnect.
				cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
				cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
				if (running && networkState.isConnected()) {
					// Passes 0 as the repeat period, with the alarm set to go off once
					// reconnectDelay has passed.
					setAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION", System.currentTimeMillis() + reconnectDelay, 0);
				}
			}
		}
	}
	
	private long randomBackoffDelay() {
		// Returns a value from 10000 inclusive to 20000 exclusive.
		return 10000 + (long) (random.nextDouble() * 10000);
	}

	/**
	 * 设置消息长连接守护
	 */
	private void scheduleWatchdog() {
		// Cancelling the reopen alarm also clears reconnectScheduled. The watchdog then fires
		// 240000 ms (4 minutes) from now and every 4 minutes after that.
		cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
		cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
		setAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG", System.currentTimeMillis() + 240000L,
				240000L);
	}

	/**
	 * 设置Alarm
	 * 
	 * @param action
	 *            跳转服务
	 * @param startTime
	 *            开始时间
	 * @param period
	 *            间隔时间
	 */
	private void setAlarm(String action, long startTime, long period) {
		QDLog.message("initAlarmCommon:action:" + action + "  delay:" + (startTime - System.currentTimeMillis())
				+ "   repeat:" + period + "  " + reconnectScheduled);
		// For the reopen action only, checks and sets the flag under the lock so two alarms cannot
		// be set at once.
		if ("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION".equals(action)) {
			synchronized (reconnectLock) {
				if (reconnectScheduled) {
					return;
				}
				reconnectScheduled = true;
			}
		}
		PendingIntent pendingIntent = createPendingIntent(action);
		// When the subclass returns null no alarm is set, but a reopen flag set above stays true.
		if (pendingIntent != null) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, period, pendingIntent);
		}
	}

	/**
	 * 取消Alarm
	 * 
	 * @param action
	 *            跳转服务
	 */
	public void cancelAlarm(String action) {
		QDLog.message("cancelAlarmCommon:action:" + action + "  " + reconnectScheduled);
		synchronized (reconnectLock) {
			// Only the reopen action clears the flag. Cancelling the watchdog leaves it unchanged.
			if (reconnectScheduled) {
				if ("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION".equals(action)) {
					reconnectScheduled = false;
				}
			}
		}
		// Builds a service PendingIntent for this class carrying the given action, with request
		// code 0, and asks AlarmManager to cancel it.
		Intent intent = new Intent(MsgServiceComponents.this, MsgServiceComponents.class);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getService(MsgServiceComponents.this, 0, intent, 0);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Created along with the service and registered in onCreate for login, connectivity and
	 * send-position broadcasts.
	 */
	private final BroadcastReceiver actionReceiver = new ActionReceiver(this);

	public long insertMessage(Message msg) {
		return MessageDao.insert(msg);
	}

	public void updateMessage(Message msg) {
		MessageDao.update(msg);
	}

	public ArrayList<Message> queryMessagesPage(long chatId, long messageId, long timestamp, int limit) {
		return MessageDao.query(chatId, messageId, timestamp, limit);
	}

	public ArrayList<com.jaltelio.QDReader.components.entity.Message> queryMessages(Long chatId, long messageId, long timestamp) {
		return pushManager.queryMessages(chatId, messageId, timestamp);
	}

	public ArrayList<Advertisement> queryAds(long position) {
		return AdDao.queryList(position);
	}

	public Advertisement queryAd(long start, long end) {
		return AdDao.query(start, end);
	}

	public void deleteAd(long start, long end) {
		AdDao.delete(start, end);
	}

	public void deleteAds(long position) {
		AdDao.delete(position);
	}

	public void markMessages(long ChatId, long messageId) {
		pushManager.markMessages(ChatId, messageId);
	}

	/**
	 * With no socket the message is posted straight to the handler with msgType as what.
	 */
	public void dispatchMessage(Handler handler, int msgType, Message msg) {
		if (webSocket != null)
			webSocket.dispatchMessage(handler, msgType, msg);
		else {
			android.os.Message msg2 = android.os.Message.obtain();
			msg2.what = msgType;
			msg2.obj = msg;
			handler.sendMessage(msg2);
		}
	}

	public void sendDiscussReply(MessageDiscuss msg) {
		QDLog.message("service sendDiscussReplay:" + msg);
		messageSender.sendDiscuss(msg);
	}

	public boolean canSend(int type) {
		// Reports false whenever there is no socket.
		return webSocket != null ? webSocket.canSend(type) : false;
	}

}
