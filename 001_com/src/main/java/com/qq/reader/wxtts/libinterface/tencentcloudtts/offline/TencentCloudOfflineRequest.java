/*
 * Queues sentences for an offline synthesizer and hands them over one at a time. requestVoice
 * appends to mWaitingSentence and starts the head when the queue was empty. Each outcome for the
 * head polls it, starts the next head and reports to the OnRequestListener: a result in
 * onGetSynthesizerResult, a failed authorizeResult, a throw from the synthesizer, or the 10 second
 * watchdog. init must run first, since it builds the UserConfig and the synthesizer and registers
 * this object as the synthesizer's callback. release clears the queue and the listener, and after
 * it start and the results do nothing.
 */
package com.qq.reader.wxtts.libinterface.tencentcloudtts.offline;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import com.qq.reader.wxtts.Constant;
import com.qq.reader.wxtts.handler.MainLooperHandler;
import com.qq.reader.wxtts.libinterface.tencentcloudtts.OnRequestListener;
import com.qq.reader.wxtts.libinterface.tencentcloudtts.TtsVoiceRequest;
import com.qq.reader.wxtts.log.RdmEvent;
import com.qq.reader.wxtts.sdk.InitParams;
import com.qq.reader.wxtts.util.key.Decoder_2;
import com.qq.wx.tts.offline.demo.authorize.QCloudOfflineAuthorize;
import com.qq.wx.tts.offline.demo.authorize.QCloudOfflineAuthorizeListener;
import com.qq.wx.tts.offline.demo.models.VoiceSpeed;
import com.qq.wx.tts.offline.demo.models.VoiceType;
import com.qq.wx.tts.offline.demo.utils.UserConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.ttslog.TtsLogReporter;
import app.ttslog.VoiceLogger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Offline synthesizer that serves queued sentences one at a time. The head of mWaitingSentence is
 * the sentence in flight. It is removed only by a result, an authorization failure, a failed start
 * or the timeout.
 */
public class TencentCloudOfflineRequest implements TtsVoiceRequest,QCloudOfflineAuthorizeListener{
    private static final String TAG = TencentCloudOfflineRequest.class.getName();
    /**
     * Null until init; while it is null, start leaves the head queued and posts no watchdog.
     */
    private QCloudOfflineAuthorize authorizeSynthesizer;

    /**
     * Only the head is ever handed to the synthesizer; the other sentences wait until start runs
     * again after the head finishes.
     */
    private Queue<RequestSentence> mWaitingSentence = new LinkedList<>();
    private boolean released = false;
    private InitParams initParams;

    // Reports a result with code 100 when the synthesizer has not answered in time
    private  final Runnable fixNoResponseRun = new Runnable()
    {
        @Override
        public void run()
        {
            // release sets the listener to null, so a watchdog that fires after release does
            // nothing.
            if(mOnRequestListener != null){
                VoiceLogger.log("腾讯云 tts no response");
                // Goes through the normal result path, so the head is polled, failure 100 is
                // reported and the next sentence starts.
                onGetSynthesizerResult(100,null);

            }
        }
    };

    private void setVoiceType(String mVoiceType){
        // userConfig exists only after init; before that the voice type is not applied.
        if(this.userConfig != null){
            userConfig.setVoiceType(mVoiceType);
        }
    }


    private class RequestSentence{
        int id;
        String voiceModel;
        String content;
        /**
         * Set when start hands the sentence over; the time elapsed since then is reported as the
         * cost.
         */
        long startTime;

        RequestSentence(int id, String voiceModel, String content) {
            this.id = id;
            this.voiceModel = voiceModel;
            this.content = content;
        }
    }

