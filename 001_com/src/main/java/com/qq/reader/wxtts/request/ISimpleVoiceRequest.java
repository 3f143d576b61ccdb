/*
 * Turns a sentence into a playable audio file, either from the local voice cache or by sending its
 * text to a TencentCloudTts conversion, and reports each finished sentence through
 * OnRequestCallBack. requestMp3Data looks for a cached mp3, then pcm, and on a miss lets
 * RequestModelCheck pick online or offline mode, records the sentence in mRequestingSentence by id
 * and submits the text. The listener installed in initTtsLibInterface either retries a failed
 * chunk or passes it through add2Queue to saveData2File, which writes it to the cache and, on the
 * end chunk, removes the sentence and fires the callback. init must run before requestMp3Data,
 * because it supplies params, the listener and the cache path. Once stop or release has run,
 * incoming data is dropped until start or init clears the flags.
 */
package com.qq.reader.wxtts.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ttslog.VoiceLogger;
import com.qq.reader.wxtts.cache.IVoiceCache;
import com.qq.reader.wxtts.cache.IVoiceCacheImp;
import com.qq.reader.wxtts.libinterface.OnGetTtsDataListener;
import com.qq.reader.wxtts.libinterface.TtsLibInterface;
import com.qq.reader.wxtts.libinterface.tencentcloudtts.TencentCloudTts;
import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.parse.Sentence;
import com.qq.reader.wxtts.sdk.InitParams;
import com.qq.reader.wxtts.util.AppInfo;
import com.qq.reader.wxtts.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description 语音数据的请求代理方法
 */
public class ISimpleVoiceRequest implements IVoiceRequest {

    private static final String TAG = Utils.getLogTAG(ISimpleVoiceRequest.class.getSimpleName());
    private int mVoiceType;//语音类型
    private IVoiceRequest.OnRequestCallBack mRequestCallBack;
    private IVoiceCache mIVoiceCache;
    /**
     * Holds sentences from submission until their end chunk is saved, keyed by sentence id;
     * saveData2File and retry look ids up here, so a sentence missing from this map has its late
     * data ignored.
     */
    private Map<Integer, Sentence> mRequestingSentence;//正在请求中的sentence
    private TtsLibInterface mTtsInterfaceManager;

    /**
     * Created once in init and nulled in release; every access goes through callbackLock, so the
     * null check and the call happen together.
     */
    private volatile RequestModelCheck mRequestModelCheck;

    private final Object callbackLock = new Object();

    private volatile boolean isStop = false;
    private Context context;
    private InitParams params;

    private AtomicBoolean released = new AtomicBoolean(false);

    public ISimpleVoiceRequest() {
        // Only a placeholder; initTtsLibInterface releases it and builds a fresh, initialised
        // instance with the listener attached.
        mTtsInterfaceManager = new TencentCloudTts();
        mIVoiceCache = new IVoiceCacheImp();
        mRequestingSentence = new ConcurrentHashMap<>();
    }

    private void initTtsLibInterface() {
        if (mTtsInterfaceManager != null) {
            mTtsInterfaceManager.release();
        }
        mTtsInterfaceManager = new TencentCloudTts();
        mTtsInterfaceManager.initTts(context, params);
        mTtsInterfaceManager.setOnGetTtsDataListener(new OnGetTtsDataListener() {
            @Override
            public void onGetTtsData(int errorCore, int id, byte[] byteData, boolean isEnd, String audioType) {
                VoiceLogger.log("onGetTtsData" + id + " errorcode:" + errorCore);
                // Results that arrive after stop or release are dropped before they can change the
                // error code or reach the cache.
                if (isStop || released.get()) {
                    return;
                }
                VoiceLogger.log("onGetTtsData: id:" + id + " : | type:" + audioType);
                synchronized (callbackLock) {
                    if (mRequestModelCheck != null) {
                        // Saves the latest error code so the next checkSdkModel can send later
                        // requests offline. For example, error 502 here, then the retry below
                        // reaches checkSdkModel, which returns 1 (offline).
                        mRequestModelCheck.setCurrentReqErrorCode(errorCore);
                    }
                }
                Log.d(TAG, "onGetTtsData: errorCore:" + errorCore);
                // errorCore：错误号，0代表正常，其它值代表异常；
                if (byteData == null || byteData.length == 0 || errorCore != 0) {
                    retry(id, errorCore);
                } else {
                    Sentence sentence = mRequestingSentence.get(id);
                    if (sentence != null) {
                        // Clears any error code kept from an earlier failed attempt, because this
                        // attempt delivered data.
                        sentence.setTransCode(0);
                    }
                    add2Queue(id, byteData, isEnd, audioType);
                }
            }
        });
    }

