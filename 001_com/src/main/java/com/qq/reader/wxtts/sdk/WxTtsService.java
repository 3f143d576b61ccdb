/*
 * Moves each service call onto the thread that owns the shared MainLooperHandler before handing it
 * to ControllerCenter. If the caller is already on that thread, the work runs inline. Otherwise
 * the same work is wrapped in a Runnable and posted to that handler. init first sets the server
 * URLs on the calling thread, then installs the logger, starts the service and optionally reports
 * how long startup took. Only init, release, stop and the speak variants are rerouted here; other
 * TtsService methods come straight from ControllerCenter.
 */
package com.qq.reader.wxtts.sdk;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.qq.reader.wxtts.handler.MainLooperHandler;
import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.log.RdmEvent;
import com.qq.reader.wxtts.parse.SentenceProducer;
import com.qq.reader.wxtts.play.IPlay;
import com.qq.reader.wxtts.request.IVoiceRequest;
import com.qq.reader.wxtts.util.AppInfo;
import com.qq.reader.wxtts.util.ServerUrl;
import com.qq.reader.wxtts.util.Utils;

import app.ttslog.TtsLogReporter;

/**
 * 将调用切换到MainLooperHandler所在线程执行
 */
class WxTtsService extends ControllerCenter {

    private static final String TAG = Utils.getLogTAG(WxTtsService.class.getSimpleName());

    WxTtsService(SentenceProducer producer, IVoiceRequest request, IPlay play) {
        super(producer, request, play);
    }

    @Override
    public void init(final Context context, final InitParams params) {
        // Runs on the calling thread before any posting, so ServerUrl holds the production or
        // debug, Chinese or English addresses as soon as init returns. params must be non-null.
        ServerUrl.init(AppInfo.isWebnovel(params.getAppId()), params.isDebugUrl());
        if (MainLooperHandler.getInstance().getLooperThread() == Thread.currentThread()) {
            initKernel(context, params);
        } else {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    initKernel(context, params);
                }
            });
        }
    }

    /**
     * The custom logger is installed before initService so the service's own startup logs go to
     * it; the first log line above it still goes to the previous logger. The reported cost covers
     * logger setup plus initService.
     */
    private void initKernel(Context context, InitParams params) {
        long startTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "call: init======================");
        if (params.getLogger() != null) {
            Log.setLogImp(params.getLogger());
            Log.d(TAG, "init Xlog ok!");
        }
        initService(context, params);

        TtsLogReporter reporter = TtsLogReporter.getInstance();
        // Depends on the global reporter state, which InitParams.setOpenStat sets, not on params
        // directly.
        if (reporter.isEnabled()) {
            reporter.report(RdmEvent.SDK_INIT_COST, "",
                    SystemClock.elapsedRealtime() - startTime, null, true, 10);
        }
    }

    @Override
    public synchronized void release() {
        Log.d(TAG, "callback: release======================");
        if (MainLooperHandler.getInstance().getLooperThread() == Thread.currentThread()) {
            super.release();
        } else {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The qualified super call reaches ControllerCenter's release; a plain
                    // release() here would call this override again and post another Runnable.
                    WxTtsService.super.release();
                }
            });
        }

    }

    /**
     * The fourth argument is named offlineCount here but is passed through unchanged to the
     * parent's speak in the bookLangType position.
     */
    @Override
    public void speak(final String text, @Nullable final String bid, final String txtChapterId,
                      final int offlineCount) {
        Log.d(TAG, "callback: speak======================");
        if (MainLooperHandler.getInstance().getLooperThread() == Thread.currentThread()) {
            super.speak(text, bid, txtChapterId, offlineCount);
        } else {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    WxTtsService.super.speak(text, bid, txtChapterId, offlineCount);
                }
            });
        }
    }

    @Override
    public void speakOfflineMode(final String text) {
        Log.d(TAG, "callback: speak======================");
        if (MainLooperHandler.getInstance().getLooperThread() == Thread.currentThread()) {
            super.speakOfflineMode(text);
        } else {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    WxTtsService.super.speakOfflineMode(text);
                }
            });
        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "callback: stop======================");
        if (MainLooperHandler.getInstance().getLooperThread() == Thread.currentThread()) {
            super.stop();
        } else {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    WxTtsService.super.stop();
                }
            });
        }
    }

    @Override
    public void speak(final String text, final String bid, final String txtChapterId) {
        Log.d(TAG, "callback: speak======================");
        if (MainLooperHandler.getInstance().getLooperThread() == Thread.currentThread()) {
            super.speak(text, bid, txtChapterId);
        } else {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    WxTtsService.super.speak(text, bid, txtChapterId);
                }
            });
        }
    }
}
