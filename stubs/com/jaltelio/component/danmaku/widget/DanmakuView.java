// Stand-in for the embedded danmaku engine's DanmakuView: a View that keeps a danmaku player's state in a DrawHandler and passes taps to DanmakuTouchHelper; it draws nothing.
package com.jaltelio.component.danmaku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.component.danmaku.controller.DanmakuController;
import com.jaltelio.component.danmaku.controller.DrawHandler;
import com.jaltelio.component.danmaku.mode.BaseDanmaku;
import com.jaltelio.component.danmaku.mode.IDanmakus;
import com.jaltelio.component.danmaku.mode.android.DanmakuContext;
import com.jaltelio.component.danmaku.parse.BaseDanmakuParser;

public class DanmakuView extends View implements DanmakuController {

    private final DrawHandler handler = new DrawHandler();

    /**
     * Hides View's hidden-API field mContext from subclasses, as the SDK does, so that a subclass's
     * own mContext property is its own.
     */
    private Context mContext;

    private OnDanmakuClickListener onDanmakuClickListener;

    private DanmakuTouchHelper touchHelper;

    public DanmakuView(Context context) {
        super(context);
        mContext = context;
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setCallback(DrawHandler.Callback callback) {
        handler.setCallback(callback);
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        handler.prepare(parser, config);
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        handler.start(position);
    }

    public void seekTo(Long ms) {
        if (ms != null) {
            handler.seekTo(ms);
        }
    }

    public void pause() {
        handler.pause();
    }

    public void resume() {
        handler.resume();
    }

    public boolean isPaused() {
        return handler.isPaused();
    }

    public void stop() {
        handler.stop();
    }

    public void release() {
        handler.release();
    }

    public void show() {
        handler.show();
    }

    public void hide() {
        handler.hide();
    }

    public long getCurrentTime() {
        return handler.getCurrentTime();
    }

    public void addDanmaku(BaseDanmaku item) {
        handler.addDanmaku(item);
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        handler.removeAllDanmakus();
    }

    /** This stand-in draws nothing, so it keeps no drawing cache to turn on or off. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        onDanmakuClickListener = listener;
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return onDanmakuClickListener;
    }

    @Override
    public float getXOff() {
        return 0f;
    }

    @Override
    public float getYOff() {
        return 0f;
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        return handler.getVisibleDanmakus(getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHelper == null) {
            touchHelper = DanmakuTouchHelper.TouchHelperFactory.create(this);
        }
        boolean handled = touchHelper.handleTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }
}
