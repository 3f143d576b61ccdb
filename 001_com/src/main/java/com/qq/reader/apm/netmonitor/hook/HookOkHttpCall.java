/*
 * Replaces calls to Call.execute and Call.enqueue so that calls passing
 * NetWorkTracker.shouldTracking get a NetWorkCallIssue from startNetWorkTracking, and tracking is
 * finished once the call completes. Synchronous calls finish in a finally block. Asynchronous
 * calls finish through a HookOKHttpCallback wrapped around the caller's callback, and untracked
 * calls go straight to OkHttp unchanged.
 */
package com.qq.reader.apm.netmonitor.hook;

import com.qq.reader.annotation.ReplaceMethod;
import com.qq.reader.annotation.ReplaceParameter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HookOkHttpCall {
  public static final String TAG = "YAPM.HookOkHttpCall";

  @ReplaceMethod(target = "okhttp3.Call")
  @ReplaceParameter("okhttp3.Call")
  public static Response execute(Call $this) throws IOException {
    AppMethodBeat.i(53004);
    MatrixLog.i(TAG, "call.execute(),call is:" + $this.hashCode());
    NetWorkCallIssue netWorkCallIssue = null;
    boolean shouldTracking = NetWorkTracker.shouldTracking($this);
    if (shouldTracking) {
      netWorkCallIssue = NetWorkTracker.startNetWorkTracking($this);
    }
    // Stays null if execute throws, so the finally block reports a failed call with a null
    // response.
    Response response = null;
    try {
      response = $this.execute();
      return response;
    } catch (IOException e) {
      MatrixLog.e(TAG, "call %1s,Exception:%2s", $this.hashCode(), e.toString());
      // Rethrows the same exception, so callers see exactly the failure they would without the
      // hook.
      throw e;
    } finally {
      // Runs on both success and failure, and only when a tracking issue was actually created.
      if (shouldTracking && netWorkCallIssue != null) {
        NetWorkTracker.finishNetWorkTracking($this, response, netWorkCallIssue);
      }
      AppMethodBeat.o(53004);
    }
  }

  @ReplaceMethod(target = "okhttp3.Call")
  @ReplaceParameter({"okhttp3.Call", "okhttp3.Callback"})
  public static void enqueue(Call $this, Callback responseCallback) {
    AppMethodBeat.i(53013);
    MatrixLog.i(TAG, "call.enqueue(),call is:" + $this.hashCode());
    if (NetWorkTracker.shouldTracking($this)) {
      NetWorkCallIssue netWorkCallIssue = NetWorkTracker.startNetWorkTracking($this);
      // The original callback is wrapped rather than replaced, so the caller's code still runs
      // after tracking finishes.
      $this.enqueue(new HookOKHttpCallback(responseCallback, netWorkCallIssue));
    } else {
      $this.enqueue(responseCallback);
    }
    AppMethodBeat.o(53013);
  }

}
