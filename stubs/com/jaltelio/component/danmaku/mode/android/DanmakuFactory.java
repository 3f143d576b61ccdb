// Stand-in for the embedded danmaku engine's DanmakuFactory: makes a new danmaku of the given type.
package com.jaltelio.component.danmaku.mode.android;

import com.jaltelio.component.danmaku.mode.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
