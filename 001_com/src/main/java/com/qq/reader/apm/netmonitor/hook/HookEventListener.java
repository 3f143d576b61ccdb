/*
 * Stands in for OkHttp's EventListener and turns its per-call lifecycle events into timestamps on
 * the call's NetWorkCallIssue. Each event looks the call up in HookCallPool. Only calls that
 * already have an entry there get DNS, TCP connect, request-header, request-body or response-size
 * data, and every other event or untracked call is only logged. Times come from System.nanoTime,
 * so they mean something only as differences between events of the same call. When OkHttp reuses a
 * pooled connection it skips the DNS and connect events, so those times stay unset for such calls.
 */
package com.qq.reader.apm.netmonitor.hook;

import androidx.annotation.Nullable;

import com.qq.reader.annotation.ReplaceClazz;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ReplaceClazz target makes this the listener used in place of the base okhttp3.EventListener.
 */
@ReplaceClazz(target = "okhttp3.EventListener")
public class HookEventListener extends EventListener {
  private static final String TAG = "YAPM.HookEventListener";

  @Override
  public void callStart(Call call) {
    AppMethodBeat.i(52897);
    super.callStart(call);
    MatrixLog.d(TAG, "call %1s %2s callStart", call.hashCode(), call.request().url());
    AppMethodBeat.o(52897);
  }

  @Override
  public void callEnd(Call call) {
    AppMethodBeat.i(52969);
    super.callEnd(call);
    MatrixLog.d(TAG, "call %1s %2s callEnd", call.hashCode(), call.request().url());
    AppMethodBeat.o(52969);
  }

  @Override
  public void callFailed(Call call, IOException ioe) {
    AppMethodBeat.i(52972);
    MatrixLog.d(TAG, "call %1s %2s callFailed", call.hashCode(), call.request().url());
    AppMethodBeat.o(52972);
  }

