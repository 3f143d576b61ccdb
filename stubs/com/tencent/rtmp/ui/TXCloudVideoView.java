// Stand-in for the Tencent live-video SDK (com.tencent.rtmp, LiteAVSDK; its streams come from a
// live server that cannot be had here): the view a player shows its video in.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
