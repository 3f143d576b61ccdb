// Stand-in for the embedded danmaku engine's DanmakuController: what a danmaku view offers to touch handling (click listener, hit slop, danmakus on screen).
package com.jaltelio.component.danmaku.controller;

import com.jaltelio.component.danmaku.mode.IDanmakus;

public interface DanmakuController {

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    OnDanmakuClickListener getOnDanmakuClickListener();

    /** Half-width of the box around a touch that a danmaku must overlap to be hit. */
    float getXOff();

    /** Half-height of that box. */
    float getYOff();

    IDanmakus getCurrentVisibleDanmakus();

    interface OnDanmakuClickListener {

        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(DanmakuController view);
    }

    /** The name the mid-page cards use for the same listener. */
    interface DanmakuClickListener extends OnDanmakuClickListener {
    }
}