  @Override
  public void dnsStart(Call call, String domainName) {
    AppMethodBeat.i(52902);
    super.dnsStart(call, domainName);
    // The lookup is repeated in each timed event rather than cached, because one listener instance
    // may serve many calls at once.
    NetWorkCallIssue netWorkIssue = HookCallPool.getNetWorkIssue(call);
    if (netWorkIssue != null) {
      // Taken only after a tracked entry is found, so untracked calls pay only for the lookup.
      long dnsStartTime = System.nanoTime();
      netWorkIssue.setDnsStartTime(dnsStartTime);
      MatrixLog.d(TAG, "call %1s %2s dnsStart", call.hashCode(), call.request().url());
    }
    AppMethodBeat.o(52902);
  }

  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    AppMethodBeat.i(52905);
    super.dnsEnd(call, domainName, inetAddressList);
    NetWorkCallIssue netWorkIssue = HookCallPool.getNetWorkIssue(call);
    if (netWorkIssue != null) {
      long dnsEndTime = System.nanoTime();
      // Subtracting dnsStart's value from this gives the resolution time in nanoseconds, e.g.
      // 3000000 − 1000000 = 2000000 ns, i.e. 2 ms.
      netWorkIssue.setDnsEndTime(dnsEndTime);
      MatrixLog.d(TAG, "call %1s %2s dnsEnd", call.hashCode(), call.request().url());
    }
    AppMethodBeat.o(52905);
  }

  @Override
  public void secureConnectStart(Call call) {
    AppMethodBeat.i(52911);
    super.secureConnectStart(call);
    MatrixLog.d(TAG, "call %1s %2s secureConnectStart", call.hashCode(), call.request().url());
    AppMethodBeat.o(52911);
  }

  @Override
  public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
    AppMethodBeat.i(52913);
    super.secureConnectEnd(call, handshake);
    MatrixLog.d(TAG, "call %1s %2s secureConnectEnd", call.hashCode(), call.request().url());
    AppMethodBeat.o(52913);
  }

  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    AppMethodBeat.i(52909);
    super.connectStart(call, inetSocketAddress, proxy);
    NetWorkCallIssue netWorkIssue = HookCallPool.getNetWorkIssue(call);
    if (netWorkIssue != null) {
      long connectStartTime = System.nanoTime();
      // OkHttp may try several routes, firing connectStart once per attempt, so each attempt
      // passes a fresh time to the setter.
      netWorkIssue.setTcpConnectStartTime(connectStartTime);

      MatrixLog.d(TAG, "call %1s %2s connectStart", call.hashCode(), call.request().url());
    }
    AppMethodBeat.o(52909);
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
    AppMethodBeat.i(52918);
    super.connectEnd(call, inetSocketAddress, proxy, protocol);
    NetWorkCallIssue netWorkIssue = HookCallPool.getNetWorkIssue(call);
    if (netWorkIssue != null) {

      long connectEndTime = System.nanoTime();
      // Not reached for a failed attempt, which goes to connectFailed and records no time.
      netWorkIssue.setTcpConnectEndTime(connectEndTime);

      MatrixLog.d(TAG, "call %1s %2s connectEnd", call.hashCode(), call.request().url());
    }
    AppMethodBeat.o(52918);
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
    AppMethodBeat.i(52924);
    super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    MatrixLog.d(TAG, "call %1s %2s connectFailed", call.hashCode(), call.request().url());
    AppMethodBeat.o(52924);
  }

  @Override
  public void connectionAcquired(Call call, Connection connection) {
    AppMethodBeat.i(52930);
    super.connectionAcquired(call, connection);
    MatrixLog.d(TAG, "call %1s %2s connectionAcquired", call.hashCode(), call.request().url());
    AppMethodBeat.o(52930);
  }

  @Override
  public void connectionReleased(Call call, Connection connection) {
    AppMethodBeat.i(52932);
    super.connectionReleased(call, connection);
    MatrixLog.d(TAG, "call %1s %2s connectionReleased", call.hashCode(), call.request().url());
    AppMethodBeat.o(52932);
  }

  @Override
  public void requestHeadersStart(Call call) {
    AppMethodBeat.i(52938);
    super.requestHeadersStart(call);
    MatrixLog.d(TAG, "call %1s %2s requestHeadersStart", call.hashCode(), call.request().url());
    AppMethodBeat.o(52938);
  }


  @Override
  public void requestHeadersEnd(Call call, Request request) {
    AppMethodBeat.i(52944);
    super.requestHeadersEnd(call, request);
    MatrixLog.d(TAG, "call %1s %2s requestHeadersEnd", call.hashCode(), call.request().url());
    // This runs after the header write, so the recorded time marks the end of the headers, not
    // their start.
    NetWorkCallIssue netWorkIssue = HookCallPool.getNetWorkIssue(call);
    if (netWorkIssue != null) {
      long requestHeaderEndTime = System.nanoTime();
      netWorkIssue.setmRequestHeaderEndTime(requestHeaderEndTime);
      MatrixLog.d(TAG, "call %1s %2s requestHeadersEnd:%3s", call.hashCode(),call.request().url(),requestHeaderEndTime);
    }
    AppMethodBeat.o(52944);
  }


  @Override
  public void requestBodyStart(Call call) {
    AppMethodBeat.i(52948);
    super.requestBodyStart(call);
    MatrixLog.d(TAG, "call %1s %2s requestBodyStart", call.hashCode(), call.request().url());
    AppMethodBeat.o(52948);
  }

  @Override
  public void requestBodyEnd(Call call, long byteCount) {
    AppMethodBeat.i(52952);
    super.requestBodyEnd(call, byteCount);
    MatrixLog.d(TAG, "call %1s %2s requestBodyEnd", call.hashCode(), call.request().url());
    NetWorkCallIssue netWorkIssue = HookCallPool.getNetWorkIssue(call);
    if (netWorkIssue != null) {
      // OkHttp fires this only for requests that have a body, so for a GET the setter is never
      // called.
      long requestBodyEndTime = System.nanoTime();
      netWorkIssue.setmRequestBodyEndTime(requestBodyEndTime);

      MatrixLog.d(TAG, "call %1s %2s requestBodyEndTime:%3s", call.hashCode(),call.request().url(),requestBodyEndTime);
    }
    AppMethodBeat.o(52952);
  }

  @Override
  public void responseHeadersStart(Call call) {
    AppMethodBeat.i(52957);
    super.responseHeadersStart(call);

    MatrixLog.d(TAG, "call %1s %2s responseHeadersStart", call.hashCode(), call.request().url());
    AppMethodBeat.o(52957);
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    AppMethodBeat.i(52960);
    super.responseHeadersEnd(call, response);
    MatrixLog.d(TAG, "call %1s %2s responseHeadersEnd", call.hashCode(), call.request().url());
    AppMethodBeat.o(52960);
  }

  @Override
  public void responseBodyStart(Call call) {
    AppMethodBeat.i(52965);
    super.responseBodyStart(call);
    MatrixLog.d(TAG, "call %1s %2s responseBodyStart", call.hashCode(), call.request().url());
    AppMethodBeat.o(52965);
  }

  @Override
  public void responseBodyEnd(Call call, long byteCount) {
    AppMethodBeat.i(52967);
    super.responseBodyEnd(call, byteCount);
    NetWorkCallIssue netWorkIssue = HookCallPool.getNetWorkIssue(call);
    if (netWorkIssue != null) {
      // byteCount is the number of bytes of response body the caller actually read, so a body left
      // unread reports less than the server sent.
      netWorkIssue.setResponseBodyLength(byteCount);
      MatrixLog.d(TAG, "call %1s %2s responseBodyEnd,byteCount:%3s", call.hashCode(), call.request().url(),byteCount);
    }
    AppMethodBeat.o(52967);
  }
}
