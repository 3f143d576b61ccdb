/*
 * Fetches synthesized speech for one text segment in two network steps. requestVoice posts a
 * signed JSON request to the TTS server, and the response callback reads an audio URL from the
 * reply, downloads the MP3 bytes with a blocking getBytes call and hands them to the registered
 * listener. init must run before requestVoice, because it builds the request URL, the ywkey/ywguid
 * headers and the signing key. Pending tasks sit in a list guarded by this object's monitor so
 * that cancelAllTtsTasks and release can cancel them, and release also sets a flag that stops
 * later listener callbacks.
 */
package com.qq.reader.wxtts.libinterface.tencentcloudtts.online;

import android.content.Context;
import android.os.SystemClock;

import com.qq.reader.wxtts.libinterface.tencentcloudtts.OnRequestListener;
import com.qq.reader.wxtts.libinterface.tencentcloudtts.TtsVoiceRequest;
import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.log.RdmEvent;
import com.qq.reader.wxtts.request.net.HttpClient;
import com.qq.reader.wxtts.request.net.HttpClientHandler;
import com.qq.reader.wxtts.request.net.NetTask;
import com.qq.reader.wxtts.sdk.InitParams;
import com.qq.reader.wxtts.util.ServerUrl;
import com.qq.reader.wxtts.util.Utils;

