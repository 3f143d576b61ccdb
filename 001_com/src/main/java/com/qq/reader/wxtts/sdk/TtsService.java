package com.qq.reader.wxtts.sdk;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * TTS播报service
 */
public interface TtsService {

    /**
     * 初始化设置
     *
     * @param context application
     * @param params  初始化需要的参数
     */
    void init(Context context, InitParams params);

    /**
     * 释放资源，释放申请的内存，当不再需要语音播报时调用
     */
    void release();

    /**
     * 播放TTS语音，播放前做好语音录音文件下载等各种需要的操作。
     *
     * @param text         要播放的文本文字，已经做过分段处理的中等长度文本
     * @param bid          书的Id
     * @param txtChapterId 要播放文本的章节ID
     */
    void speak(String text, @Nullable String bid, String txtChapterId, int bookLangType);

    /**
     * 播放TTS语音，播放前做好语音录音文件下载等各种需要的操作。
     *
     * @param text
     * @param bid
     * @param txtChapterId
     */
    void speak(String text, String bid, String txtChapterId);

    /**
     * Speaks text with only the text argument, without a book or chapter id.
     */
    void speakOfflineMode(String text);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 重新播放当前的文本
     */
    void resume();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 切换声音类型
     */
    void setVoice(int typeId);

    /**
     * 切换语速
     */
    void setSpeed(int speed);

    /**
     * The SUCCESS, EMPTY_CONTENT and TRANS_FAIL constants are the values passed to
     * onComplete(type).
     */
    interface OnSpeakListener {

        /*播放事件*/
        int SUCCESS = 0;
        int EMPTY_CONTENT = 1;
        int TRANS_FAIL = 2;

        /**
         * 开始播放一段文字
         */
        void onContentStart();

        /**
         * 开始播放一个句子
         */
        void onSentenceStart(int playState, int currentSentenceCount);

        /**
         * 句子播放进度
         *
         * @param hasPlayTimeInMs 已经播放过的时长
         * @param totalMs         整句文字的播放时长
         */
        void onSentenceProgress(int hasPlayTimeInMs, int totalMs, int currSentenceIndex);

        /**
         * 轮训播放本段内容
         *
         * @param type 0播放结束，当前段落所有文字播放完毕
         *             1播放内容为空
         */
        void onComplete(int type);


        /**
         * Reports the per-character duration in milliseconds for the voice now in use.
         */
        void onCharDurationChange(int currCharDuration);

    }

    /**
     * Callbacks arrive on the thread of the handler given to the factory.
     */
    void setListener(OnSpeakListener listener);
}
