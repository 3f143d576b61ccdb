/*
 * Carries one chunk of text through the speech pipeline. It starts with an id, its start offset in
 * the source paragraph and trimmed content. Consumers then fill in playback details: audio file
 * path, voice type, stream type, a trans code, retry count and request start time. getCacheName
 * derives a file-name key from the content once and reuses it.
 */
package com.qq.reader.wxtts.parse;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Sentence {

    private int id;//句子id
    private String content; //句子内容
    private int mStartIndex;//当前句子在整段话中的起始位置
    private String voiceDataPath;//当前句子音频缓存path
    private int mVoiceType;//该音频的音色类别
    private String mCacheName;//由句子内容的hashCode生成
    private int mAudioStreamType;//这段句子播放所用的streamType，可通过setAudioStreamType动态传进来
    private int transCode;
    private int mRetryCount;//句子自身重试次数
    private long startReqTime;//开始时间

    public static final int OFFLINE_DEFAULT_SPEED = 50;

    /**
     * text must be non-null because it is trimmed here. The parser's end sentinel is built with id
     * -1, start -1 and empty text.
     */
    Sentence(int id, int startIndex, String text) {
        AppMethodBeat.i(92803);
        this.id = id;
        this.mStartIndex = startIndex;
        this.content = text.trim();
        AppMethodBeat.o(92803);
    }

    public int getAudioStreamType() {
        return mAudioStreamType;
    }

    /**
     * Computed once from content.hashCode(), for example "abc" -> 96354 -> "96354". Negative
     * hashes give names such as "-123". The result stays null while content is empty, and it is
     * not recomputed if setContent changes the text later.
     */
    public String getCacheName() {
        AppMethodBeat.i(92816);
        if (TextUtils.isEmpty(mCacheName))//缓存名由句子内容的hashCode生成
        {
            if (!TextUtils.isEmpty(content)) {
                mCacheName = content.hashCode() + "";
            }
        }
        String cacheName = mCacheName;
        AppMethodBeat.o(92816);
        return cacheName;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public long getStartReqTime() {
        return startReqTime;
    }

    public int getTransCode() {
        return transCode;
    }

    public String getVoiceDataPath() {
        return voiceDataPath;
    }

    public int getVoiceType() {
        return mVoiceType;
    }

    /**
     * Each call adds one; no limit is applied here.
     */
    public void retryCountIncrease() {
        mRetryCount++;
    }

    public void setAudioStreamType(int audioStreamType) {
        mAudioStreamType = audioStreamType;
    }

    /**
     * Unlike the constructor, this setter does not trim the text, and it leaves any cache name
     * computed earlier unchanged.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartIndex(int startIndex) {
        this.mStartIndex = startIndex;
    }

    public void setStartReqTime(long startReqTime) {
        this.startReqTime = startReqTime;
    }

    public void setTransCode(int transCode) {
        this.transCode = transCode;
    }

    public void setVoiceDataPath(String voiceDataPath) {
        this.voiceDataPath = voiceDataPath;
    }

    public void setVoiceType(int type) {
        mVoiceType = type;
    }

}
