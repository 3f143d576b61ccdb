/*
 * Holds the event-name keys used when reporting TTS events, such as offline auth, synthesis,
 * first-sentence cost, init cost, voice type, MP3 download and downgrade. Each value is the string
 * identifier sent with the report.
 */
package com.qq.reader.wxtts.log;

//rdm rd上报事件word key
public class RdmEvent {

    //获取授权结果
    public static String OFFLINE_AUTH = "tctts_event_offline_auth";
    public static String OFFLINE_SYNC = "tctts_event_offline_syn";
    public static String FIRST_SENTENCE_COST = "tctts_event_first_speak_cost";
    //sdk初始化时间
    public static String SDK_INIT_COST = "tctts_event_init_cost";
    public static String REQ_URL = "tctts_event_req_url";
    //播放声音类别
    public static String VOICE_TYPE = "tctts_event_play_voice";
    //音色文件下载
    public static String DOWNLOAD_MP3 = "tctts_event_load_mp3";
    //tts降级上报
    public static String TTS_DOWNGRADE = "tctts_event_downgrade";
}
