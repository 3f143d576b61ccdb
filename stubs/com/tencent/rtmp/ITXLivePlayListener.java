// Stand-in for the Tencent live-video SDK (com.tencent.rtmp, LiteAVSDK; its streams come from a
// live server that cannot be had here): hears a player's events and network state.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
