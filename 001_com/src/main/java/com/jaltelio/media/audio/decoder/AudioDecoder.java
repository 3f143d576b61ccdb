package com.jaltelio.media.audio.decoder;

import com.jaltelio.media.audio.PcmSamples;
import com.jaltelio.media.audio.PlayConfig;

/**
 * 解码器封装接口
 */
public interface AudioDecoder {
    /**
     * 打开音频资源
     */
    int open(PlayConfig para);

    /**
     * 获取音频Mime类型
     * @return  mime类型
     */
    String getMime();

    /**
     * 获取音频采样率
     * @return  采样率
     */
    int getSampleRate();

    /**
     * 获取音频通道数
     * @return  通道数
     */
    int getChannelCount();

    /**
     * 获取音频总时长，单位ms
     * @return  总时长，通常为毫秒
     */
    long getDuration();

    /**
     * 启动音频解码
     * @return 0表示成功，其它为失败
     */
    int start();

    /**
     * 停止音频解码
     */
    void stop();

    /**
     * 释放资源
     */
    void release();

    /**
     * 调整解码进度
     * @param ms    时间，单位毫秒
     */
    void seekTo(long ms);

    /**
     * Callbacks run on the thread calling readSamples. A buffer passed to onPcmData may be
     * overwritten by the next read, so copy what must be kept. Some implementations never call the
     * listener.
     */
    void setListener(DecoderListener listener);

    /**
     * 读取PCM数据
     * @return  0 表示读取成功，1表示读取结束，其它值表示失败
     */
    int readSamples(PcmSamples samples);

    /**
     * 音频解码监听器
     */
    interface DecoderListener {
        /**
         * 格式变化时通知
         */
        void onFormatChanged(int channelCount, int sampleRate);

        /**
         * 有PCM数据
         * @param buffer    待播放缓冲区
         * @param size      缓冲区数据大小
         * @param channels  通道数
         * @param sampleRate    采样率
         */
        void onPcmData(byte[] buffer, int size, int channels, int sampleRate);
    }
}