import app.ttslog.VoiceLogger;
import app.ttslog.TtsLogReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentCloudTtsVoiceRequest implements TtsVoiceRequest {

  private static final String TAG = "TencentCloudTtsVoiceRequest";
  private OnRequestListener mOnRequestListener;
  private String mRequestUrl;
  private Map<String, String> heads = new HashMap<String, String>();
  /**
   * Holds tasks that have been posted but not yet answered; every update goes through this
   * instance's monitor, including those made from the network callbacks.
   */
  private List<NetTask> mRequestingCalls = new ArrayList<>();
  private InitParams initParams;
  private String hashKey;
  private HttpClientHandler mClientHandler = new HttpClientHandler();

  @Override
  public synchronized void cancelAllTtsTasks() {
    // Runs while holding the monitor, so a callback cannot remove a task while the loop walks the
    // list; all cancelled tasks are then dropped in one clear.
    for (NetTask call : mRequestingCalls) {
      call.cancel();
    }
    mRequestingCalls.clear();
  }

  @Override
  public void init(Context context, InitParams initParams) {
    this.initParams = initParams;
    // Resetting the flag lets an instance that was released be initialized and used again;
    // clearing headers and pending tasks keeps values from an earlier init from lingering.
    released = false;
    heads.clear();
    mRequestingCalls.clear();
    heads.put("ywkey", initParams.getYwKey());
    heads.put("ywguid", initParams.getYwGuid());
    hashKey = initParams.getHashKey();
    // Only appId and areaId go into the stored URL; requestVoice appends a fresh sign and ts for
    // each request.
    mRequestUrl =
        ServerUrl.TTS_REQUEST + "?appId=" + initParams.getAppId() + "&areaId=" + initParams.getAreaId();

  }

  /**
   * Checked by the callbacks so that no success or failure reaches a listener once release has
   * run.
   */
  private boolean released;

  /**
   * 释放
   */
  @Override
  public synchronized void release() {
    released = true;
    // The listener is cleared before tasks are cancelled, so a response that races with
    // cancellation finds null and returns without reporting.
    mOnRequestListener = null;
    cancelAllTtsTasks();
  }

  /**
   * 请求语音数据
   *
   * @param id          请求id
   * @param voiceModule 发音人引擎id
   * @param content     合成内容
   */
  @Override
  public void requestVoice(int id, final String voiceModule, String content) {

    VoiceLogger.log("在线 online requestVoice ID=" + id + " voiceModule " + voiceModule + " content:" + content);
    // Durations use the monotonic elapsedRealtime clock, while the signing timestamp below uses
    // wall-clock seconds.
    final long startTime = SystemClock.elapsedRealtime();

    JSONObject param = new JSONObject();
    try {
      param.put("text", content);
      param.put("voiceType", voiceModule);
      // Speed is fixed at "1". A JSONException here is only printed, and the body is sent with
      // whatever fields were already added.
      param.put("speed", "1");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Integer division truncates to whole seconds, e.g. 1000999 ms gives 1000. The same value is
    // signed and sent as ts so that both sides use one timestamp.
    long currentTimeSeconds = System.currentTimeMillis() / 1000;
    // Keys are signed in alphabetical order with hashKey, e.g.
    // "text=hi&timestamp=1000&voiceType=v1".
    final String sign = Utils.shaEncrypt(
        "text=" + content + "&timestamp=" + currentTimeSeconds + "&voiceType=" + voiceModule,
        hashKey);
    String urlWithPara = mRequestUrl + "&sign=" + sign + "&ts=" + currentTimeSeconds;
    Log.d(TAG, "start request id=" + id);
    // Filled in once post() returns; finished marks a callback that ran before the task was added.
    final NetTask[] postedTask = new NetTask[1];
    final boolean[] finished = new boolean[1];
    NetTask tr = mClientHandler.post(urlWithPara, param.toString(),
        heads, new HttpClient.Callback() {
          @Override
          public void onResponse(NetTask call, String string) {
            // If this callback runs before post() has returned, the task is not in the list yet;
            // setting finished stops requestVoice from adding it afterwards.
            synchronized (TencentCloudTtsVoiceRequest.this) {
              finished[0] = true;
              mRequestingCalls.remove(call);
            }
            if (TtsLogReporter.getInstance().isEnabled()) {
              TtsLogReporter.getInstance().report(RdmEvent.REQ_URL, "",
                  SystemClock.elapsedRealtime() - startTime, null, true, 10);
            }
            VoiceLogger.log(
                "在线 requestVoice ID=" + id + " onResponse " + string + " voiceModel=" + voiceModule
                    + " 请求自有服务器耗时: " + (SystemClock.elapsedRealtime() - startTime));
            // The field is read once into a local so that a concurrent release cannot null it
            // between the check and the calls below.
            final OnRequestListener onRequestListener = mOnRequestListener;
            if (onRequestListener == null) {
              return;
            }
            long startMp3DownloadMillis = SystemClock.elapsedRealtime();
            boolean handledSuccess = false;
            // Stays 0 when the body is not valid JSON or lacks "code", so such failures are
            // reported with code 0; a non-zero server code is passed through unchanged.
            int code = 0;
            try {

              JSONObject result = new JSONObject(string);
              code = result.getInt("code");
              if (code == 0) {
                JSONObject jObjData = result.optJSONObject("data");
                if (jObjData != null) {
                  String url = jObjData.optString("audioUrl");
                  Log.d(TAG,
                      "requestVoice ID=" + id + " url" + url + " mOnRequestListener="
                          + onRequestListener);
                  try {
                    // The MP3 is downloaded on the callback's thread, so the listener gets the
                    // bytes only after the whole file has arrived.
                    byte[] mp3 = mClientHandler.getBytes(url);
                    if (mp3 != null && !released) {
                      handledSuccess = true;
                      if (TtsLogReporter.getInstance().isEnabled()) {
                        TtsLogReporter.getInstance().report(RdmEvent.DOWNLOAD_MP3, "",
                            SystemClock.elapsedRealtime() - startMp3DownloadMillis, null, true,
                            10);
                      }
                      onRequestListener.onRequestSuccess(id, mp3);
                    }
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            } finally {
              // Reports failure on every path that did not deliver bytes unless release ran:
              // non-zero code, missing data, a null or throwing download, or bad JSON. For
              // example, code 0 followed by an IOException from getBytes gives
              // onRequestFailure(id, 0).
              if (!handledSuccess && !released) {
                onRequestListener.onRequestFailure(id, code);
                VoiceLogger.log("在线 requestVoice ID=" + id + " onFailure  mOnRequestListener="
                    + onRequestListener + " code = " + code);
                if (TtsLogReporter.getInstance().isEnabled()) {
                  TtsLogReporter.getInstance().report(RdmEvent.DOWNLOAD_MP3, "" + code,
                      SystemClock.elapsedRealtime() - startMp3DownloadMillis, null, false,
                      10);
                }
              }
            }

            Log.d(TAG,
                "requestVoice ID=" + id + " onResponse " + string + " mOnRequestListener="
                    + onRequestListener + " 请求数据彻底完成耗时: " + (SystemClock.elapsedRealtime()
                    - startTime));

          }

          @Override
          public void onFailure(String errorMsg) {
            synchronized (TencentCloudTtsVoiceRequest.this) {
              finished[0] = true;
              // onFailure receives no task, so postedTask is used instead; if it fires before
              // post() returns, the slot is still null and nothing is removed, but finished keeps
              // the task out of the list.
              mRequestingCalls.remove(postedTask[0]);
            }
            OnRequestListener onRequestListener = mOnRequestListener;
            VoiceLogger.log("在线 requestVoice ID=" + id + " onFailure  mOnRequestListener="
                + onRequestListener);
            if (onRequestListener != null && !released) {
              // Transport failures always report code 1, separate from the server codes passed on
              // by onResponse.
              onRequestListener.onRequestFailure(id, 1);
            }
            if (TtsLogReporter.getInstance().isEnabled()) {
              TtsLogReporter.getInstance().report(RdmEvent.REQ_URL, errorMsg,
                  SystemClock.elapsedRealtime() - startTime, null, false, 10);
            }
          }
        });
    Log.d(TAG, "start request id=" + id + " task=" + tr);
    // Taking the same monitor as the callbacks means a task is added only while it is still
    // pending, and a null result from post is never tracked.
    synchronized (TencentCloudTtsVoiceRequest.this) {
      postedTask[0] = tr;
      if (tr != null && !finished[0])
        mRequestingCalls.add(tr);
    }
  }

  @Override
  public void setOnRequestListener(OnRequestListener onRequestListener) {
    // Callbacks read the field when a response arrives, so replacing the listener also redirects
    // requests that are already in flight.
    mOnRequestListener = onRequestListener;
  }
}
