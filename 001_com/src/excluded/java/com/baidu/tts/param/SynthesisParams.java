/*
 * Routes string-valued settings, keyed by ParamKey, into one nested parameter holder. The
 * constructor builds an OnlineParams and an OfflineParams, and the text, audio and player getters
 * reach through them. getAudioParams therefore returns the audio object owned by the online side,
 * not one from the offline side. setParam delegates to applyParam, whose switch picks the target
 * object for each key. It either returns 0 or passes through the status code of setters that
 * report one.
 */
package com.baidu.tts.param;

import com.baidu.tts.engines.player.impl.audiotrack.PlayerParams;
import com.baidu.tts.engines.synthesizer.impl.offline.OfflineSynthesizerParams;
import com.baidu.tts.engines.synthesizer.impl.online.OnlineSynthesizerParams;
import com.baidu.tts.enums.AudioEncoding;
import com.baidu.tts.enums.Bitrate;
import com.baidu.tts.enums.MixMode;
import com.baidu.tts.enums.OnlineTimeout;
import com.baidu.tts.enums.ParamKey;
import com.baidu.tts.enums.TextEncoding;
import com.baidu.tts.model.BaseModel;

/**
 * 这里是合成的参数
 * 
 */
public class SynthesisParams extends BaseModel<SynthesisParams> {

    private OnlineParams online;
    
    private OfflineParams offline;
    
    public OnlineParams getOnline() {
        return online;
    }

    public OfflineParams getOffline() {
    	return offline;
    }

    public OnlineSynthesizerParams getTextParams() {
        return online.getTextParams();
    }

    public OfflineSynthesizerParams getAudioParams() {
        return online.getAudioParams();
    }
    
    /**
     * Returns the PlayerParams created by OfflineParams, the same object that applyParam updates
     * for timeout and retry count.
     */
    public PlayerParams getOfflineEngine() {
        return offline.getEngine();
    }

    public SynthesisParams() {
        online = new OnlineParams();
        offline = new OfflineParams();
    }

    public int setParam(ParamKey key, String value) {
        return applyParam(key, value);
    }

    /**
     * Resolves the three target objects once, before the switch. A null key makes the enum switch
     * throw NullPointerException. Any key without a case falls to default and returns 0 with
     * nothing changed.
     */
    @SuppressWarnings("unused")
	private int applyParam(ParamKey key, String value) {
        OfflineSynthesizerParams audioParams = online.getAudioParams();
        OnlineSynthesizerParams textParams = online.getTextParams();
        ConnectParams engine = offline.getEngine();
        switch (key) {
            // SPEED, VOLUME and PITCH go through OnlineParams so both synthesizer objects get the
            // value. VOLUME reaches the volume level via setSpeaker, and PITCH reaches the pitch
            // level via setVolume.
            case SPEED:
                online.setSpeed(value);
                break;
                
            case VOLUME:
                online.setSpeaker(value);
                break;

            case PITCH:
                online.setVolume(value);
                break;

            case APP_CODE:
                audioParams.setAppCode(value);
                break;

            // Keys that return directly hand back the setter's own status instead of 0.
            case CUSTOM_SYNTH:
                return audioParams.setCustomSynth(value);

            case TTS_LICENSE_FILE_PATH:
                audioParams.setLicenseFilePath(value);
                break;
                
            case TEXT_DAT_PATH:
                audioParams.setTextDatPath(value);
                break;

            case SPEECH_DAT_PATH:
                audioParams.setSpeechDatPath(value);
                break;

            case TEXT_ENCODE:
                TextEncoding encoding = TextEncoding.parse(value);
                textParams.setEncoding(encoding);
                break;

            case SAMPLE_RATE:
                audioParams.setSampleRate(value);
                break;
                
            case AUDIO_ENCODE:
                return textParams.setAudioEncoding(AudioEncoding.parse(value));

            case TTS_VOCODER_OPTIMIZATION:
                return audioParams.setVocoderOptimization(value);

            case TERRITORY:
                textParams.setTerritory(value);
                break;

            case SPEAKER:
                textParams.setSpeaker(value);
                break;

            case PUNCTUATION:
                textParams.setPunctuation(value);
                break;

            // Language is copied to both objects, unlike most keys, which touch only one.
            case LANGUAGE:
                textParams.setLanguage(value);
                audioParams.setLanguage(value);
                break;

            case BACKGROUND:
                textParams.setBackground(value);
                break;

            case STYLE:
                textParams.setStyle(value);
                break;

            // An unknown or null name makes valueOf throw; the exception is caught and
            // MixMode.DEFAULT is used instead. For example, "BAD" stores DEFAULT.
            case MIX_MODE:
                MixMode type;
                try {
                    type = MixMode.valueOf(value);
                } catch (Exception e) {
                    type = MixMode.DEFAULT;
                }
                online.setType(type);
                break;
                
            // Parsed as an int and stored as the player's retry count through
            // OfflineParams.setValue. Non-numeric text throws NumberFormatException out of
            // setParam.
            case STREAM_TYPE:
            	int int_value = Integer.parseInt(value);
                offline.setValue(int_value);
            	break;
                
            case BITRATE:
                Bitrate audioQuality = Bitrate.parse(value);
                textParams.setBitrate(audioQuality);
                break;
                
            case REQUEST_PROTOCOL:
            	textParams.setRequestProtocol(value);
            	break;
            	
            case REQUEST_ENABLE_DNS:
            	textParams.setRequestEnableDns(value);
            	break;
                
            // Stored as the player's timeout via ConnectParams.setTimeout, which also throws on
            // non-integer text.
            case NOTIFICATION_COUNT_PER_SECOND:
                engine.setTimeout(value);
                break;
                
            case API_KEY:
                textParams.setApiKey(value);
                break;
                
            case SECRET_KEY:
                textParams.setSecretKey(value);
                break;

            // Validated by OnlineParams.setLength, which returns the invalid-parameter code for
            // text that is not a long.
            case OPEN_XML:
                return online.setLength(value);

            case AUTH_SERIAL_NUMBER:
                audioParams.setExtra(value);
                break;
                
            case KEY:
                textParams.setKey(value);
                break;
                
            case PRODUCT_ID:
                textParams.setProductId(value);
                break;

            case SPEC:
                audioParams.setSpec(value);
                break;
                
            case PROXY_HOST:
                textParams.setProxyHost(value);
                break;
                
            // Integer.parseInt throws NumberFormatException on text such as "80a" rather than
            // returning an error code.
            case PROXY_PORT:
                textParams.setProxyPort(Integer.parseInt(value));
                break;

            case BILINGUAL_MODE:
                audioParams.setBilingualMode(value);
                break;
                
            case URL:
            	textParams.setUrl(value);
            	break;

            case AUDIO_CTRL:
                textParams.setAudioCtrl(value);
                break;

            case TEXT_CTRL:
                textParams.setTextCtrl(value);
                break;

            // Uses the same fallback as MIX_MODE: any name that valueOf rejects becomes
            // FOUR_SECOND, which is also the field's default.
            case MIX_ONLINE_REQUEST_TIMEOUT:
                OnlineTimeout duration;
                try {
                    duration = OnlineTimeout.valueOf(value);
                } catch (Exception e) {
                    duration = OnlineTimeout.FOUR_SECOND;
                }
                online.setDuration(duration);
                break;
            
            default:
                break;
        }

        return 0;
    }
}
