/*
 * Adapts an online and an offline TtsVoiceRequest back end to TtsLibInterface. initTts initializes
 * both and registers this object as their OnRequestListener, so results from either one return
 * through onRequestSuccess or onRequestFailure and are forwarded to the single
 * OnGetTtsDataListener. ttsConvertRequest picks the back end from mCurMode, which starts offline
 * and can be set by changeMode or forced offline by some timbres. The released flag, cleared by
 * initTts and set by release, keeps results from reaching the listener.
 */
package com.qq.reader.wxtts.libinterface.tencentcloudtts;

import android.content.Context;

import com.qq.reader.wxtts.libinterface.OnGetTtsDataListener;
import com.qq.reader.wxtts.libinterface.TtsLibInterface;
import com.qq.reader.wxtts.libinterface.tencentcloudtts.offline.TencentCloudOfflineRequest;
import com.qq.reader.wxtts.libinterface.tencentcloudtts.online.TencentCloudTtsVoiceRequest;
import com.qq.reader.wxtts.sdk.InitParams;
import com.qq.reader.wxtts.sdk.YWVoiceType;
import com.qq.wx.tts.offline.demo.models.VoiceType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.ttslog.VoiceLogger;

public class TencentCloudTts implements TtsLibInterface, OnRequestListener
{
    private static final String TAG = TencentCloudTts.class.getName();

    private boolean released;
    private OnGetTtsDataListener mOnGetTtsDataListener;
    private TtsVoiceRequest mOnlineCloudTts;
    private TtsVoiceRequest mOfflineRequest;
    /**
     * Holds Mode.online or Mode.offline; ttsConvertRequest may overwrite it, so a forced switch to
     * offline stays in place for later requests.
     */
    private  int mCurMode;

    public TencentCloudTts(){
        mOnlineCloudTts = new TencentCloudTtsVoiceRequest();
        mOfflineRequest = new TencentCloudOfflineRequest();
        mCurMode = Mode.offline;
    }

    @Override
    public void cancelAllTtsTasks()
    {
        AppMethodBeat.i(92078);
        mOnlineCloudTts.cancelAllTtsTasks();
        mOfflineRequest.cancelAllTtsTasks();
        AppMethodBeat.o(92078);
    }

    @Override
    public void changeMode(int voiceModule)
    {
        mCurMode = voiceModule;
    }

    @Override
    public int getModel() {
        return mCurMode;
    }


    @Override
    public void initTts(Context context, InitParams initParams)
    {
        AppMethodBeat.i(92056);
        // Cleared before the back ends are initialized, so their first results are not dropped.
        released = false;
        mOnlineCloudTts.init(context, initParams);
        mOnlineCloudTts.setOnRequestListener(this);

        mOfflineRequest.init(context, initParams);
        mOfflineRequest.setOnRequestListener(this);
        AppMethodBeat.o(92056);
    }

    @Override
    public  void onRequestFailure(int id, int errorcode){
        AppMethodBeat.i(92096);
        VoiceLogger.log("onRequestFailure"+id+ " voiceModule "+getModel()+" errorcode:"+errorcode);
        // Failures are delivered as a final chunk with null data and an empty format.
        if (mOnGetTtsDataListener != null && !released)
            mOnGetTtsDataListener.onGetTtsData(errorcode, id, null, true,"");
        AppMethodBeat.o(92096);
    }
    @Override
    public void onRequestSuccess(int id, byte[] data)
    {
        AppMethodBeat.i(92091);
        VoiceLogger.log("onRequestSuccess" + id+ " voiceModule "+getModel()+" data:"+(data!=null ? data.length : "null"));
        // Results that arrive after release are logged but dropped.
        if (released)
        {
            AppMethodBeat.o(92091);
            return;
        }

        if (mOnGetTtsDataListener != null)
        {
            // The format follows mCurMode at the moment the result arrives: offline audio is
            // labelled pcm and online audio mp3.
            String type = mCurMode == Mode.offline  ? "pcm":"mp3";
            if (released)
            {
                AppMethodBeat.o(92091);
                return;
            }
            // Each result holds the whole audio for one request, so end is always true and the
            // error code is 0.
            mOnGetTtsDataListener.onGetTtsData(0, id, data, true,type);
        }
        AppMethodBeat.o(92091);
    }

    @Override
    public void release()
    {
        AppMethodBeat.i(92076);
        released = true;
        mOnlineCloudTts.release();
        mOfflineRequest.release();
        AppMethodBeat.o(92076);
    }

    @Override
    public void setOnGetTtsDataListener(OnGetTtsDataListener listener)
    {
        this.mOnGetTtsDataListener = listener;
    }

    @Override
    public int ttsConvertRequest(long id, int stage, int timbre, String content, boolean df)
    {
        AppMethodBeat.i(92073);
        VoiceLogger.log("ttsConvertRequest mCurMode:"+mCurMode+" content:"+content+" id "+id+" index "+stage+" ywVoiceModel"+timbre);
        // Timbre 0 is mapped to -100, and -100 or -200 forces offline mode. Example: timbre 0
        // gives -100, so mCurMode becomes offline and the offline branch runs even if changeMode
        // had chosen online.
        int voiceModel = timbre == 0 ? -100 : timbre;
        if(voiceModel == -100 || voiceModel == -200){
            mCurMode = TtsLibInterface.Mode.offline;
        }
       if(mCurMode == TtsLibInterface.Mode.online){
           // The online back end receives the timbre as a decimal string; for example, timbre 5
           // becomes "5".
           mOnlineCloudTts.requestVoice((int)id,voiceModel+"",content);
       }else{
           // Male is the default role, and it is kept when YWVoiceType classes the timbre as
           // neither male nor female.
           String speakRole = VoiceType.VOICE_TYPE_MALE.getValue();
           if(YWVoiceType.isMale(voiceModel)){
               speakRole = VoiceType.VOICE_TYPE_MALE.getValue();
           }else if(YWVoiceType.isFeMale(voiceModel)){
               speakRole = VoiceType.VOICE_TYPE_FEMALE.getValue();
           }
           mOfflineRequest.requestVoice((int)id, speakRole,content);
       }
        AppMethodBeat.o(92073);
        // The id is narrowed to int both here and for the back end, so values above
        // Integer.MAX_VALUE wrap; for example, 2147483648 becomes -2147483648.
        return (int) id;
    }
    
}
