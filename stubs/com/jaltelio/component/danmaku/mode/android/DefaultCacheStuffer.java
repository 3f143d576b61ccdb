// Stand-in for the embedded danmaku engine's DefaultCacheStuffer: measures a danmaku as one line of text and paints it as plain text.
package com.jaltelio.component.danmaku.mode.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.jaltelio.component.danmaku.mode.BaseDanmaku;

public class DefaultCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(danmaku.textSize);
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(text, 0, text.length());
        danmaku.paintHeight = metrics.descent - metrics.ascent;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.PaintHolder holder) {
        TextPaint paint = holder.paint;
        paint.setTextSize(danmaku.textSize);
        paint.setColor(danmaku.textColor);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        drawText(danmaku, text, canvas, left, top - paint.ascent(), paint, fromWorkerThread);
    }

    protected void drawText(BaseDanmaku danmaku, String text, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        canvas.drawText(text, left, top, paint);
    }
}