    /**
     * 重试逻辑，每个句子最多重试5次，如果超过5次，则下发空，
     *
     * @param id
     * @param errorCode
     */
    private synchronized void retry(int id, int errorCode) {
        // A null here means the sentence was already cleared by stop, reSyncSentence, release or
        // an earlier end chunk, so nothing is retried or delivered.
        final Sentence sentence = mRequestingSentence.get(id);
        VoiceLogger.log("retry id=" + id);
        if (sentence != null) {
            VoiceLogger.log("retry id= " + id + " retry count:" + sentence.getRetryCount());
            // Example: a sentence that has failed five times has retryCount 5 and goes to the else
            // branch. The content check stops empty text from being resent. Each resend passes the
            // new count to checkChangeTtsMode, so from the second retry an online request may move
            // offline.
            if (sentence.getRetryCount() < 5 && !TextUtils.isEmpty(sentence.getContent())) {
                sentence.retryCountIncrease();
                if (!requestMp3Data(sentence)) {
                    // The lib refused the request, so the sentence is skipped rather than left waiting.
                    mRequestingSentence.put(sentence.getId(), sentence);
                    sentence.setTransCode(errorCode);
                    // An empty end chunk of type "skip" still makes saveData2File fire
                    // onRequestSuccess, so the caller gets the sentence back with its error code
                    // instead of waiting forever.
                    add2Queue(sentence.getId(), new byte[0], true, "skip");
                }
            } else {
                VoiceLogger.log("retry time >= 5 id = " + id);
                sentence.setTransCode(errorCode);
                add2Queue(sentence.getId(), new byte[0], true, "skip");
            }
        }
    }

    /**
     * 需要保存到文件的队列
     *
     * @param id
     * @param byteData
     * @param isEnd
     */
    private void add2Queue(int id, byte[] byteData, boolean isEnd, String type) {
        if (!isStop && !released.get()) {
            saveData2File(new PendingSaveData(id, byteData, isEnd, type));
        } else {
            VoiceLogger.log("add2Queue stopped  id = " + id);
            // Also forgets the sentence, so isFreeTime does not stay false because of data that
            // arrived while stopped.
            mRequestingSentence.remove(id);
        }
    }

    private String getVoiceTypeStr(int voiceType) {
        return String.valueOf(voiceType);
    }

    /**
     * 将语音文件保存到本地，同时回调请求成功，
     *
     * @param pendingSaveData
     */
    private void saveData2File(PendingSaveData pendingSaveData) {
        if (pendingSaveData != null) {
            VoiceLogger.log("saveVoiceData: id:" + pendingSaveData.getId() + "|voice:" + mVoiceType + "|isEnd:" + pendingSaveData.isEnd());
            Sentence sentence = mRequestingSentence.get(pendingSaveData.getId());
            if (sentence != null) {
                String voiceTypeStr = getVoiceTypeStr(sentence.getVoiceType());
                // Each chunk is passed to the cache together with its end flag and stream type.
                String path = mIVoiceCache.saveVoiceData(pendingSaveData.getByteData(), sentence.getCacheName()
                        , pendingSaveData.isEnd(), pendingSaveData.getAudioStreamType(), voiceTypeStr);
                // If the cache returns no path, the sentence keeps any earlier path and stream
                // type, but an end chunk still fires the callback below.
                if (!TextUtils.isEmpty(path)) {
                    sentence.setAudioStreamType(pendingSaveData.getAudioStreamType());
                    sentence.setVoiceDataPath(path);
                }
                if (pendingSaveData.isEnd() && mRequestCallBack != null) {//下发
                    VoiceLogger.log("saveVoiceData: id:" + pendingSaveData.getId() + "|voice:" + mVoiceType + " mRequestingSentence.removing size=" + this.mRequestingSentence.size());
                    // The sentence is removed before the callback fires, so a callback that calls
                    // isFreeTime already sees this sentence as done.
                    mRequestingSentence.remove(sentence.getId());
                    mRequestCallBack.onRequestSuccess(sentence);
                }
            }
        }
    }

    /**
     * 检查是否需要切换渠道和模式
     *
     * @param retryCount
     */
    private void checkChangeTtsMode(int retryCount) {
        // The current mode is read outside callbackLock; only the decision and the switch happen
        // under it.
        int curSyncMode = mTtsInterfaceManager.getModel();
        synchronized (callbackLock) {
            if (mRequestModelCheck != null) {
                int changeMode = mRequestModelCheck.checkSdkModel(curSyncMode, retryCount);
                // The lib is told to change mode only when checkSdkModel picks a different value,
                // so repeated calls in the same mode do nothing.
                if (changeMode != curSyncMode) {
                    Log.d(TAG, "changeTtsMode:" + changeMode);
                    mTtsInterfaceManager.changeMode(changeMode);
                }
            }
        }
    }


    @Override
    public void changeOffline(int offlineCount) {
        synchronized (callbackLock) {
            if (mRequestModelCheck != null) {
                mRequestModelCheck.setOfflineCount(offlineCount);
            }
        }
    }

    @Override
    public int getCurSyncMode() {
        return mTtsInterfaceManager.getModel();
    }

    @Override
    public int getVoiceType() {
        return mVoiceType;
    }

