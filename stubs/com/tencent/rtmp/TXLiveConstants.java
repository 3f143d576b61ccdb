// Stand-in for the Tencent live-video SDK (com.tencent.rtmp, LiteAVSDK; its streams come from a
// live server that cannot be had here): player event numbers and render modes.
package com.tencent.rtmp;

public final class TXLiveConstants {

    public static final String EVT_MSG = "EVT_MSG";

    public static final int PLAY_EVT_CONNECT_SUCC = 2001;
    public static final int PLAY_EVT_RTMP_STREAM_BEGIN = 2002;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_CHANGE_RESOLUTION = 2009;
    /** The connection to the stream was lost and retries gave up. */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    private TXLiveConstants() {
    }
}
