package com.jaltelio.QDReader.audiobook.action;

import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;

/**
 * Broadcast actions that the audio play screens listen for. Where the player service sends a
 * matching broadcast (see {@link PlaybackActions}) the action is that one; the others are the
 * screens' own names.
 */
public final class AudioActions {
    /** 播放歌曲有变化 */
    public static final String ACTION_SONG_CHANGED = PlaybackActions.ACTION_META_CHANGED;
    /** 正在播放和非播放状态转变 */
    public static final String ACTION_PLAY_STATE = PlaybackActions.ACTION_PLAYSTATE_CHANGED;
    public static final String ACTION_PLAY_STATE_CHANGED = PlaybackActions.ACTION_PLAYSTATE_CHANGED;
    /** 网络错误, extras carry "ACTION_ERROR_MESSAGE" */
    public static final String ACTION_ERROR = PlaybackActions.ACTION_NET_ERROR;
    /** 未购买章节, extras carry the purchase bundle */
    public static final String ACTION_NEED_PURCHASE = PlaybackActions.ACTION_AUTHORIZE_FAILED;

    public static final String ACTION_SONG_START = "com.qd.reader.audio.ACTION_SONG_START" + PlaybackActions.suffix;
    public static final String ACTION_PLAY_MODE = "com.qd.reader.audio.ACTION_PLAY_MODE" + PlaybackActions.suffix;
    public static final String ACTION_PAUSED = "com.qd.reader.audio.ACTION_PAUSED" + PlaybackActions.suffix;
    public static final String ACTION_PLAYER_IDLE = "com.qd.reader.audio.ACTION_PLAYER_IDLE" + PlaybackActions.suffix;

    private AudioActions() {
    }
}