    @Override
    public void init(Context context, final InitParams params, IVoiceRequest.OnRequestCallBack callBack) {
        this.params = params;
        this.context = context;
        // Clears the flag that release set, so the same object can be started again after release.
        released.set(false);
        synchronized (callbackLock) {
            // Keeps an existing checker, so a second init keeps its offline count and its network
            // listener; after release it is null and is created again.
            if (mRequestModelCheck == null) {
                mRequestModelCheck = new RequestModelCheck(context, params);
            }
        }
        this.mRequestCallBack = callBack;
        initTtsLibInterface();
        mIVoiceCache.setCachePath(params.getCacheDir() + "/offlineVoice");
    }


    @Override
    public synchronized boolean isFreeTime() {
        // True only when no submitted sentence is still waiting for its end chunk.
        return mRequestingSentence.isEmpty();
    }

    @Override
    public boolean isOfflineMode() {
        return mTtsInterfaceManager.getModel() == 1;
    }

    @Override
    public synchronized void reSyncSentence() {
        VoiceLogger.log(TAG + " reSyncSentence");
        mTtsInterfaceManager.cancelAllTtsTasks();
        // Forgets all pending sentences, so data that arrives later for a cancelled task finds no
        // sentence and is ignored.
        mRequestingSentence.clear();
    }

    @Override
    public synchronized void release() {
        released.set(true);
        synchronized (callbackLock) {
            if (mRequestModelCheck != null) {
                mRequestModelCheck.release();
                mRequestModelCheck = null;
            }
        }
        mRequestingSentence.clear();
        if (mTtsInterfaceManager != null) {
            mTtsInterfaceManager.release();
        }
        mIVoiceCache.stop();
    }

    @Override
    public synchronized boolean requestMp3Data(Sentence sentence) {
        if (sentence != null) {
            VoiceLogger.log("requestMp3Data " + sentence.getId() + " mVoiceType" + mVoiceType);
            if (isStop || released.get()) {
                // Reports true while stopped or released, so retry does not treat the call as a
                // refusal and queue a "skip".
                return true;
            }
            sentence.setVoiceType(mVoiceType);

            String voiceTypeStr = getVoiceTypeStr(sentence.getVoiceType());


            //检查pcm 和 mp3 的
            int audioStreamType = 0;
            String path = mIVoiceCache.getCache(sentence.getCacheName(), audioStreamType, voiceTypeStr);
            if (TextUtils.isEmpty(path)) {
                audioStreamType = 1;
                path = mIVoiceCache.getCache(sentence.getCacheName(), audioStreamType, voiceTypeStr);
                if (TextUtils.isEmpty(path)) {
                    audioStreamType = -1;
                }
            }
            if (!TextUtils.isEmpty(path)) {

                if (this.mRequestCallBack != null) {
                    VoiceLogger.log("requestMp3Data: getCache:" + path);
                    sentence.setVoiceDataPath(path);
                    sentence.setAudioStreamType(audioStreamType);
                    // A cache hit fires the callback straight away without touching
                    // mRequestingSentence or the TTS lib. Without a callback it still returns
                    // true.
                    this.mRequestCallBack.onRequestSuccess(sentence);
                }
                return true;
            }

            checkChangeTtsMode(sentence.getRetryCount());
            final InitParams params = this.params;
            VoiceLogger.log("requestMp3Data: id：" + sentence.getId() + "|mode:" + (mTtsInterfaceManager.getModel() == 0 ? "online" : "offline"));

            // On a retry the sentence is already in the map, and its existing entry is kept.
            if (!mRequestingSentence.containsKey(sentence.getId()))
                mRequestingSentence.put(sentence.getId(), sentence);
            sentence.setStartReqTime(SystemClock.elapsedRealtime());
            if (params != null) {

                // The sentence id is passed as both identifiers, so the id that comes back in
                // onGetTtsData matches the key in mRequestingSentence.
                int ret = mTtsInterfaceManager.ttsConvertRequest(sentence.getId(), sentence.getId(), mVoiceType, sentence.getContent(), AppInfo.isWebnovel(params.getAppId()));
                // A -1 from the lib means it refused the task; the entry is removed and false
                // tells the caller, such as retry, to handle the refusal itself.
                if (ret == -1) {
                    Log.e(TAG, "Failed to speak TTS task!");
                    mRequestingSentence.remove(sentence.getId());
                    return false;
                }
                Log.d(TAG, "mRequestingSentence:size=" + mRequestingSentence.size());
                return true;
            } else {
                Log.e(TAG, "center Request not initialize");
            }
            // Reached when init has not supplied params.
            return false;

        } else {
            return false;
        }
    }

    @Override
    public synchronized void setVoiceType(int voiceType) {
        this.mVoiceType = voiceType;
    }

    @Override
    public void start() {
        Log.d(TAG, "------------------x");
        // Only clears the stop flag; after release, init is needed to clear the released flag.
        this.isStop = false;
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "------------------stop:");
        this.isStop = true;
        mRequestingSentence.clear();
    }

}
