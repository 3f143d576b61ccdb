/*
 * Holds the NetWorkCallIssue for each tracked OkHttp call in one process-wide instance, and passes
 * finished issues to registered NetworkListener objects. Hooks store an issue with putNetWorkIssue
 * and look it up by call while the call runs. removeNetWorkIssue drops the entry and notifies
 * every listener registered at that moment. Entries are keyed by Call.hashCode, so every lookup
 * must use the same Call object that was stored. The issue map is a synchronized map, and the
 * listener set is guarded by locking on the set itself.
 */
package com.qq.reader.apm.netmonitor.hook;

import com.qq.reader.apm.netmonitor.listeners.NetworkListener;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Call;

public class HookCallPool {
  private static final String TAG = "YAPM.HookCallPool";
  /**
   * Built eagerly in the static block, so the static helpers never see null.
   */
  private static final HookCallPool hookCallPool;
  private final HashSet<NetworkListener> listeners;
  /**
   * Key is the call's hashCode, not the Call, so the map holds no reference to the Call itself.
   */
  private final Map<Integer, NetWorkCallIssue> netWorkIssueCache;

  static {
    AppMethodBeat.i(52877);
    hookCallPool = new HookCallPool();
    AppMethodBeat.o(52877);
  }

  private HookCallPool() {
    AppMethodBeat.i(52833);
    listeners = new HashSet<NetworkListener>();
    // Synchronized because event hooks, interceptors and callbacks reach it from OkHttp worker
    // threads as well as the caller's thread; 256 is only the starting capacity.
    netWorkIssueCache = Collections.synchronizedMap(new HashMap<Integer, NetWorkCallIssue>(256));
    AppMethodBeat.o(52833);
  }


  public static void putNetWorkIssue(Call call, NetWorkCallIssue netWorkIssue) {
    AppMethodBeat.i(52836);
    hookCallPool.put(call, netWorkIssue);
    AppMethodBeat.o(52836);
  }


  public static void removeNetWorkIssue(Call call) {
    AppMethodBeat.i(52839);
    hookCallPool.remove(call);
    AppMethodBeat.o(52839);
  }


  public static NetWorkCallIssue getNetWorkIssue(Call call) {
    AppMethodBeat.i(52841);
    NetWorkCallIssue netWorkIssue = hookCallPool.get(call);
    AppMethodBeat.o(52841);
    return netWorkIssue;
  }

  private void put(Call call, NetWorkCallIssue netWorkIssue) {
    AppMethodBeat.i(52846);
    // A second put for the same call replaces the earlier issue without notifying anyone.
    netWorkIssueCache.put(call.hashCode(), netWorkIssue);
    MatrixLog.d(TAG,
        "call %1s %2s added,current count:%3s",
        call.hashCode(), call.request().url(), netWorkIssueCache.size()
    );
    AppMethodBeat.o(52846);
  }

  private NetWorkCallIssue get(Call call) {
    AppMethodBeat.i(52861);
    NetWorkCallIssue netWorkCallIssue = netWorkIssueCache.get(call.hashCode());
    AppMethodBeat.o(52861);
    return netWorkCallIssue;
  }


  private void remove(Call call) {
    AppMethodBeat.i(52853);
    // Only a removal that finds an entry notifies listeners, so removing the same call twice
    // reports it once.
    NetWorkCallIssue netWorkCallIssue = netWorkIssueCache.remove(call.hashCode());
    if (netWorkCallIssue != null) {
      MatrixLog.d(TAG, "call %1s %2s finished,current count:%3s.",
          call.hashCode(), call.request().url(), netWorkIssueCache.size());
      notifyListeners(netWorkCallIssue);
    }
    else {
      MatrixLog.d(TAG, "call %s netWorkCallIssue is null!", call.hashCode());
    }
    AppMethodBeat.o(52853);
  }

  private void notifyListeners(NetWorkCallIssue netWorkCallIssue) {
    AppMethodBeat.i(52856);
    HashSet<NetworkListener> snapshot;
    synchronized (listeners) {
      // Copying under the lock lets onFinished run outside it, so a listener may register or
      // unregister during notification without blocking or disturbing the loop.
      snapshot = new HashSet<NetworkListener>(listeners);
    }
    for (NetworkListener l : snapshot) {
      l.onFinished(netWorkCallIssue);
    }
    AppMethodBeat.o(52856);
  }


  public static void register(NetworkListener networkListener) {
    AppMethodBeat.i(52865);
    MatrixLog.i(TAG, "register networkListener");
    hookCallPool.addListener(networkListener);
    AppMethodBeat.o(52865);
  }

  public static void unregister(NetworkListener networkListener) {
    AppMethodBeat.i(52867);
    MatrixLog.i(TAG, "unregister networkListener");
    hookCallPool.removeListener(networkListener);
    AppMethodBeat.o(52867);
  }

  /**
   * The set ignores duplicates, so registering the same listener twice still gives one onFinished
   * per call.
   */
  public void addListener(NetworkListener networkListener) {
    AppMethodBeat.i(52870);
    synchronized (listeners) {
      listeners.add(networkListener);
      MatrixLog.i(TAG, "listeners.size():%d",listeners.size());
    }
    AppMethodBeat.o(52870);
  }

  public void removeListener(NetworkListener networkListener) {
    AppMethodBeat.i(52875);
    synchronized (listeners) {
      listeners.remove(networkListener);
    }
    AppMethodBeat.o(52875);
  }

}