    /**
     * Always works on the queue head, removing it only when the synthesizer fails to start. Does
     * nothing after release or when the queue is empty. Synchronized with onGetSynthesizerResult
     * so the queue head and its watchdog stay paired.
     */
    private synchronized void start() {
        AppMethodBeat.i(92237);
        if (released)
        {
            AppMethodBeat.o(92237);
            return;
        }
        RequestSentence requestSentence = mWaitingSentence.peek();
        if (requestSentence != null) {
            // The voice role is set for each sentence, so consecutive sentences can use different
            // roles.
            setVoiceType(requestSentence.voiceModel);
            if (authorizeSynthesizer != null) {
                VoiceLogger.log("开始请求腾讯云离线语音");
                // Posted before the call, so a result delivered synchronously on this thread can
                // still remove it; synchronized methods are reentrant, so that callback does not
                // block.
                MainLooperHandler.getInstance().postDelayed(fixNoResponseRun, 10 * 1000);
                requestSentence.startTime = SystemClock.elapsedRealtime();
                try
                {
                    authorizeSynthesizer.start(requestSentence.content);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (!released)
                    {
                        // The same failure code that authorizeResult reports.
                        int type = -8782104;
                        long costTime = SystemClock.elapsedRealtime() - requestSentence.startTime;
                        if(TtsLogReporter.getInstance().isEnabled()) {
                            TtsLogReporter.getInstance().report(RdmEvent.OFFLINE_SYNC, "no_so", costTime, null, false, 10);
                        }
                        // The watchdog is removed before polling, so it cannot later fail the next
                        // head.
                        MainLooperHandler.getInstance().removeCallbacks(fixNoResponseRun);
                        mWaitingSentence.poll();
                        // The next head starts before the failure is reported, as the listener
                        // may request this sentence again and so start it itself.
                        start();
                        mOnRequestListener.onRequestFailure(requestSentence.id, type);
                    }
                }
            }
        }
        AppMethodBeat.o(92237);
    }

    private OnRequestListener mOnRequestListener;
    private UserConfig userConfig;

    @Override
    public void authorizeResult(Boolean success, String s, String s1, Exception e) {
        AppMethodBeat.i(92199);
        // Replaced with a placeholder so the log line below can call getLocalizedMessage.
        if (e== null) {
            e = new RuntimeException("e is null");
        }
        if(!success){
            MainLooperHandler.getInstance().removeCallbacks(fixNoResponseRun);
        }
        VoiceLogger.log("腾讯云 authorize result = "+success+" s="+s+" s1="+s1+" e="+e.getLocalizedMessage());
        // A successful authorization is only reported; the audio still arrives through
        // onGetSynthesizerResult.
        if(success){
            if(TtsLogReporter.getInstance().isEnabled())
            {
                TtsLogReporter.getInstance().report(RdmEvent.OFFLINE_AUTH, s+"|"+s1,0L, null, true, 10);
            }
        }

        if(mOnRequestListener != null && !success && !released){
            // Stays -1 when the queue was empty, for example after cancelAllTtsTasks, and a
            // failure is still reported.
            int id = -1;
            RequestSentence requestSentence = mWaitingSentence.poll();
            if(requestSentence != null){
                id = requestSentence.id;
                long cost = SystemClock.elapsedRealtime() - requestSentence.startTime;
                if(TtsLogReporter.getInstance().isEnabled())
                {
                    TtsLogReporter.getInstance().report(RdmEvent.OFFLINE_AUTH, s+"|"+s1, cost,null,false, 10);
                }
            }
            // The next head starts before the failure is reported, for the same reason as in
            // start.
            start();
            mOnRequestListener.onRequestFailure(id, -8782104);
        }
        AppMethodBeat.o(92199);
    }

    @Override
    public void cancelAllTtsTasks()
    {
        AppMethodBeat.i(92259);
        // Only the queue is cleared; the synthesizer and the watchdog are left running.
        mWaitingSentence.clear();
        AppMethodBeat.o(92259);
    }

