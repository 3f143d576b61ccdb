/*
 * Wraps the caller's OkHttp Callback so that an asynchronous call's tracking is finished before
 * the caller's own onFailure or onResponse runs. A failure finishes tracking with a null response,
 * and a response finishes it with that response. Either original callback may be null and is then
 * skipped.
 */
package com.qq.reader.apm.netmonitor.hook;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HookOKHttpCallback implements Callback {
  private static final String TAG = "YAPM.HookOKHttpCallback";

  private Callback mOriginCallback;
  private NetWorkCallIssue mNetWorkIssue;

  public HookOKHttpCallback(Callback mOriginCallback, NetWorkCallIssue mNetWorkIssue) {
    this.mOriginCallback = mOriginCallback;
    this.mNetWorkIssue = mNetWorkIssue;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    AppMethodBeat.i(52983);
    MatrixLog
        .e(TAG, "onFailure, call %1s,Exception:%2s", call.hashCode(), e == null ? "" : e.toString());
    if (mNetWorkIssue != null) {
      // Tracking ends before the original callback, so its timings leave out however long the
      // caller spends handling the result.
      NetWorkTracker.finishNetWorkTracking(call, null, mNetWorkIssue);
    }
    if (mOriginCallback != null) {
      mOriginCallback.onFailure(call, e);
    }
    AppMethodBeat.o(52983);
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    AppMethodBeat.i(52986);
    // Tracking is finished before onResponse hands on the response, so the NetWorkTracker call
    // sees the response before the caller reads or closes its body.
    if (mNetWorkIssue != null) {
      NetWorkTracker.finishNetWorkTracking(call, response, mNetWorkIssue);
    }
    if (mOriginCallback != null) {
      mOriginCallback.onResponse(call, response);
    }
    AppMethodBeat.o(52986);
  }
}
