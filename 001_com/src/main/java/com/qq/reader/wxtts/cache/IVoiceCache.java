/*
 * Declares the voice audio cache: find a finished file, set the root folder, stream audio into
 * files, and stop writing.
 */
package com.qq.reader.wxtts.cache;

/**
 * 获取缓存数据
 */
public interface IVoiceCache {
    String getCache(String uuid, int type, String md5);

    void setCachePath(String rootCachePath);

    /**
     * 保存音频数据，返回文件路径
     */
    String saveVoiceData(byte[] data, String md5, boolean end, int type, String voiceId);

    void stop();

}
