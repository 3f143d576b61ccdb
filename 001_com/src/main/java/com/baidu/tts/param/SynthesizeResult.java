/*
 * Carries one synthesis outcome: audio bytes, progress and position counters, the originating
 * request, an error and the engine type that produced it. The static factories build a result from
 * an error, a request or both. forRequestError reuses forRequest and then sets the error on the
 * same instance. Fields a factory does not set keep Java defaults, except sampleRate, which starts
 * at HZ16K.
 */
package com.baidu.tts.param;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.enums.AudioFormat;
import com.baidu.tts.enums.EngineType;
import com.baidu.tts.enums.SampleRate;
import com.baidu.tts.model.BaseModel;

/**
 * 这是合成自己的结果
 * 
 */
public class SynthesizeResult extends BaseModel<SynthesizeResult> {

    /**
     * 音频的合成的数据
     */
    private byte[] audioData;

    private int progress;

    private int count;

    private int index;

    /**
     * 字符串
     */
    private String text;

    /**
     * 流水号
     */
    private int sequence;

    /**
     * 采样率
     */
    private SampleRate sampleRate = SampleRate.HZ16K;

    /**
     * Public, so it can be read or written directly as well as through setStatus.
     */
    public int status;

    /**
     * 音频格式
     */
    private AudioFormat format;
    
    /**
     * 请求数据的类
     */
    private TtsRequest request;

    /**
     * 错误类
     */
    private TtsError error;

    /**
     * 引擎类型
     */
    private EngineType source;

    public int getCount() {
        return count;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public int getProgress() {
        return progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSequence() {
        return sequence;
    }

    public TtsRequest getRequest() {
        return request;
    }

    public TtsError getError() {
        return error;
    }

    public EngineType getSource() {
        return source;
    }

    public SampleRate getSampleRate() {
        return sampleRate;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Stores the array reference as given, so later changes the caller makes to that array show
     * through getAudioData.
     */
    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRequest(TtsRequest request) {
        this.request = request;
    }

    public void setFormat(AudioFormat format) {
        this.format = format;
    }

    public void setError(TtsError error) {
        this.error = error;
    }

    public void setSource(EngineType source) {
        this.source = source;
    }

    public void setSampleRate(SampleRate sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Builds a result whose request stays null; the other fields keep their defaults.
     */
    public static SynthesizeResult forError(TtsError error) {
        SynthesizeResult result = new SynthesizeResult();
        result.setError(error);

        return result;
    }

    public static SynthesizeResult forRequest(TtsRequest request) {
        SynthesizeResult result = new SynthesizeResult();
        result.setRequest(request);

        return result;
    }

    /**
     * forRequest creates the object, and the error is then added to that same instance, so both
     * request and error are set.
     */
    public static SynthesizeResult forRequestError(TtsRequest request, TtsError error) {
        SynthesizeResult result = forRequest(request);
        result.setError(error);

        return result;
    }

}
