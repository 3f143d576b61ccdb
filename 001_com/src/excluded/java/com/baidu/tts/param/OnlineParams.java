/*
 * Holds a pair of synthesizer parameter objects, one OnlineSynthesizerParams and one
 * OfflineSynthesizerParams, plus a mix mode and an online timeout. Each level setter writes the
 * same value to both objects so they stay in step. The constructor creates both objects, so the
 * getters do not return null on a freshly built instance.
 */
package com.baidu.tts.param;

import com.baidu.tts.engines.synthesizer.impl.offline.OfflineSynthesizerParams;
import com.baidu.tts.engines.synthesizer.impl.online.OnlineSynthesizerParams;
import com.baidu.tts.enums.ErrorCode;
import com.baidu.tts.enums.MixMode;
import com.baidu.tts.enums.OnlineTimeout;
import com.baidu.tts.model.BaseModel;
import com.baidu.tts.tools.DataTool;

public class OnlineParams extends BaseModel<OnlineParams> {

    private OfflineSynthesizerParams audioParams;

    private OnlineSynthesizerParams textParams;

    private MixMode type;

    private OnlineTimeout duration = OnlineTimeout.FOUR_SECOND;

    public OnlineSynthesizerParams getTextParams() {
        return textParams;
    }

    public OfflineSynthesizerParams getAudioParams() {
        return audioParams;
    }
    
    public OnlineParams() {
        textParams = new OnlineSynthesizerParams();
        audioParams = new OfflineSynthesizerParams();
    }

    /**
     * Stores the value as the volume level of both parameter objects.
     */
    public void setSpeaker(String str) {
        textParams.setVolumeLevel(str);
        audioParams.setVolumeLevel(str);
    }

    /**
     * Returns 0 after storing the value as timeout text on both objects. If DataTool.isLong
     * rejects the value, it returns the invalid-parameter error code and changes neither object.
     */
    public int setLength(String str) {
        if (DataTool.isLong(str)) {
            textParams.setTimeoutText(str);
            audioParams.setTimeoutText(str);
        } else {
            return ErrorCode.TTS_PARAMETER_INVALID.getCode();
        }

        return 0;
    }

    public void setSpeed(String str) {
        textParams.setSpeedLevel(str);
        audioParams.setSpeedLevel(str);
    }

    /**
     * Stores the value as the pitch level of both objects.
     */
    public void setVolume(String str) {
        textParams.setPitchLevel(str);
        audioParams.setPitchLevel(str);
    }

    public MixMode getType() {
        return type;
    }

    public void setType(MixMode type) {
        this.type = type;
    }

    public void setDuration(OnlineTimeout duration) {
        this.duration = duration;
    }

    public OnlineTimeout getDuration() {
        return duration;
    }
}
