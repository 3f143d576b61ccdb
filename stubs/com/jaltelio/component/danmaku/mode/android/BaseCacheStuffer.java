// Stand-in for the embedded danmaku engine's BaseCacheStuffer: measures and paints one danmaku; its Callback/Listener hear of shown, removed and clicked danmakus.
package com.jaltelio.component.danmaku.mode.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.jaltelio.component.danmaku.mode.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** Sets the danmaku's paintWidth and paintHeight. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.PaintHolder holder);

    public abstract static class Callback {

        public abstract void onDanmakuShown(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void onDanmakuRemoved(BaseDanmaku danmaku);
    }

    public abstract static class Listener {

        public abstract void onDanmakuShown(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void onDanmakuClick(BaseDanmaku danmaku);
    }
}
