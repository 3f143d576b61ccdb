/*
 * Picks the TTS server base address from the language and debug flags and builds the two endpoint
 * URLs from it.
 */
package com.qq.reader.wxtts.util;

public class ServerUrl {
    public static String TTS_DOMAIN = "https://tts.reader.example/"; // 默认中文环境
    public static String TTS_DOMAIN_CN = "https://tts.reader.example/";
    public static String TTS_DOMAIN_EN = "https://tts.novel.example/";
    public static String TTS_DOMAIN_EN_DEBUG = "https://devtts.novel.example/";

    /**
     * These stay null until init runs, so init must be called before either URL is used.
     */
    public static String TTS_REQUEST;
    public static String TTS_VOICE_TYPE;

    public static void init(boolean isEn, boolean isDebug) {
        if (isEn) {
            if (isDebug) {
                TTS_DOMAIN = TTS_DOMAIN_EN_DEBUG;
            } else {
                TTS_DOMAIN = TTS_DOMAIN_EN;
            }
        } else {
            TTS_DOMAIN = TTS_DOMAIN_CN;
        }
        TTS_REQUEST = TTS_DOMAIN + "tts/text2audio";
        TTS_VOICE_TYPE = TTS_DOMAIN + "content/book/";
    }
}
