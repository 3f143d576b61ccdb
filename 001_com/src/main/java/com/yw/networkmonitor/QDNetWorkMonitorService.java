/*
 * Android service that repeats a NetworkMonitor probe round every 15 seconds on the main looper.
 * It restarts that cycle at once when the connectivity broadcast receiver reports a change, and
 * each round cancels the previous round's futures first. Its callback only logs errors and
 * replaces the monitor's single callback, so these rounds do not update status. startProbes does
 * nothing until init has given the monitor URLs.
 */
package com.yw.networkmonitor;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.yw.networkmonitor.l.MonitorTask;
import com.yw.networkmonitor.receiver.NetworkStateChangeReceiver;

import java.util.ArrayList;

public class QDNetWorkMonitorService extends Service implements NetworkStateChangeReceiver.NetworkChangeListener{

    /**
     * Rounds are started on the main thread; startProbes there only submits work to the pool.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NetworkMonitor monitor;
    private long intervalMillis=1000*15;
    private NetworkStateChangeReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY; // 让系统在内存不足被杀后重启服务
    }

    /**
     * Posts a runnable that runs a round and then reposts itself. Only removeCallbacksAndMessages
     * stops the chain, and each extra call without it adds another chain.
     */
    private void scheduleChecks() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startMonitoring();
                handler.postDelayed(this, intervalMillis); // 每隔一段时间检查一次
            }
        });
    }

    private void startMonitoring() {
        // Cancels the futures of the round started last time before the singleton is reused.
        stopMonitoring();
        monitor = NetworkMonitor.getInstance();
        monitor.setCallback(new NetworkMonitor.ResultCallback() {
            @Override
            public void onResults(ArrayList<MonitorTask> results) {

            }

            @Override
            public void onError(int errorCode) {
                Log.e("NetWorkMonitorService","onError"+errorCode);
            }
        });
        monitor.startProbes();
    }

    private void stopMonitoring() {
        // Only drops this reference; the singleton and its state persist.
        if(monitor!=null) {
            monitor.cancelAll();
            monitor = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        scheduleChecks();
        //监听网络切换 快速检测
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkStateChangeReceiver(this);
        receiver.setNetworkChangeListener(this);
        registerReceiver(receiver, filter);
    }


    @Override
    public void onDestroy() {
        stopMonitoring();
        if(receiver!=null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Removes the pending repost so that no round starts after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    @Override
    public void onNetWorkStateChange(String newState) {
        // Clears the current chain first, so rescheduling leaves a single chain that begins with
        // an immediate round.
        handler.removeCallbacksAndMessages(null);
        scheduleChecks();
    }
}
