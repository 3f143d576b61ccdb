/*
 * Drives a text-to-speech session as a three-stage pipeline. A producer task splits content into
 * numbered sentences, a synthesis thread sends each queued sentence to the voice request, and a
 * player thread plays finished audio in id order. Results come back through onRequestSuccess into
 * a map keyed by id, and notifyPlay wakes two threads: the synthesis thread, which waits while the
 * request is busy, and the player thread, which waits for the sentence at the play index.
 * Completion callbacks advance that index until the last produced id finishes, then report
 * completion. Start, end and play indexes are shared across threads through volatile and atomic
 * fields.
 */
package com.qq.reader.wxtts.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.qq.reader.wxtts.handler.ExecutorHandler;
import com.qq.reader.wxtts.handler.MainLooperHandler;
import com.qq.reader.wxtts.handler.ProgressNotifier;
import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.log.RdmEvent;
import com.qq.reader.wxtts.parse.Sentence;
import com.qq.reader.wxtts.parse.SentenceProducer;
import com.qq.reader.wxtts.play.AbsOnPlayCallBack;
import com.qq.reader.wxtts.play.IPlay;
import com.qq.reader.wxtts.request.IVoiceRequest;
import com.qq.reader.wxtts.util.LogRunnable;
import com.qq.reader.wxtts.util.ThreadCounter;
import com.qq.reader.wxtts.util.Utils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.ttslog.VoiceLogger;
import app.ttslog.TtsLogReporter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

abstract class ControllerCenter implements TtsService, IVoiceRequest.OnRequestCallBack {

    //等待队列
    private LinkedBlockingQueue<Sentence> mWaitingQueue = new LinkedBlockingQueue<>();
    //全部队列
    private final List<Sentence> mAllSentenceQueue = new LinkedList<>();
    //准备完成，等待播放的队列
    private Map<Integer, Sentence> mReadySentence = new ConcurrentHashMap<>();


    //播放锁
    private ReentrantLock mPlayLock = new ReentrantLock();
    /**
     * Awaited by the player thread while the sentence at the play index is not ready. It is
     * signalled only from the notify task, and only while the state is PLAY.
     */
    private Condition mPlayCondition = mPlayLock.newCondition();
    //播放的序号
    private AtomicInteger mPlayIndex = new AtomicInteger(-1);
    //当前正在请求合成的序号
    private volatile int mRequestIndex;
    // 当前执行播放总任务的序号
    private volatile int mSentenceStartIndex = -1;
    /**
     * Id of the last sentence produced so far, or -1 until the producer yields one. The player
     * thread stops once the play index passes it, and the completion listener treats finishing
     * this id as the end of the whole content.
     */
    private volatile int mSentenceEndIndex = -1;

    /**
     * Generation counter for player completion listeners. startPlayState increments it and tags
     * the new listener with the result, so callbacks from an older listener see a different value
     * and are dropped; stop sets it to -1, so the next listener gets 0.
     */
    private static AtomicInteger listerId = new AtomicInteger();


    private SentenceProducer mSentenceProducer;
    private IVoiceRequest mVoiceRequest;
    private IPlay mPlayer;
    private ProgressNotifier progressNotifier;

    /**
     * Each is interrupted and replaced when startSynSentence or startPlayState runs again; reset
     * and stop interrupt them and set them to null.
     */
    private Thread syncTtsThread, playerThread;
    private OnSpeakListener mSpeakCallBack;

    /**
     * Last speed requested, kept unclamped so setVoice can reapply it after the voice changes; -1
     * means no speed was ever set.
     */
    private int lastSpeed = -1;
    /**
     * Written by API calls and read by the player thread, the notify task and playWaiting. Only
     * PLAY lets the notify task signal the player and lets playWaiting retry or skip.
     */
    private IPlay.PlayState playState = IPlay.PlayState.IDLE;
    private boolean initialized = false;
    private Context context;
    private InitParams initParams;

