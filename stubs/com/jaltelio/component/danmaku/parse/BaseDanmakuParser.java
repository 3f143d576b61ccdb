// Stand-in for the embedded danmaku engine's BaseDanmakuParser: gives a danmaku view the list it starts with (made once by createDanmakus).
package com.jaltelio.component.danmaku.parse;

import com.jaltelio.component.danmaku.mode.IDanmakus;

public abstract class BaseDanmakuParser {

    private IDanmakus danmakus;

    protected abstract IDanmakus createDanmakus();

    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = createDanmakus();
        }
        return danmakus;
    }
}
