// Stand-in for the embedded danmaku engine's DrawHandler: keeps a danmaku view's playback state (prepared, playing, shown, time, danmakus) and calls its Callback; it draws nothing.
package com.jaltelio.component.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;

import com.jaltelio.component.danmaku.mode.BaseDanmaku;
import com.jaltelio.component.danmaku.mode.DanmakuTimer;
import com.jaltelio.component.danmaku.mode.IDanmakus;
import com.jaltelio.component.danmaku.mode.android.AndroidDanmakuList;
import com.jaltelio.component.danmaku.mode.android.BaseCacheStuffer;
import com.jaltelio.component.danmaku.mode.android.DanmakuContext;
import com.jaltelio.component.danmaku.parse.BaseDanmakuParser;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class DrawHandler extends Handler {

    /**
     * The two wrappers name the start and end events differently; the handler calls prepared() and
     * onPlaybackEnded(), which hand on to onPrepared() and handlePlayEnd().
     */
    public interface Callback {

        default void prepared() {
            onPrepared();
        }

        default void onPrepared() {
        }

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        default void onPlaybackEnded() {
            handlePlayEnd();
        }

        default void handlePlayEnd() {
        }
    }

    /** How long a danmaku stays on screen at scroll speed factor 1, in ms. */
    private static final long DANMAKU_DURATION = 4000L;

    private static final int MSG_PREPARED = 1;

    private static final int MSG_TICK = 2;

    private final DanmakuTimer timer = new DanmakuTimer();

    private final TextPaint measurePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    private final Set<BaseDanmaku> shownDanmakus = Collections.newSetFromMap(new IdentityHashMap<BaseDanmaku, Boolean>());

    private Callback callback;

    private DanmakuContext config;

    private IDanmakus danmakus = new AndroidDanmakuList();

    private boolean prepared;

    private boolean playing;

    private boolean shown = true;

    private boolean ended;

    /** Uptime at which playback time 0 would have been, while playing. */
    private long clockBase;

    public DrawHandler() {
        super(Looper.getMainLooper());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's list; the callback hears prepared() once the main thread gets to it. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        removeCallbacksAndMessages(null);
        this.config = config;
        IDanmakus list = parser == null ? null : parser.getDanmakus();
        danmakus = list == null ? new AndroidDanmakuList() : list;
        danmakus.forEachDanmaku(new IDanmakus.DefaultConsumer<BaseDanmaku>() {
            @Override
            public int accept(BaseDanmaku danmaku) {
                measure(danmaku);
                return ACTION_CONTINUE;
            }
        });
        shownDanmakus.clear();
        prepared = false;
        playing = false;
        ended = false;
        timer.update(0);
        sendEmptyMessage(MSG_PREPARED);
    }

    public void start(long position) {
        if (!prepared) {
            return;
        }
        playing = true;
        seekTo(position);
    }

    public void seekTo(long position) {
        timer.update(position);
        clockBase = SystemClock.uptimeMillis() - position;
        shownDanmakus.clear();
        final long pos = position;
        danmakus.forEachDanmaku(new IDanmakus.DefaultConsumer<BaseDanmaku>() {
            @Override
            public int accept(BaseDanmaku danmaku) {
                if (danmaku.getTime() >= pos) {
                    return ACTION_BREAK;
                }
                shownDanmakus.add(danmaku);
                return ACTION_CONTINUE;
            }
        });
        ended = false;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        tick();
    }

    public void pause() {
        getCurrentTime();
        playing = false;
        removeMessages(MSG_TICK);
    }

    public void resume() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        clockBase = SystemClock.uptimeMillis() - timer.currMillisecond;
        tick();
    }

    public boolean isPaused() {
        return !playing;
    }

    /** Ends playback; the view must be prepared again to play. */
    public void stop() {
        removeCallbacksAndMessages(null);
        getCurrentTime();
        playing = false;
        prepared = false;
    }

    public void release() {
        stop();
        danmakus = new AndroidDanmakuList();
        shownDanmakus.clear();
        timer.update(0);
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public long getCurrentTime() {
        if (playing) {
            timer.update(SystemClock.uptimeMillis() - clockBase);
        }
        return timer.currMillisecond;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        measure(danmaku);
        danmakus.addItem(danmaku);
        ended = false;
        if (playing) {
            // Danmakus may be added from an image loader's thread; the tick runs on the main one.
            sendEmptyMessage(MSG_TICK);
        }
    }

    public void removeAllDanmakus() {
        IDanmakus removed = danmakus;
        danmakus = new AndroidDanmakuList();
        shownDanmakus.clear();
        final BaseCacheStuffer.Callback stufferCallback = config == null ? null : config.getCacheStufferCallback();
        if (stufferCallback != null) {
            removed.forEachDanmaku(new IDanmakus.DefaultConsumer<BaseDanmaku>() {
                @Override
                public int accept(BaseDanmaku danmaku) {
                    stufferCallback.onDanmakuRemoved(danmaku);
                    return ACTION_CONTINUE;
                }
            });
        }
    }

    /**
     * The danmakus on screen now, each laid out in a view of this width: it crosses from the right
     * edge to the left over its duration, on a line picked by its place among those on screen.
     */
    public IDanmakus getVisibleDanmakus(final int viewWidth) {
        final IDanmakus visible = new AndroidDanmakuList();
        if (!shown || (config != null && !config.isDanmakuVisible())) {
            return visible;
        }
        final long now = getCurrentTime();
        final long duration = getDuration();
        final int margin = config == null ? 0 : config.getDanmakuMargin();
        danmakus.forEachDanmaku(new IDanmakus.DefaultConsumer<BaseDanmaku>() {
            @Override
            public int accept(BaseDanmaku danmaku) {
                if (danmaku.getTime() > now) {
                    return ACTION_BREAK;
                }
                if (now < danmaku.getTime() + duration) {
                    float progress = (now - danmaku.getTime()) / (float) duration;
                    int lines = config == null ? 0 : config.getMaximumLines(danmaku.getType());
                    int line = lines > 0 ? visible.size() % lines : visible.size();
                    danmaku.layout(viewWidth - (viewWidth + danmaku.paintWidth) * progress,
                            line * (danmaku.paintHeight + margin));
                    visible.addItem(danmaku);
                }
                return ACTION_CONTINUE;
            }
        });
        return visible;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_PREPARED) {
            prepared = true;
            if (callback != null) {
                callback.prepared();
            }
        } else if (msg.what == MSG_TICK) {
            tick();
        }
    }

    private long getDuration() {
        float factor = config == null ? 1f : config.getScrollSpeedFactor();
        return (long) (DANMAKU_DURATION * factor);
    }

    private void measure(BaseDanmaku danmaku) {
        if (config != null && config.getDanmakuCacheStuffer() != null) {
            config.getDanmakuCacheStuffer().measure(danmaku, measurePaint, false);
        }
    }

    /**
     * Tells of the danmakus whose time has come, then waits for the next one; once every danmaku
     * has been shown and has left the screen, tells of the end of playback once.
     */
    private void tick() {
        removeMessages(MSG_TICK);
        if (!playing) {
            return;
        }
        final long now = getCurrentTime();
        final long[] next = {Long.MAX_VALUE};
        final BaseCacheStuffer.Callback stufferCallback = config == null ? null : config.getCacheStufferCallback();
        final BaseCacheStuffer.Listener stufferListener = config == null ? null : config.getCacheStufferListener();
        danmakus.forEachDanmaku(new IDanmakus.DefaultConsumer<BaseDanmaku>() {
            @Override
            public int accept(BaseDanmaku danmaku) {
                if (shownDanmakus.contains(danmaku)) {
                    return ACTION_CONTINUE;
                }
                if (danmaku.getTime() > now) {
                    next[0] = danmaku.getTime();
                    return ACTION_BREAK;
                }
                shownDanmakus.add(danmaku);
                if (callback != null) {
                    callback.danmakuShown(danmaku);
                }
                if (stufferCallback != null) {
                    stufferCallback.onDanmakuShown(danmaku, false);
                }
                if (stufferListener != null) {
                    stufferListener.onDanmakuShown(danmaku, false);
                }
                return ACTION_CONTINUE;
            }
        });
        if (next[0] != Long.MAX_VALUE) {
            sendEmptyMessageDelayed(MSG_TICK, next[0] - now);
            return;
        }
        BaseDanmaku last = danmakus.last();
        if (last == null || ended) {
            return;
        }
        long end = last.getTime() + getDuration();
        if (now < end) {
            sendEmptyMessageDelayed(MSG_TICK, end - now);
        } else {
            ended = true;
            if (callback != null) {
                callback.onPlaybackEnded();
            }
        }
    }
}