    /**
     * The last submitted notify task and whether it has not started yet; notifyPlay uses both so
     * it does not queue a second wake-up behind one still pending.
     */
    private Future mNotifyPlayTask;
    private final AtomicBoolean mNotifyPending = new AtomicBoolean();
    /**
     * Monitor held by the producer task while adding sentences, by reSynSentence while refilling
     * the queues, and by the synthesis thread while it waits for the request to become free.
     */
    private final Object mReqSentenceLock = new Object();
    private static final String TAG = Utils.getLogTAG(ControllerCenter.class.getSimpleName());
    /**
     * Sentence last handed to the player. When its id equals the play index, that sentence is
     * still playing rather than missing.
     */
    private Sentence mCurPlaySentence;
    /**
     * Elapsed-realtime stamp of the speak call, set to 0 after the first-sentence cost has been
     * reported once.
     */
    private long speakStartTime;

    /**
     * Offline settings from the last speak call. changeOffline receives offlineCount, or
     * Integer.MAX_VALUE in offline mode, whenever the request starts, resyncs or the voice
     * changes.
     */
    private int offlineCount;
    private boolean offlineMode;

    ControllerCenter(SentenceProducer mSentenceProducer, IVoiceRequest mVoiceRequest, IPlay mPlayer) {
        this.mSentenceProducer = mSentenceProducer;
        this.mVoiceRequest = mVoiceRequest;
        this.mPlayer = mPlayer;
    }

    /**
     * Initializes the player and the voice request, registering this object as the request
     * callback, then marks the service PREPARE. speakKernel, resume and reSynSentence return early
     * until this has run.
     */
    void initService(Context context, InitParams initParams) {
        mPlayer.init(context);
        this.initParams = initParams;
        this.context = context;
        mVoiceRequest.init(context, initParams, this);
        playState = IPlay.PlayState.PREPARE;
        initialized = true;
    }

    @Override
    public void onRequestSuccess(Sentence sentence) {
        // Results without an audio path are dropped, so the player keeps waiting and playWaiting
        // may retry that sentence.
        if (sentence == null) {
            return;
        }
        if (TextUtils.isEmpty(sentence.getVoiceDataPath())) {
            return;
        }
        VoiceLogger.log("onGetTssData:合成完成:" + sentence.getId() + " sentenceType" + sentence.getVoiceType() + " " + mVoiceRequest.getVoiceType() + " readySize:" + mReadySentence.size() + " playIndex" +
                "" + mPlayIndex + " ");

        // The awaited sentence has arrived, so the pending 10 s retry check is cancelled.
        if(mPlayIndex.get() == sentence.getId()){
            MainLooperHandler.getInstance().removeCallbacks(playWaiting);
        }
        // A later result for the same id replaces the earlier one.
        mReadySentence.put(sentence.getId(), sentence);
        notifyPlay();
    }

    /**
     * Called by the player thread before it plays a ready sentence. If the audio was made with a
     * different voice than the request now uses, the stale audio is discarded, the sentence is
     * requested again and false keeps the player waiting; a null sentence passes.
     */
    private boolean checkVoice(Sentence sentence) {
        if (sentence != null) {
            if (sentence.getVoiceType() != mVoiceRequest.getVoiceType()) {
                Log.d(TAG, "切换声音 重新请求:" + sentence.getId());
                mReadySentence.remove(sentence.getId());
                mVoiceRequest.requestMp3Data(sentence);
                mRequestIndex = sentence.getId();
                return false;
            }
        }
        return true;
    }

