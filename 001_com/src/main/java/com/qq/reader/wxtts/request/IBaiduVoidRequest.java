/*
 * Turns Sentence text into audio files through BaiduTtsEngine, checking the voice cache before
 * asking the engine. Sentences in flight are kept by id in mRequestingSentence. Each chunk the
 * engine returns is saved through IVoiceCache, and the end chunk removes the sentence and calls
 * onRequestSuccess. Empty or failed chunks go to retry, which re-requests the sentence until a
 * retry limit and then calls the error listener. The stop and released flags make late engine data
 * be discarded, and init must run before requestMp3Data, which returns false while params is null.
 */
package com.qq.reader.wxtts.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.reader.wxtts.cache.IVoiceCache;
import com.qq.reader.wxtts.cache.IVoiceCacheImp;
import com.qq.reader.wxtts.libinterface.OnGetTtsDataListener;
import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.parse.Sentence;
import com.qq.reader.wxtts.sdk.InitParams;
import com.qq.reader.wxtts.util.AppInfo;
import com.qq.reader.wxtts.util.Utils;

import app.ttslog.VoiceLogger;
import tts.baidu.BaiduTtsEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class IBaiduVoidRequest implements IVoiceRequest {
  private static final String TAG = Utils.getLogTAG(ISimpleVoiceRequest.class.getSimpleName());
  private BaiduTtsEngine mTtsInterfaceManager;
  private OnRequestCallBack mRequestCallBack;
  private Context context;
  private IVoiceCache mIVoiceCache;
  private int mVoiceType;
  /**
   * An entry lives from a real engine request until its end chunk, a failed request, stop,
   * reSyncSentence or release.
   */
  private Map<Integer, Sentence> mRequestingSentence;
  /**
   * Volatile so the engine listener sees start and stop without taking the lock.
   */
  private volatile boolean isStop;
  private AtomicBoolean released;
  private InitParams params;
  private BaiDuVoiceErrorListener mErrorListener;

  public IBaiduVoidRequest(BaiDuVoiceErrorListener errorListener) {
    mTtsInterfaceManager = new BaiduTtsEngine();
    mIVoiceCache = new IVoiceCacheImp();
    mRequestingSentence = new ConcurrentHashMap<> ();
    isStop = false;
    released = new AtomicBoolean(false);
    this.mErrorListener = errorListener;
  }


  @Override
  public void init(Context context, InitParams params, OnRequestCallBack callBack) {
    // Stored before initTtsLibInterface, which passes params and context to initTts.
    this.params = params;
    this.context = context;
    released.set(false);
    this.mRequestCallBack = callBack;
    initTtsLibInterface();
    mIVoiceCache.setCachePath(params.getCacheDir() + "/offlineVoice");

  }

  @Override
  public void start() {
    Log.d(TAG, "------------------x");
    // Clears only the stop flag; a released instance still drops data until init runs again.
    isStop = false;
  }

  @Override
  public synchronized void stop() {
    Log.d(TAG, "------------------stop:");
    isStop = true;
    // Does not cancel engine tasks the way reSyncSentence does; their late data is dropped by the
    // isStop check.
    mRequestingSentence.clear();
  }


  @Override
  public int getCurSyncMode() {
    return mTtsInterfaceManager.getModel();
  }

  @Override
  public boolean isOfflineMode() {
    // Model 1 is treated as offline and 0 as online, matching the log in requestMp3Data.
    return mTtsInterfaceManager.getModel() == 1;
  }

  @Override
  public void changeOffline(int offLine) {

  }

  @Override
  public synchronized void reSyncSentence() {
    VoiceLogger.log(TAG + " reSyncSentence");
    mTtsInterfaceManager.cancelAllTtsTasks();
    mRequestingSentence.clear();

  }

  @Override
  public synchronized boolean isFreeTime() {
    return mRequestingSentence.isEmpty();
  }

  @Override
  public synchronized void release() {
    released.set(true);
    mRequestingSentence.clear();
    if (mTtsInterfaceManager != null) {
      mTtsInterfaceManager.release();
    }
    mIVoiceCache.stop();
  }

  private void initTtsLibInterface() {
    // Releases the engine from the constructor or an earlier init before replacing it.
    if (mTtsInterfaceManager != null) {
      mTtsInterfaceManager.release();
    }
    mTtsInterfaceManager = new BaiduTtsEngine();
    mTtsInterfaceManager.initTts(context, params);
    mTtsInterfaceManager.setOnGetTtsDataListener(new OnGetTtsDataListener() {
      @Override
      public void onGetTtsData(final int errorcode, int id, byte[] data, final boolean isEnd,
                               String type) {
        VoiceLogger.log("onGetTtsData" + id + " errorcode:" + errorcode);
        if (isStop || released.get()) {
          return;
        }

        VoiceLogger.log("onGetTtsData: id:" + id + " : | type:" + type);
        // Empty data and a non-zero error code are handled the same way, by retry.
        if (data == null || data.length == 0) {
          retry(id, errorcode);
          return;
        }

        if (errorcode != 0) {
          retry(id, errorcode);
          return;
        }
        Sentence sentence = mRequestingSentence.get(id);
        if (sentence != null) {
          sentence.setTransCode(0);
        }
        add2Queue(id, data, isEnd, type);
      }
    });

  }

  private synchronized void retry(int id, int errorcode) {
    Sentence sentence = mRequestingSentence.get(id);
    VoiceLogger.log("retry id=" + id);
    if (sentence != null) {
      VoiceLogger.log("retry id= " + id + " retry count:" + sentence.getRetryCount());
      // A sentence with no text is not retried: the error code is recorded and an empty end chunk
      // finishes it, so onRequestSuccess still fires.
      if (TextUtils.isEmpty(sentence.getContent())) {
        VoiceLogger.log("retry time >= 5 id = " + id);
        sentence.setTransCode(errorcode);
        add2Queue(sentence.getId(), new byte[0], true, "skip");
      } else if (sentence.getRetryCount() >= 5) {
        if (mErrorListener != null) {
          mErrorListener.onGetDataError(id, errorcode);
        }
      } else {
        sentence.retryCountIncrease();
        // A refused retry delivers nothing else, so it is reported as a failed fetch.
        if (!requestMp3Data(sentence) && mErrorListener != null) {
          mErrorListener.onGetDataError(id, errorcode);
        }
      }
    }
  }


  private void add2Queue(int id, byte[] data, boolean isEnd, String isSuccess) {
    if (isStop || released.get()) {
      VoiceLogger.log("add2Queue stopped  id = " + id);
      // Removing the entry lets isFreeTime report true once stopped work drains.
      mRequestingSentence.remove(id);
      return;
    }
    saveData2File(new PendingSaveData(id, data, isEnd, isSuccess));
  }

  private void saveData2File(PendingSaveData saveData) {
    if (saveData != null) {
      VoiceLogger.log("saveVoiceData: id:" + saveData.getId() + "|voice:" + mVoiceType + "|isEnd:"
          + saveData.isEnd());
      Sentence sentence = mRequestingSentence.get(saveData.getId());
      // Chunks whose sentence was cleared by stop, reSyncSentence or release are ignored.
      if (sentence != null) {
        String voiceTypeStr = getVoiceTypeStr(sentence.getVoiceType());
        String path =
            mIVoiceCache.saveVoiceData(saveData.getByteData(), sentence.getCacheName(),
                saveData.isEnd(), saveData.getAudioStreamType(), voiceTypeStr);
        // Only a non-empty path updates the sentence; the end-chunk callback below fires either
        // way.
        if (!TextUtils.isEmpty(path)) {//认为是成功
          sentence.setAudioStreamType(saveData.getAudioStreamType());
          sentence.setVoiceDataPath(path);
        }
        if (saveData.isEnd() && mRequestCallBack != null) {
          VoiceLogger.log("saveVoiceData: id:" + saveData.getId() + "|voice:" + mVoiceType
              + " mRequestingSentence.removing size=" + mRequestingSentence.size());
          // Removed before the callback, so the callback already sees the sentence as no longer in
          // flight.
          mRequestingSentence.remove(sentence.getId());
          mRequestCallBack.onRequestSuccess(sentence);
        }
      }
    }
  }

  private String getVoiceTypeStr(int voiceType) {
    return String.valueOf(voiceType);
  }

  @Override
  public synchronized void setVoiceType(int voiceType) {
    mVoiceType = voiceType;
  }

  @Override
  public int getVoiceType() {
    return mVoiceType;
  }


  /**
   * 请求句子的音频数据，先查缓存
   */
  @Override
  public synchronized boolean requestMp3Data(final Sentence sentence) {
    if (sentence == null) {
      return false;
    }
    VoiceLogger.log("requestMp3Data " + sentence.getId() + " mVoiceType" + mVoiceType);
    // Reports success while stopped, so a retry at that point does not raise an error.
    if (isStop || released.get()) {
      return true;
    }

    sentence.setVoiceType(mVoiceType);
    // Looks up stream type 0 first, then 1, and keeps audioStreamType equal to the type that
    // matched.
    String path = mIVoiceCache.getCache(sentence.getCacheName(), 0, getVoiceTypeStr(sentence.getVoiceType()));
    int audioStreamType = 0;
    if (TextUtils.isEmpty(path)) {
      audioStreamType = 1;
      path = mIVoiceCache.getCache(sentence.getCacheName(), 1, getVoiceTypeStr(sentence.getVoiceType()));
    }

    // A cache hit returns true without an engine request and without adding the sentence to the
    // map.
    if (!TextUtils.isEmpty(path)) {//找到了cache 直接返回
      if (mRequestCallBack != null) {
        VoiceLogger.log("requestMp3Data: getCache:" + path);
        sentence.setVoiceDataPath(path);
        sentence.setAudioStreamType(audioStreamType);
        mRequestCallBack.onRequestSuccess(sentence);
      }
      return true;
    }

    InitParams initParams = params;
    VoiceLogger.log("requestMp3Data: id：" + sentence.getId() + "|mode:" + (mTtsInterfaceManager.getModel() == 0 ? "online" : "offline"));
    // A retried sentence reuses its existing entry.
    if (!mRequestingSentence.containsKey(sentence.getId())) {
      mRequestingSentence.put(sentence.getId(), sentence);
    }
    sentence.setStartReqTime(SystemClock.elapsedRealtime());
    // The sentence has already been added above, so it stays tracked when this returns false.
    if (initParams == null) {
      Log.e(TAG, "center Request not initialize");
      return false;
    }
    // The sentence id is passed as both task ids, with the current mVoiceType.
    int result =
        mTtsInterfaceManager.ttsConvertRequest(sentence.getId(), sentence.getId(), mVoiceType,
            sentence.getContent(), AppInfo.isWebnovel(initParams.getAppId()));
    if (result == -1) {
      Log.e(TAG, "Failed to speak TTS task!");
      // An engine refusal untracks the sentence so that it does not block isFreeTime.
      mRequestingSentence.remove(sentence.getId());
      return false;
    }
    Log.d(TAG, "mRequestingSentence:size=" + mRequestingSentence.size());
    return true;
  }

  public interface BaiDuVoiceErrorListener {
    void onGetDataError(final int id, int errorcode);
  }
}
