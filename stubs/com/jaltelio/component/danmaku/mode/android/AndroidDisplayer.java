// Stand-in for the embedded danmaku engine's AndroidDisplayer: only its PaintHolder, the paint a cache stuffer draws a danmaku with.
package com.jaltelio.component.danmaku.mode.android;

import android.text.TextPaint;

public class AndroidDisplayer {

    public static class PaintHolder {

        public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    }
}
