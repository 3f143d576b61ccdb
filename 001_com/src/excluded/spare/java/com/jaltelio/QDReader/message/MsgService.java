/*
 * Background service that keeps message delivery going in one of two modes. In socket mode it
 * queues open (1) and close (0) requests into connectionEvents; in polling mode MsgPoolManager
 * polls and serves as the data source. Every MsgDataSource call is forwarded to whichever
 * dataSource is current. Recovery runs through AlarmManager: alarms re-deliver intents to onStart,
 * where the watchdog action either reopens or refreshes, and the reopen action queues an open. The
 * static accessors give package helpers access to private state, and onDestroy stops everything
 * and starts the service again.
 */
package com.jaltelio.QDReader.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.jaltelio.QDReader.core.Logger;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Random;

public class MsgService extends Service
  implements MsgDataSource
{
  /**
   * Current target of all forwarded data calls. onCreate sets it to poolManager, polling mode
   * resets it to poolManager, and setDataSource can replace it.
   */
  private MsgDataSource dataSource;
  private AlarmManager alarmManager;
  private ConnectivityManager connectivityManager;
  private MsgPoolManager poolManager;
  private Random random;
  private final BroadcastReceiver receiver = new MsgReceiver(this);
  private NetworkState networkState;
  private ConnectionWatchdog watchdog;
  private BaseApplication app;
  private boolean running = false;
  private boolean socketMode = true;
  /**
   * Zero means the next reopen picks a fresh random delay instead of backing off.
   */
  private long reconnectDelay = 0L;
  private boolean reconnectEnabled = true;
  private Handler handler = new FollowHelper(this);

  /**
   * Open and close requests are queued here in call order: 1 for open, 0 for close.
   */
  private BoundedNodeQueue connectionEvents = new BoundedNodeQueue();

  static void resetReconnectDelay(MsgService service)
  {
    service.reconnectDelay = 0L;
  }

  static boolean isSocketMode(MsgService service)
  {
    return service.socketMode;
  }

  static MsgPoolManager getPoolManager(MsgService service)
  {
    return service.poolManager;
  }

  static ConnectionWatchdog getWatchdog(MsgService service)
  {
    return service.watchdog;
  }

  static void setWatchdog(MsgService service, ConnectionWatchdog watchdog)
  {
    service.watchdog = watchdog;
  }

  static void setDataSource(MsgService service, MsgDataSource dataSource)
  {
    service.dataSource = dataSource;
  }

  static ConnectivityManager getConnectivityManager(MsgService service)
  {
    return service.connectivityManager;
  }

  static NetworkState getNetworkState(MsgService service)
  {
    return service.networkState;
  }

  static BaseApplication getApp(MsgService service)
  {
    return service.app;
  }

  static BoundedNodeQueue getConnectionEvents(MsgService service)
  {
    return service.connectionEvents;
  }

  static void startNotifySyncFor(MsgService service)
  {
    service.startNotifySync();
  }

  static void closeConnectionFor(MsgService service)
  {
    service.closeConnection();
  }

  // Replaces pending reconnect/watchdog alarms with a watchdog check repeating every two minutes.
  static void scheduleWatchdog(MsgService service)
  {
    // An alarm is matched by an intent with the same action and request code 0, so each action
    // names one alarm slot.
    service.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
    service.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
    service.setAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG", System.currentTimeMillis() + 120000L, 120000L);
  }

  static Handler getHandler(MsgService service)
  {
    return service.handler;
  }

  private void applyMode()
  {
    // Socket mode only queues an open and leaves dataSource as it is.
    if (this.socketMode)
    {
      openConnection();
      return;
    }
    this.poolManager.startPolling();
    this.dataSource = this.poolManager;
  }

  public final void cancelAlarm(String action)
  {
    if (this != null)
    {
      Logger.log("cancelAlarmCommon:action:" + action);
      Intent intent = new Intent(this, MsgService.class);
      intent.setAction(action);
      PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
      this.alarmManager.cancel(pendingIntent);
    }
  }

  private void closeConnection()
  {
    Logger.log("MsgService:closeConnection");
    this.connectionEvents.add(Integer.valueOf(0));
  }

  private void setAlarm(String action, long triggerAt, long interval)
  {
    if (this != null)
    {
      Logger.log("initAlarmCommon:action:" + action + "  delay:" + (System.currentTimeMillis() - triggerAt) + "   repeat:" + interval);
      Intent intent = new Intent(this, MsgService.class);
      intent.setAction(action);
      PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
      // Type 1 is AlarmManager.RTC: wall-clock time, matching the System.currentTimeMillis()
      // values callers pass, and it does not wake the device.
      this.alarmManager.setRepeating(1, triggerAt, interval, pendingIntent);
    }
  }

  private void startNotifySync()
  {
    new Thread(new NotifySyncRunnable(this)).start();
  }

  private void stopAll()
  {
    // Queues a close, removes both alarms, and stops polling if the pool manager exists.
    closeConnection();
    cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
    cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
    if (this.poolManager != null)
      this.poolManager.stopPolling();
  }

  @Override
  public final void clearSender(long senderId)
  {
    this.dataSource.clearSender(senderId);
  }

  @Override
  public final void deleteMessage(long msgId, long userId)
  {
    this.dataSource.deleteMessage(msgId, userId);
  }

  @Override
  public final ArrayList getMessagesAfter(Long senderId, long userId, long msgId)
  {
    return this.dataSource.getMessagesAfter(senderId, userId, msgId);
  }

  @Override
  public final ArrayList getMessagesBefore(long senderId, long userId, long msgId, int count)
  {
    return this.dataSource.getMessagesBefore(senderId, userId, msgId, count);
  }

  @Override
  public final ArrayList getSenders(long userId)
  {
    return this.dataSource.getSenders(userId);
  }

  @Override
  public final long insertMessage(Message2 message)
  {
    return this.dataSource.insertMessage(message);
  }

  @Override
  public final void notifyMessage(BaseActivity activity, Handler handler, int what, Message2 message)
  {
    this.dataSource.notifyMessage(activity, handler, what, message);
  }

  public final void openConnection()
  {
    Logger.log("MsgService:openConnection");
    this.connectionEvents.add(Integer.valueOf(1));
  }

  public final void reopenConnection()
  {
    Logger.log("reopenConnection");
    // While offline, only the delay is reset and no alarm is set, so the next attempt once back
    // online starts at 10-20 s again.
    if (!this.networkState.isConnected())
    {
      this.reconnectDelay = 0L;
    }
    else
    {
      // First retry after a random 10-20 s, then back off by two minutes up to ten minutes.
      if (this.reconnectDelay == 0L)
      {
        // Example of the sequence: 15 s, then 135 s, 255 s, 375 s, 495 s, then 600 s for every
        // later retry.
        this.reconnectDelay = (10000L + (long)(this.random.nextDouble() * 10000.0D));
      }
      else
      {
        this.reconnectDelay += 120000L;
        if (this.reconnectDelay > 600000L)
          this.reconnectDelay = 600000L;
      }
      cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
      cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
      // The reopen alarm fires once and is set only while the service is running, reconnects are
      // enabled and the network is still up. Both alarms were cancelled just above, so a pending
      // watchdog alarm is replaced by this one.
      if ((this.reconnectEnabled) && (this.running) && (this.networkState.isConnected()))
        setAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION", System.currentTimeMillis() + this.reconnectDelay, 0L);
    }
  }

  @Override
  public final void saveSender(MsgSender sender)
  {
    this.dataSource.saveSender(sender);
  }

  @Override
  public final void updateMessage(Message2 message)
  {
    this.dataSource.updateMessage(message);
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return new MsgBinder(this);
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    Logger.log("msg service onCreate");
    // Assumes the application class is BaseApplication; any other class makes this cast throw.
    this.app = ((BaseApplication)getApplicationContext());
    this.running = true;
    this.alarmManager = ((AlarmManager)getSystemService("alarm"));
    this.connectivityManager = ((ConnectivityManager)getSystemService("connectivity"));
    // A snapshot taken at creation. CONNECTIVITY_CHANGE is among the broadcasts the receiver is
    // registered for below.
    this.networkState = new NetworkState(this.connectivityManager.getActiveNetworkInfo());
    this.random = new Random();
    this.poolManager = new MsgPoolManager(this);
    // Set before applyMode so forwarded calls have a target even in socket mode.
    this.dataSource = this.poolManager;
    applyMode();
    startNotifySync();
    new Thread(new InitRunnable(this)).start();
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.SCREEN_ON");
    filter.addAction("android.intent.action.SCREEN_OFF");
    filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    registerReceiver(this.receiver, filter);
  }

  @Override
  public void onDestroy()
  {
    unregisterReceiver(this.receiver);
    super.onDestroy();
    Logger.log("msg service onDestroy");
    // running becomes false before stopAll, so reopenConnection can no longer schedule a reopen
    // alarm.
    this.running = false;
    stopAll();
    // Starts the service again right after it is destroyed.
    startService(new Intent(this, MsgService.class));
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    // A null intent is ignored.
    if (intent != null)
    {
      String action = intent.getAction();
      Logger.log("onStart:" + action);
      if ("com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_SOCKET".equals(action))
      {
        // Switching to the mode already active does nothing. Otherwise the old mode is fully
        // stopped before the new one starts.
        if (!this.socketMode)
        {
          stopAll();
          this.socketMode = true;
          applyMode();
        }
      }
      else if ("com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_LOOP".equals(action))
      {
        if (this.socketMode)
        {
          stopAll();
          this.socketMode = false;
          applyMode();
        }
      }
      else if ("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG".equals(action))
      {
        // Cleared so a reopen triggered here starts with a fresh 10-20 s delay.
        this.reconnectDelay = 0L;
        if (this.watchdog != null)
        {
          long now = System.currentTimeMillis();
          long period = now - this.watchdog.lastTime;
          Logger.log("ACTION_WATCHING_DOG:currentTime:" + now + "  period:" + period);
          // 1260000 ms is 21 minutes. Example: lastTime 22 minutes ago leads to a reopen, while 5
          // minutes ago only refreshes the watchdog.
          if (period >= 1260000L)
            reopenConnection();
          else
            this.watchdog.refresh();
        }
        else
        {
          // With no watchdog set yet, the service treats the connection as lost and reopens.
          reopenConnection();
        }
      }
      else if ("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION".equals(action))
      {
        // The reopen alarm only queues an open request; it schedules nothing further here.
        openConnection();
      }
    }
  }
}
