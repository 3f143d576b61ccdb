// Stand-in for the Tencent live-video SDK (com.tencent.rtmp, LiteAVSDK; its streams come from a
// live server that cannot be had here). A play cannot reach its stream, so right after it
// starts the listener hears PLAY_ERR_NET_DISCONNECT on the main thread and nothing is shown.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private TXLivePlayConfig mConfig;
    private TXCloudVideoView mView;
    private int mRenderMode;
    private boolean mPlaying;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    /** Returns 0 when the play started, -1 for an empty address. */
    public int startPlay(final String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        mPlaying = true;
        mMain.post(() -> {
            if (!mPlaying) {
                return;
            }
            mPlaying = false;
            if (mListener != null) {
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, "cannot connect to " + playUrl);
                mListener.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, param);
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }
}