    @Override
    public void init(Context context, InitParams initParams) {
        AppMethodBeat.i(92176);
        this.initParams = initParams;
        // Makes the object usable again after release, since init can be called again.
        released = false;
        userConfig = new UserConfig();
        userConfig.setSecretId(Decoder_2.decodeKey(Constant.QTTCTTS_Offline_SecretId));
        userConfig.setSecretKey(Decoder_2.decodeKey(Constant.QTTCTTS_Offline_SecretKey));
        userConfig.setSn(Decoder_2.decodeKey(Constant.QTTCTTS_Offline_Sn));
        userConfig.setVoiceType(VoiceType.VOICE_TYPE_FEMALE.getValue());
        userConfig.setSpeed(VoiceSpeed.VOICE_SPEED_NORMAL.getValue());
        userConfig.setVolume(1.5F);
        // ANDROID_ID from Settings.System is passed to the synthesizer as the device id, together
        // with the resource path from initParams.
        String deviceId = Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
        authorizeSynthesizer = new QCloudOfflineAuthorize(context,Decoder_2.decodeKey(Constant.QTTCTTS_Offline_SecretId),Decoder_2.decodeKey(Constant.QTTCTTS_Offline_SecretKey),Decoder_2.decodeKey(Constant.QTTCTTS_Offline_Sn),userConfig,initParams.getOfflineResPath(),deviceId);
        authorizeSynthesizer.setCallback(this);
        AppMethodBeat.o(92176);
    }

    @Override
    public synchronized void onGetSynthesizerResult(int code, byte[] data) {
        AppMethodBeat.i(92214);
        VoiceLogger.log("腾讯云 authorize result code="+code+" 离线合成成功 ");


        // Removed before every check, so no watchdog is left pending after a result, even after
        // release.
        MainLooperHandler.getInstance().removeCallbacks(fixNoResponseRun);
        if(released){
            AppMethodBeat.o(92214);
            return;
        }
        OnRequestListener l = mOnRequestListener;
        if(l == null){
            AppMethodBeat.o(92214);
            return;
        }

        // The result belongs to the head, because the head is the only sentence start hands to the
        // synthesizer.
        RequestSentence requestSentence = mWaitingSentence.poll();

        if(requestSentence == null){
            AppMethodBeat.o(92214);
            return;
        }
        // Any non-zero code is a failure, including 100 from the watchdog. Example: with queue [A,
        // B], code 100 polls A, starts B and reports failure for A with code 100.
        if(code!=0 && !released)
        {
            long cost = SystemClock.elapsedRealtime() - requestSentence.startTime;
            if(TtsLogReporter.getInstance().isEnabled())
            {
                TtsLogReporter.getInstance().report(RdmEvent.OFFLINE_SYNC, String.valueOf(code), cost, null, false, 10);
            }
            // The next head starts before the report, because the listener may queue a retry that
            // then starts on its own.
            start();
            l.onRequestFailure(requestSentence.id, code);
            AppMethodBeat.o(92214);
            return;
        }

        if(!released)
        {
            long cost = SystemClock.elapsedRealtime() - requestSentence.startTime;
            if(TtsLogReporter.getInstance().isEnabled())
            {
                TtsLogReporter.getInstance().report(RdmEvent.OFFLINE_SYNC, String.valueOf(code), cost, null, true, 10);
            }
            // On success the listener is told before the next head starts.
            l.onRequestSuccess(requestSentence.id, data);
        }
        start();

        AppMethodBeat.o(92214);
    }

    @Override
    public void release() {
        AppMethodBeat.i(92242);
        // The flag stops start and every callback path; clearing the listener also silences a
        // pending watchdog.
        released = true;
        mOnRequestListener = null;
        mWaitingSentence.clear();
        AppMethodBeat.o(92242);
    }

    @Override
    public void requestVoice(int id, String voiceModel, String content) {
        AppMethodBeat.i(92255);
        VoiceLogger.log("腾讯云 offline requestVoice ID=" + id + " voiceModule " + voiceModel + " content:" + content);
        RequestSentence requestSentence = new RequestSentence(id, voiceModel, content);
        mWaitingSentence.add(requestSentence);

        // A size of 1 means the queue was empty, so nothing is in flight and the new sentence
        // starts now. Example: if ids 1, 2 and 3 are queued together, only 1 starts, and 2 starts
        // when 1 finishes.
        if (mWaitingSentence.size() == 1) {
            start();
        }
        AppMethodBeat.o(92255);

    }

    @Override
    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.mOnRequestListener = onRequestListener;
    }

}