    /**
     * 通知 可以继续正在阻塞的通知
     */
    private void notifyPlay() {


        VoiceLogger.log("onGetTssData:通知播放 out runner readySize" + mReadySentence.size());


        // Wake-ups are coalesced. While a previous notify task is still queued and not yet
        // started, a new one is not submitted.
        if (mNotifyPlayTask != null && !mNotifyPlayTask.isDone() && mNotifyPending.get()) {
            return;
        }
        mNotifyPending.set(true);
        // The task first wakes every thread waiting on mReqSentenceLock, so a synthesis thread
        // blocked on a busy request rechecks isFreeTime. It then signals one waiter of the play
        // condition, but only while playing, so after pause the player stays parked until resume
        // notifies again.
        mNotifyPlayTask = ExecutorHandler.getInstance().submit(new LogRunnable() {
            @Override
            public void doRun() {
                // Cleared before the work runs, so a notify arriving during this run submits a
                // fresh task instead of being lost.
                mNotifyPending.set(false);
                synchronized (mReqSentenceLock) {
                    mReqSentenceLock.notifyAll();
                }
                if (playState == IPlay.PlayState.PLAY) {
                    mPlayLock.lock();
                    if (mPlayLock.hasWaiters(mPlayCondition)) {
                        mPlayCondition.signal();
                        VoiceLogger.log("onGetTssData:通知播放 in runner readySize" + mReadySentence.size());
                    }
                    mPlayLock.unlock();
                }
            }
        });


    }


    /**
     * Rebuilds synthesis after a voice change while keeping the play index. Both threads are
     * interrupted, pending and ready audio is cleared, and sentences from two before the playing
     * one onward are queued again. The request is then reinitialized and both threads restarted.
     */
    private synchronized void reSynSentence() {
        if (!initialized) {
            Log.d(TAG, " tts not initialized ");
            return;
        }
        Log.i(TAG, " reSynSentence voice  = ");
        mVoiceRequest.stop();

        mVoiceRequest.changeOffline(offlineMode ? Integer.MAX_VALUE : offlineCount);



        if (syncTtsThread != null) {
            syncTtsThread.interrupt();
        }
        if (playerThread != null) {
            playerThread.interrupt();
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.setPlayCompleteListener(null);
        }


        synchronized (mReqSentenceLock) {
            mWaitingQueue.clear();
            mReadySentence.clear();
            mVoiceRequest.reSyncSentence();

            // List offset, assuming consecutive ids from the start id. Example: start id 10 and
            // play index 15 give 15 - 10 - 2 = 3, so list entries from id 13 onward are requeued;
            // near the start, max keeps the offset at 0.
            int count = Math.max(0, mPlayIndex.get() - mSentenceStartIndex - 2);
            for (int i = count; i < mAllSentenceQueue.size(); i++) {
                mWaitingQueue.add(mAllSentenceQueue.get(i));
            }



        }
        // The request is released and initialized again with the same context and params before it
        // starts, so synthesis resumes on a freshly set up request.
        if (mVoiceRequest != null) {
            mVoiceRequest.stop();
            mVoiceRequest.release();
            mVoiceRequest.init(context, initParams, this);

            mVoiceRequest.start();

        }
        startSynSentence();
        // The new listener gets a new generation id, so callbacks still carrying the old id are
        // ignored.
        startPlayState();
    }

