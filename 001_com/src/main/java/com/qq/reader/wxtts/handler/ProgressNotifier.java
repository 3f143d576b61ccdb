/*
 * A background thread that reports sentence playback progress to a speak listener on the main
 * looper. setStartPosition stores the sentence's offset and length, posts a sentence-start
 * callback and wakes the loop. The loop then posts a progress callback about every 200 ms, pausing
 * longer in some player states. Setting stopped ends the loop after its current wait.
 */
package com.qq.reader.wxtts.handler;

import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.play.IPlay;
import com.qq.reader.wxtts.sdk.TtsService;
import com.qq.reader.wxtts.util.ThreadCounter;
import com.qq.reader.wxtts.util.Utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ProgressNotifier extends Thread {
    private final static String TAG = Utils.getLogTAG(ProgressNotifier.class.getSimpleName());

    private ReentrantLock mLock = new ReentrantLock();
    private Condition mCondition = mLock.newCondition();
    public volatile boolean stopped = false;
    private int startPosition;
    private int mAllSize;
    private IPlay mPlay;
    private TtsService.OnSpeakListener mSpeakCallBack;

    public ProgressNotifier(TtsService.OnSpeakListener callback, IPlay play) {
        this.mSpeakCallBack = callback;
        this.mPlay = play;
    }


    /**
     * Removing before posting keeps at most one progress callback queued, and it reads the fields
     * when it runs, so a busy main thread gets the latest value.
     */
    private void onProgress() {
        MainLooperHandler.getInstance().removeCallbacks(progressRun);
        MainLooperHandler.getInstance().post(progressRun);
    }

    private Runnable progressRun = new Runnable() {
        @Override
        public void run() {
            if (mSpeakCallBack != null && mPlay != null) {
                // Scales the player position by the sentence length: start 100, length 40 and a
                // position of 0.5 give cur 120 and end 140.
                int cur = (int) (startPosition + mAllSize * mPlay.getCurrentPosition());
                int end = startPosition + mAllSize;
                Log.d(TAG, "progressRun onProgress");
                mSpeakCallBack.onSentenceProgress(startPosition, cur, end);
                Log.d(TAG, "progressRun: start" + startPosition + "| end:" + end + " cur " + cur);
            }
        }
    };
    private Runnable sentenceStartRun = new Runnable() {
        @Override
        public void run() {
            if (mSpeakCallBack != null && mPlay != null) {
                int end = startPosition + mAllSize;
                Log.d(TAG, "sentenceStartRun onProgress");
                mSpeakCallBack.onSentenceStart(startPosition, end);
                Log.d(TAG, "sentenceStartRun: start" + startPosition + "| end:" + end);
            }
        }
    };

    private void onStartSentence() {
        MainLooperHandler.getInstance().removeCallbacks(sentenceStartRun);
        MainLooperHandler.getInstance().post(sentenceStartRun);
    }

    @Override
    public void run() {
        ThreadCounter.startRun();
        Log.i("ttttt", " start listen progress " + this.hashCode());
        while (!stopped) {
            mLock.lock();
            try {
                onProgress();
                Log.i("ttttt", " start listen onProgress " + this.hashCode());
                // await releases the lock while waiting, so setStartPosition can take the lock and
                // signal to end the wait early.
                mCondition.await(200, TimeUnit.MILLISECONDS);
                // 播放器处于状态 2 或 4 时放慢轮询
                while (mPlay.getState() == 2 && !stopped) {
                    mCondition.await(1000, TimeUnit.MILLISECONDS);
                }
                while (mPlay.getState() == 4 && !stopped) {
                    mCondition.await(400, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status and ends the loop, as later waits could not block.
                Thread.currentThread().interrupt();
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }
        }
        Log.i("ttttt", " end listen progress " + this.hashCode());
        ThreadCounter.endRun();
    }

    /**
     * 外部设置播放的起始位置和长度
     *
     * @param start     播放起始位置
     * @param allLength 播放总长度
     */
    public void setStartPosition(int start, int allLength) {
        startPosition = start;
        mAllSize = allLength;
        Log.d(TAG, "setStartPosition: start:" + startPosition + " |length:" + mAllSize);
        onStartSentence();
        mLock.lock();
        try {
            // hasWaiters needs the lock held. A call made while the loop is not waiting sends no
            // signal, and the new values appear at the next report.
            if (mLock.hasWaiters(mCondition)) {
                mCondition.signal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }
}
