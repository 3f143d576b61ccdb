/*
 * Defines the string names used for audio playback actions and their extras: commands to the
 * playback service, state-change notifications, extra keys and command values. Every name is a
 * fixed base string with the shared suffix appended, so names built with different suffixes never
 * compare equal.
 */
package com.jaltelio.QDReader.audiobook.constant;

public final class PlaybackActions {
    /**
     * This field is neither final nor a compile-time constant, so each name below is computed once
     * when the class initializes. Assigning a new suffix afterwards leaves the names already built
     * unchanged.
     */
    public static String suffix = ".qqmusic4zmini4reader";

    /**
     * Command actions for exit, toggle pause, previous and next; pause further down follows the
     * same prefix and suffix pattern.
     */
    public final static String ACTION_EXIT = "com.qd.reader.audio.ACTION_SERVICE_EXIT" + suffix;
    public final static String ACTION_TOGGLE_PAUSE = "com.qd.reader.audio.ACTION_SERVICE_TOGGLEPAUSE" + suffix;
    public final static String ACTION_PREVIOUS = "com.qd.reader.audio.ACTION_SERVICE_PREVIOUS" + suffix;
    public final static String ACTION_NEXT = "com.qd.reader.audio.ACTION_SERVICE_NEXT" + suffix;
    /** 暂停 */
    public final static String ACTION_PAUSE = "com.qd.reader.audio.ACTION_SERVICE_PAUSE" + suffix;


    /** 状态 listener   播放歌曲有变化*/
    public static final String ACTION_META_CHANGED = "com.qd.reader.audio.ACTION_META_CHANGED" + suffix;
    /** 声音自动切换到下曲 */
    public static final String ACTION_META_AUTO_SWITCH_SONG = "com.qd.reader.audio.ACTION_META_AUTO_SWITCH_SONG" + suffix;
    /** 播放列表有改动 */
    public static final String ACTION_PLAYLIST_CHANGED = "com.qd.reader.audio.ACTION_PLAYLIST_CHANGED" + suffix;
    /** 正在播放和非播放状态转变 */
    public static final String ACTION_PLAYSTATE_CHANGED = "com.qd.reader.audio.ACTION_PLAYSTATE_CHANGED" + suffix;

    /** 播放完毕 */
    public static final String ACTION_PLAYBACK_COMPLETE = "com.qd.reader.audio.ACTION_PLAYBACK_COMPLETE" + suffix;

    /** 用户未授权 */
    public static final String ACTION_AUTHORIZE_FAILED = "com.qd.reader.audio.ACTION_AUTHORIZE_FAILED" + suffix;
    /** 网络错误 */
    public static final String ACTION_NET_ERROR = "com.qd.reader.audio.ACTION_NET_ERROR" + suffix;

    /** 播放项增加 */
    public final static String ACTION_PLAY_ADD = "com.qd.reader.audio.ACTION_SERVICE_PLAY_ADD" + suffix;

    /** Cmd KEY*/
    public static final String KEY_SONGINFO = "com.qd.reader.audio.ACTION_SERVICE_KEY_SONGINFO" + suffix;  //songinfo
    public static final String KEY_PLAY_STATE = "com.qd.reader.audio.ACTION_SERVICE_KEY_PLAY_STATE" + suffix;    //播放状态
    public static final String KEY_EXTRA = "com.qd.reader.audio.ACTION_SERVICE_KEY_EXTRA" + suffix;      //附加值
    /**
     * CMD_NAME differs from the CMD_ values below only in its last segment, so telling them apart
     * needs a comparison of the full string.
     */
    public static final String CMD_NAME = "com.qd.reader.audio.ACTION_SERVICE_CMD_NAME" + suffix;
    public static final String CMD_TOGGLE_PAUSE = "com.qd.reader.audio.ACTION_SERVICE_CMD_TOGGLE_PAUSE" + suffix;
    public static final String CMD_STOP = "com.qd.reader.audio.ACTION_SERVICE_CMD_STOP" + suffix;
    public static final String CMD_PAUSE = "com.qd.reader.audio.ACTION_SERVICE_CMD_PAUSE" + suffix;
    /** 歌单上一曲/下一曲*/
    public static final String CMD_PREVIOUS = "com.qd.reader.audio.ACTION_SERVICE_CMD_PREVIOUS" + suffix;
    public static final String CMD_NEXT = "com.qd.reader.audio.ACTION_SERVICE_CMD_NEXT" + suffix;

    public static final String CMD_PLAY_SENTENCE = "com.qd.reader.audio.ACTION_SERVICE_CMD_PLAY_SENTENCE" + suffix;

    /** 网络切换  */
    public static final String SWITCH_NET = "com.qd.reader.audio.BROADCASTRECEIVER_SWITCH_NET" + suffix;


    /**
     * Like every other name here, these end with the suffix; a new name added to this class needs
     * it too to match the rest.
     */
    public static final String UN_BUY_TIP_COMPLETE = "com.qd.reader.audio.ACTION_SERVICE_UN_BUY_TIP_COMPLETE" + suffix;
    /** 切换上下章 */
    public static final String SWITCH_CHAPTER = "com.qd.reader.audio.ACTION_SERVICE_SWITCH_CHAPTER" + suffix;
    /** 定时停止 */
    public static final String TIME_END = "com.qd.reader.audio.ACTION_SERVICE_TIME_END" + suffix;
}
