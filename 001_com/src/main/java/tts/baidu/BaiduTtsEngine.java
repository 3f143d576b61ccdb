/*
 * Adapts the Baidu SpeechSynthesizer to the SDK's TtsLibInterface. initTts copies speaker and
 * pitch, authenticates, applies synthesis parameters with model file paths, then initializes in
 * mixed mode. Each ttsConvertRequest stores the text and synthesizes it under its numeric request
 * id; the synthesizer then calls onSynthesizeStart, which makes a fresh 16 kHz mono WAV encoder,
 * onSynthesizeDataArrived, which feeds it, and onSynthesizeFinish, which hands the WAV bytes to
 * the listener. Errors retry the latest text until a shared counter runs out, and after release no
 * results reach the listener.
 */
package tts.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.qq.reader.wxtts.libinterface.OnGetTtsDataListener;
import com.qq.reader.wxtts.libinterface.TtsLibInterface;
import com.qq.reader.wxtts.sdk.InitParams;

import tts.api.TtsParams;
import tts.audio.PcmEncoder;
import tts.audio.PcmWavEncoder;
import app.tts.ResourcePaths;

import java.util.HashMap;
import java.util.Map;

public class BaiduTtsEngine implements TtsLibInterface, SpeechSynthesizerListener {

    private SpeechSynthesizer synthesizer;

    private OnGetTtsDataListener listener;
    private PcmEncoder encoder;
    /**
     * Set by initTts even when init returns an error code; release only stops and frees the
     * synthesizer while it is true.
     */
    private boolean initialized = false;

    /**
     * Once true, finish and error results are no longer passed to the listener.
     */
    private boolean released = false;
    private int byteCount;
    private String speaker = "";
    private String pitch = "5";
    private String text = "";
    /**
     * Shared by all requests; cleared on every finish and whenever an error is finally reported.
     */
    int errorCount = 0;
    private int maxRetryCount = 3;

    public BaiduTtsEngine() {
        byteCount = 0;
        synthesizer = SpeechSynthesizer.getInstance();
    }

    @Override
    public void cancelAllTtsTasks() {
        synthesizer.stop();
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        // With maxRetryCount 3 the counter goes from 0 to 1, 2 and 3 over three retries, and the
        // fourth error fails this test and is reported with null data. Retries reuse the utterance
        // id but take the text of the latest request.
        if (errorCount < maxRetryCount && !TextUtils.isEmpty(text)) {
            errorCount++;
            synthesizer.synthesize(text, s);
        } else {
            errorCount = 0;
            if (listener != null && !released)
                listener.onGetTtsData(speechError.code, Integer.parseInt(s), null, true, "");
        }
        Logger.e("packllTTS", s + " ,, speechError = " + speechError.code + "， errorcount = " + errorCount);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
        // Relies on onSynthesizeStart having created the encoder for this utterance.
        encoder.feed(bytes);
        this.byteCount += bytes.length;
    }

    @Override
    public void onSynthesizeFinish(String s) {
        errorCount = 0;
        // Holds the 44-byte WAV header plus every PCM byte fed since onSynthesizeStart.
        byte[] pcmArray = encoder.toBytes();
        if (listener != null && !released)
            listener.onGetTtsData(0, Integer.parseInt(s), pcmArray, true, "pcm");
        Logger.e("packllTTS", "onSynthesizeFinish id = " + s + ", contentLength = " + text.length() + " ,, array length = " + pcmArray.length);
    }

    @Override
    public int getModel() {
        return 0;
    }

    @Override
    public void onSynthesizeStart(String s) {
        // A new encoder per utterance keeps the audio of separate requests apart; 16000 Hz mono
        // gives a byteRate of 32000.
        encoder = new PcmWavEncoder(16000, 1);
        encoder.reset();
    }

    @Override
    public void changeMode(int i) {

    }

    @Override
    public int ttsConvertRequest(long l, int i, int i1, String s, boolean b) {
        this.text = s;
        // The request id travels as the utterance id string and comes back through
        // Integer.parseInt in the callbacks, so it must fit in an int.
        synthesizer.synthesize(s, l + "");
        return (int) l;
    }

    @Override
    public void initTts(Context context, InitParams initParams) {
        // Other InitParams types leave speaker empty and pitch at 5.
        if (initParams instanceof TtsParams) {
            TtsParams params = (TtsParams) initParams;
            this.pitch = params.pitch + "";
            this.speaker = params.speaker + "";
        }
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(this);
        //auth
        synthesizer.setAppId("");
        synthesizer.setApiKey("", "");
        synthesizer.setParam(SpeechSynthesizer.PARAM_AUTH_SN, "");
        AuthInfo authInfo = synthesizer.auth(TtsMode.MIX);

        // Auth failure is only logged; setup continues.
        if (authInfo != null && !authInfo.isSuccess()) {
            Logger.e("packllTTS", "bd tts Auth failed");
        }
        if (synthesizer != null) {
            // setParam
            Map<String, String> synthParams = this.buildSynthParams();
            for (Map.Entry<String, String> param : synthParams.entrySet()) {
                synthesizer.setParam(param.getKey(), param.getValue());
            }
        }

        int init = synthesizer.initTts(TtsMode.MIX);
        if (init != 0) {
            Logger.e("packllTTS", "bd tts init error code = " + init);
        }
        this.initialized = true;
        this.released = false;
    }

    @Override
    public void onSpeechFinish(String s) {

    }

    @Override
    public void release() {
        // released is set even when the engine was never initialized, which still blocks later
        // listener callbacks.
        if (this.initialized) {
            if (this.synthesizer != null) {
                this.synthesizer.stop();
                this.synthesizer.release();
                this.synthesizer = null;
            }
        }
        this.initialized = false;
        this.released = true;
    }

    @Override
    public void onSpeechStart(String s) {

    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    /**
     * listener
     */
    @Override
    public void setOnGetTtsDataListener(OnGetTtsDataListener onGetTtsDataListener) {
        this.listener = onGetTtsDataListener;
    }

    /**
     * 获取文件
     */
    protected ResourcePaths loadResources(String voice) {
        ResourcePaths resourcePaths = new ResourcePaths(ApplicationContext.getInstance(), voice);
        return resourcePaths;
    }

    private String mapSpeaker(String speaker) {
        String bdSpeaker = "";
        if (!TextUtils.isEmpty(speaker)) {
            switch (speaker) {
                case "0":
                    break;
                case "1":
                    break;
                case "3":
                    break;
                case "4":
                    break;
            }
        }
        return bdSpeaker;
    }

    /**
     * Volume 9 and speed 5 are fixed; speaker and pitch come from the fields that initTts sets
     * before calling this.
     */
    protected Map<String, String> buildSynthParams() {
        Map<String, String> params = new HashMap<>();

        String modeType = null;
        modeType = SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI;

        params.put(SpeechSynthesizer.PARAM_SPEAKER, speaker);
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        params.put(SpeechSynthesizer.PARAM_SPEED, String.valueOf(5));
        params.put(SpeechSynthesizer.PARAM_PITCH, pitch);
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, modeType);
        ResourcePaths resourcePaths = loadResources(mapSpeaker(speaker));
        params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, resourcePaths.getTextModelPath());
        params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, resourcePaths.getSpeechModelPath());

        return params;
    }
}