    /**
     * Clears the full list on the calling thread, then pulls sentences from the producer on the
     * executor until it returns null. Each sentence enters both queues under mReqSentenceLock. The
     * first id becomes the start index, and also the play index if none is set; the end index
     * follows the latest id. notifyAll after each sentence wakes a synthesis thread waiting there.
     */
    private void requestSentence() {
        mAllSentenceQueue.clear();
        ExecutorHandler.getInstance().submit(new LogRunnable() {
            @Override
            public void doRun() {
                Sentence sentence = mSentenceProducer.requestSentence();

                while (sentence != null) {
                    synchronized (mReqSentenceLock) {
                        if (mSentenceStartIndex == -1) {
                            mSentenceStartIndex = sentence.getId();
                        }
                        if (mPlayIndex.get() == -1) {
                            mPlayIndex.set(sentence.getId());
                        }
                        mWaitingQueue.add(sentence);
                        mAllSentenceQueue.add(sentence);
                        mSentenceEndIndex = sentence.getId();
                        sentence = mSentenceProducer.requestSentence();
                        mReqSentenceLock.notifyAll();
                    }
                }
                // The producer yielded no sentence, so the listener gets onComplete(1) on the main
                // looper and nothing is played.
                if (mSentenceEndIndex == -1) {
                    if (mSpeakCallBack != null) {
                        MainLooperHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "start onStart requestSentence");
                                mSpeakCallBack.onComplete(1);
                            }
                        });
                    }
                }

            }
        });


    }

    @Override
    public void pause() {
        // Only the state and the player are paused; both threads stay alive. With the state not
        // PLAY, notify tasks no longer signal the player thread and playWaiting does nothing. Its
        // pending check is cancelled as well.
        playState = IPlay.PlayState.STOP;
        mPlayer.pause();
        MainLooperHandler.getInstance().removeCallbacks(playWaiting);
        Log.d(TAG, "---------------pause");
    }

    @Override
    public synchronized void release() {
        // Any exception from stop is printed and ignored, so the player, the request and both
        // handler singletons are still released.
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playState = IPlay.PlayState.RELEASE;
        mPlayer.release();
        mVoiceRequest.release();
        ExecutorHandler.getInstance().release();
        MainLooperHandler.getInstance().release();
    }

    @Override
    public void resume() {
        if (!initialized) {
            Log.d(TAG, " tts not initialized ");
            return;
        }
        // The state and the player are resumed, and a blocked player thread is woken by
        // notifyPlay.
        playState = IPlay.PlayState.PLAY;
        mPlayer.resume();
        notifyPlay();
        Log.d(TAG, "---------------resume");
    }

    @Override
    public void setListener(OnSpeakListener onSpeakListener) {
        this.mSpeakCallBack = onSpeakListener;
    }

    /**
     * 设置播放语速
     *
     * @param speed [0-100]
     */
    @Override
    public void setSpeed(int speed) {
        // The raw value is kept for setVoice, and the clamped one goes to the player: 150 becomes
        // 100, and -5 becomes 0.
        lastSpeed = speed;
        speed = speed < 0 ? 0 : speed > 100 ? 100 : speed;
        mPlayer.setSpeed(speed);
        // Char duration depends on speed, so the listener is told the new value at once.
        int time = mPlayer.getCharDuration();
        if (mSpeakCallBack != null) {
            mSpeakCallBack.onCharDurationChange(time);
        }
    }

    /**
     * 设置主播角色
     *
     * @param voice 主播类型
     */
    @Override
    public void setVoice(int voice) {
        Log.i(TAG, " setVoice = " + voice);
        int voiceType = this.mVoiceRequest.getVoiceType();
        // An unchanged voice triggers no resynthesis. A change from a non-zero voice rebuilds
        // queued audio through reSynSentence; a change from voice 0 only updates the request's
        // voice and offline limit.
        if (voiceType != voice) {
            this.mVoiceRequest.setVoiceType(voice);
            mVoiceRequest.changeOffline(offlineMode ? Integer.MAX_VALUE : offlineCount);
            if (voiceType != 0) {
                reSynSentence();
            }
        }
        if (mPlayer != null) {
            mPlayer.setVoice(voice);
        }
        // 设置声音后 更新速度 发音时长会改变
        if (lastSpeed != -1) {
            setSpeed(lastSpeed);
        }
    }

    @Override
    public void speak(String content, @Nullable String voice, String pitch) {
        speakKernel(content, voice, pitch, false, 0);
    }

    @Override
    public void speak(String content, @Nullable String voice, String pitch, int offlineLimitPlayInfo) {
        // offlineLimitPlayInfo becomes the offline count passed to changeOffline; the other
        // overload passes 0.
        speakKernel(content, voice, pitch, false, offlineLimitPlayInfo);
    }

    @Override
    public void speakOfflineMode(String content) {
        // Voice and pitch are empty, and offline mode makes changeOffline receive
        // Integer.MAX_VALUE.
        speakKernel(content, "", "", true, 0);
    }

    @Override
    public synchronized void stop() {
        // Sets the state to STOP and clears the session through reset, then stops the request,
        // player and producer. Setting the listener generation to -1 makes any completion from the
        // current listener stale.
        playState = IPlay.PlayState.STOP;
        reset();
        mVoiceRequest.stop();
        mPlayer.stop();
        mSentenceProducer.stop();

        if (progressNotifier != null) {
            progressNotifier.interrupt();
            progressNotifier = null;
        }
        if (syncTtsThread != null) {
            syncTtsThread.interrupt();
            syncTtsThread = null;
        }
        if (playerThread != null) {
            playerThread.interrupt();
            playerThread = null;
        }
        ExecutorHandler.getInstance().stop();
        listerId.set(-1);
        Log.d(TAG, "---------------stop");
    }

    /**
     * Ends the current session without touching playState. It interrupts the progress notifier and
     * both threads, stops the executor, player and request, and returns every index to -1 with the
     * waiting queue and ready map empty. mAllSentenceQueue is left for requestSentence to clear.
     */
    private synchronized void reset() {
        if (progressNotifier != null) {
            Log.i("ttttt", "reset:" + progressNotifier.hashCode());
            progressNotifier.stopped = true;
            progressNotifier.interrupt();
            progressNotifier = null;
        }
        if (syncTtsThread != null) {
            syncTtsThread.interrupt();
            syncTtsThread = null;
        }
        if (playerThread != null) {
            playerThread.interrupt();
            playerThread = null;
        }

        ExecutorHandler.getInstance().stop();
        mPlayer.stop();

        mVoiceRequest.stop();

        mSentenceEndIndex = -1;
        mSentenceStartIndex = -1;
        mPlayIndex.set(-1);
        mWaitingQueue.clear();
        mReadySentence.clear();
        mSentenceProducer.reset();
        mCurPlaySentence = null;
        // Drops every pending main-looper post, including the playWaiting check and any queued
        // playback or callbacks from the old session.
        MainLooperHandler.getInstance().removeCallbacksAndMessages(null);
    }


    /**
     * Runs on the main looper when the player has waited 10 s. It does nothing unless playing and
     * the awaited sentence is not already the one in progress. It indexes mAllSentenceQueue
     * by the play id's offset from the start id.
     */
    private Runnable playWaiting = new Runnable() {
        @Override
        public void run() {
            if(playState != IPlay.PlayState.PLAY){
                VoiceLogger.log("playWaiting playState no play " + mPlayIndex.get() + " " + playState.name());
                return;
            }
            // The play index matches the sentence already handed to the player, so it is still
            // playing and nothing is retried.
            if(mCurPlaySentence != null && mCurPlaySentence.getId() == mPlayIndex.get()){
                VoiceLogger.log("playWaiting cur play is waiting play " + mPlayIndex.get() + " " + playState.name());
                return;
            }
            // Audio for the awaited id is missing, so its sentence is looked up in the full list
            // and either retried or skipped.
            if(mReadySentence.get(mPlayIndex.get()) == null){
                int size = mAllSentenceQueue.size();
                Sentence curSentence = null;
                int pos = mPlayIndex.get() - mSentenceStartIndex;
                if(size > pos && pos >= 0){
                    curSentence = mAllSentenceQueue.get(pos);
                }
                if(curSentence != null){
                    // After two retries the sentence is skipped: the play index moves on and the
                    // player is woken to wait for the next id.
                    if(curSentence.getRetryCount() >= 2){
                        if(pos < size){
                            mPlayIndex.incrementAndGet();
                            notifyPlay();
                            VoiceLogger.log("playWaiting play next sentence " + mPlayIndex.get());
                        }else {
                            VoiceLogger.log("playWaiting play no next sentence  " + mPlayIndex.get());
                        }
                    }else {
                        if(!mVoiceRequest.isFreeTime()){
                            VoiceLogger.log("playWaiting mVoiceRequest isBusy " + mPlayIndex.get());
                            mVoiceRequest.reSyncSentence();
                        }
                        // Counts this retry and drops any stale ready entry before requesting the
                        // same sentence again.
                        curSentence.retryCountIncrease();
                        mReadySentence.remove(curSentence.getId());
                        mVoiceRequest.requestMp3Data(curSentence);
                        mRequestIndex = curSentence.getId();
                        VoiceLogger.log("playWaiting sentence " + curSentence.getRetryCount());

                        // Neighbours are queued for synthesis again too: the next entry when it
                        // exists, and the previous one when its list index is above 0. Example:
                        // pos 5 offers entries 4 and 6, while pos 1 offers only entry 2.
                        int pre = pos + 1;
                        int last = pos - 1;
                        int allSize = mAllSentenceQueue.size();
                        if(last > 0 && last < allSize){
                            mWaitingQueue.offer(mAllSentenceQueue.get(last));
                            VoiceLogger.log("playWaiting sentence put pre " + last);
                        }
                        if(pre < allSize && pre >= 0){
                            mWaitingQueue.offer(mAllSentenceQueue.get(pre));
                            VoiceLogger.log("playWaiting sentence put last " + pre);
                        }

                    }
                }else {
                    VoiceLogger.log("playWaiting play out of sentence size " + mPlayIndex.get());
                }
            }else {
                // Audio is ready but the player has not picked it up, so it is woken again.
                notifyPlay();
                VoiceLogger.log("playWaiting play exist sentence " + mPlayIndex.get());
            }
        }
    };

    /**
     * 内核调用播放，增加加锁判断
     */
    private synchronized void speakKernel(String content, String voice, String pitch, boolean offlineMode, int offlineCount) {
        if (!initialized) {
            Log.d(TAG, " tts not initialized ");
            return;
        }

        this.offlineMode = offlineMode;
        this.offlineCount = offlineCount;
        speakStartTime = SystemClock.elapsedRealtime();

        // Each call starts a fresh session: reset clears the previous one before anything new
        // begins.
        reset();
        ThreadCounter.logRunning();
        Log.d(TAG, "start speak " + content);
        if (voice == null) {
            voice = "";
        }
        // With a listener set, empty content only reports onComplete(1) and starts nothing;
        // without a listener, the session proceeds anyway.
        if (mSpeakCallBack != null && TextUtils.isEmpty(content)) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "start onComplete " + content);
                    mSpeakCallBack.onComplete(1);
                }
            });
            return;
        }
        // The state becomes PLAY before the threads start, so the first notify can signal the
        // player.
        playState = IPlay.PlayState.PLAY;
        progressNotifier = new ProgressNotifier(mSpeakCallBack, mPlayer);
        progressNotifier.start();
        mSentenceProducer.start(content, voice, context);
        mVoiceRequest.start();
        mVoiceRequest.changeOffline(this.offlineMode ? Integer.MAX_VALUE : this.offlineCount);
        // The producer task, synthesis thread and player thread start in this order; the latter
        // two block until sentences arrive and their audio is ready.
        requestSentence();
        startSynSentence();
        startPlayState();
        Log.d(TAG, "---------------speak");
        ThreadCounter.logRunning();
    }


    /**
     * 播放状态,获取可以播放的文件，没有获取到等待
     */
    private void startPlayState() {
        // Each call installs a listener carrying a new generation id taken from listerId.
        mPlayer.setPlayCompleteListener(new AbsOnPlayCallBack(listerId.incrementAndGet()) {
            @Override
            public void onComplete(int arg1, int listenerId, int completeType) {

                Log.d(TAG, "mSpeakCallBack.onComplete()000:" + arg1 + " listenerid=" + listenerId + " centerLid=" + ControllerCenter.listerId.get() + " " + ControllerCenter.listerId.hashCode() + " center=" + ControllerCenter.this.hashCode());

                // The completion belongs to an older listener generation, so it is ignored.
                if (listenerId != ControllerCenter.listerId.get()) {
                    return;
                }

                Log.d(TAG, "onComplete:" + arg1 + "|mEndIndex:" + mSentenceEndIndex);

                // Any completion other than the last produced id advances the play index and wakes
                // the player. While no sentence has been produced, the end index is -1, so every
                // completion advances.
                if (mSentenceEndIndex == -1 || arg1 != mSentenceEndIndex) {
                    //index++
                    mPlayIndex.incrementAndGet();

                    Log.d(TAG, "onComplete:" + arg1 + "|mPlayIndex:" + String.valueOf(mPlayIndex));
                    notifyPlay();
                    return;
                }
                if (mSpeakCallBack == null) {
                    return;
                }
                Log.d(TAG, "start notify complete ");
                if (listenerId != ControllerCenter.listerId.get()) {
                    return;
                }
                Log.d(TAG, "mSpeakCallBack.onComplete()111:" + arg1 + " listenerid=" + listenerId + " centerLid=" + ControllerCenter.listerId.get() + " " + ControllerCenter.listerId.hashCode());
                // completeType 1 reports the current sentence's trans code, with 0 or no current
                // sentence mapped to 2; any other type reports 0.
                if (completeType == 1) {
                    int trascode = mCurPlaySentence != null ? mCurPlaySentence.getTransCode() : 2;
                    trascode = trascode == 0 ? 2 : trascode;
                    mSpeakCallBack.onComplete(trascode);
                } else {

                    mSpeakCallBack.onComplete(0);
                }
            }
        });

        if (playerThread != null) {
            playerThread.interrupt();
        }
        // Player loop: each pass holds mPlayLock, waits until the sentence at the play index is
        // ready with the current voice, removes it from the ready map and posts it to the player.
        // The play index advances only in the completion listener or playWaiting, so the next pass
        // finds nothing ready and waits; one sentence goes out per completion.
        playerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ThreadCounter.startRun();
                VoiceLogger.log("startPlayState thread:" + hashCode());
                while (true) {
                    boolean locked = false;
                    try {
                        mPlayLock.lockInterruptibly();
                        locked = true;
                        Sentence sentence = mReadySentence.get(mPlayIndex.get());
                        while (sentence == null || !checkVoice(sentence)) {
                            boolean isCurSentence = mCurPlaySentence != null && mCurPlaySentence.getId() == mPlayIndex.get();
                            VoiceLogger.log("post 10s check postPlayData: await---" + (isCurSentence && sentence != null?"play":"syn") + " id" + mPlayIndex);
                            MainLooperHandler.getInstance().removeCallbacks(playWaiting);
                            // Each wait arms a 10 s playWaiting check, replacing any earlier one,
                            // to retry or skip a sentence whose audio never arrives.
                            MainLooperHandler.getInstance().postDelayed(playWaiting, 10000);
                            mPlayCondition.await();
                            Thread.sleep(100);
                            VoiceLogger.log("out of while await running id" + mPlayIndex);
                            sentence = mReadySentence.get(mPlayIndex.get());
                        }

                        // Removing the entry hands it to the player only once; the result is null
                        // if the map was cleared meanwhile, and the pass goes straight to the end
                        // check.
                        final Sentence playSentence = mReadySentence.remove(mPlayIndex.get());
                        if (playSentence != null) {
                            MainLooperHandler.getInstance().removeCallbacks(playWaiting);
                            mCurPlaySentence = playSentence;
                            // Start index 0 marks the first sentence of the content. It triggers
                            // onContentStart, the current char duration and a one-time
                            // first-sentence latency report measured from speakStartTime.
                            if(mCurPlaySentence.getStartIndex() == 0){
                                MainLooperHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mSpeakCallBack != null) {
                                            Log.d(TAG, "this is speak start onStart " + mCurPlaySentence);
                                            mSpeakCallBack.onContentStart();
                                            mSpeakCallBack.onCharDurationChange(mPlayer.getCharDuration());
                                            if(speakStartTime != 0){
                                                if(TtsLogReporter.getInstance().isEnabled()){
                                                    TtsLogReporter.getInstance().report(RdmEvent.FIRST_SENTENCE_COST,"", SystemClock.elapsedRealtime() - speakStartTime,null,true, 10);
                                                }
                                                speakStartTime = 0;
                                            }
                                        }
                                    }
                                });

                            }
                            Log.d(TAG, "postPlayData:开始播放:index:" + mPlayIndex + " " + mCurPlaySentence.getContent());
                            // An interrupt after the sentence was taken exits without posting it
                            // for playback.
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            MainLooperHandler.getInstance().postAtFrontOfQueue(new Runnable() {
                                @Override
                                public void run() {
                                    VoiceLogger.log("post play data :" + playSentence.getId());
                                    if(TtsLogReporter.getInstance().isEnabled()){
                                        TtsLogReporter.getInstance().report(RdmEvent.VOICE_TYPE,""+ playSentence.getVoiceType() + "_" + (mVoiceRequest.getCurSyncMode() == 0 ? 1:0),1L,null,true, 10);
                                    }
                                    mPlayer.PlayData(playSentence.getId(), playSentence.getVoiceDataPath(), playSentence.getAudioStreamType());
                                }
                            });
                            if (progressNotifier != null) {
                                // Progress tracking restarts at this sentence's start index and
                                // length.
                                progressNotifier.setStartPosition(playSentence.getStartIndex(), playSentence.getContent().length());
                            }
                        }
                        // The loop ends once the last produced id has been passed, or on
                        // interrupt.
                        if ((mSentenceEndIndex != -1 && mPlayIndex.get() > mSentenceEndIndex) || Thread.currentThread().isInterrupted()) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during lockInterruptibly, await or sleep ends the thread
                        // with its interrupt flag restored.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    } finally {
                        // 只有成功加锁时才释放
                        if (locked) {
                            mPlayLock.unlock();
                        }
                    }
                }
                VoiceLogger.log("endPlayState thread:" + hashCode());
                ThreadCounter.endRun();
            }
        });
        playerThread.start();
    }

    /**
     * 开始任务 自动发起下一个请求
     */
    private synchronized void startSynSentence() {
        if (syncTtsThread != null) {
            syncTtsThread.interrupt();
        }
        // Synthesis loop: every 600 ms it takes the next waiting sentence, blocking if there is
        // none. It waits on mReqSentenceLock until the request reports free time, then drops any
        // older ready audio for that id and requests it.
        syncTtsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ThreadCounter.startRun();
                    Log.i(TAG, "startSynSentence thread:" + hashCode());
                    while (!Thread.currentThread().isInterrupted()) {
                        Thread.sleep(600);
                        Sentence sentence = mWaitingQueue.take();

                        synchronized (mReqSentenceLock) {
                            try {
                                // Woken by notifyPlay and by the producer task's notifyAll;
                                // isFreeTime is rechecked after every wake-up.
                                while (!mVoiceRequest.isFreeTime()) {
                                    VoiceLogger.log(" startSynSentence waiting start");
                                    mReqSentenceLock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                                break;
                            } catch (Throwable throwable) {
                                throw new IllegalMonitorStateException();
                            }
                        }


                        VoiceLogger.log(" startSynSentence continue " + sentence.getId());
                        mReadySentence.remove(sentence.getId());
                        mVoiceRequest.requestMp3Data(sentence);
                        mRequestIndex = sentence.getId();

                    }

                } catch (InterruptedException e) {
                    // An interrupt in sleep or take ends the thread, with its interrupt flag
                    // restored.
                    e.printStackTrace();

                    Thread.currentThread().interrupt();
                }
                Log.i(TAG, "endSynSentence thread:" + hashCode());
                ThreadCounter.endRun();
            }
        });
        syncTtsThread.start();

    }

}
