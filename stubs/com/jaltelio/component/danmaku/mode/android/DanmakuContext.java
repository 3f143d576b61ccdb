// Stand-in for the embedded danmaku engine's DanmakuContext: holds a danmaku view's settings (each setter returns this), its danmaku factory and its cache stuffer.
package com.jaltelio.component.danmaku.mode.android;

import android.graphics.Typeface;

import java.util.Map;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private int danmakuStyle;
    private float[] danmakuStyleValues = new float[0];
    private boolean duplicateMergingEnabled;
    private float textScaleX = 1f;
    private float textScaleY = 1f;
    private float scaleTextSize = 1f;
    private float scrollSpeedFactor = 1f;
    private boolean danmakuVisible = true;
    private int danmakuMargin;
    private Typeface typeface;
    private int trackCount;
    private boolean cacheEnabled;
    private boolean overlapping;
    private CachingPolicy cachingPolicy = CachingPolicy.POLICY_DEFAULT;
    private int maximumLines;
    private Map<Integer, Integer> maximumLinesPerType;
    private Map<Integer, Boolean> overlappingEnablePair;
    private BaseCacheStuffer cacheStuffer = new DefaultCacheStuffer();
    private BaseCacheStuffer.Callback cacheStufferCallback;
    private BaseCacheStuffer.Listener cacheStufferListener;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuFactory getDanmakuFactory() {
        return mDanmakuFactory;
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setTextScaleX(float scaleX) {
        textScaleX = scaleX;
        return this;
    }

    public DanmakuContext setTextScaleY(float scaleY) {
        textScaleY = scaleY;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** How long a danmaku stays on screen is multiplied by this factor. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public DanmakuContext setDanmakuVisibility(boolean visible) {
        danmakuVisible = visible;
        return this;
    }

    public boolean isDanmakuVisible() {
        return danmakuVisible;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    public int getDanmakuMargin() {
        return danmakuMargin;
    }

    public DanmakuContext setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public DanmakuContext setTrackCount(int trackCount) {
        this.trackCount = trackCount;
        return this;
    }

    public DanmakuContext setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    public DanmakuContext setOverlapping(boolean overlapping) {
        this.overlapping = overlapping;
        return this;
    }

    public DanmakuContext setCachingPolicy(CachingPolicy policy) {
        cachingPolicy = policy;
        return this;
    }

    public DanmakuContext setMaximumLines(int lines) {
        maximumLines = lines;
        return this;
    }

    /** Lines per danmaku type; a type not in the map is not capped. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> linesPerType) {
        return setMaximumLinesPerType(linesPerType);
    }

    public DanmakuContext setMaximumLinesPerType(Map<Integer, Integer> linesPerType) {
        maximumLinesPerType = linesPerType;
        return this;
    }

    /**
     * The most lines a danmaku of this type may take: the per-type cap when one is set, else the
     * overall cap; 0 means no cap.
     */
    public int getMaximumLines(int type) {
        if (maximumLinesPerType != null) {
            Integer lines = maximumLinesPerType.get(type);
            if (lines != null) {
                return lines;
            }
        }
        return maximumLines;
    }

    public DanmakuContext setOverlappingEnablePair(Map<Integer, Boolean> pairs) {
        overlappingEnablePair = pairs;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        return setOverlappingEnablePair(pairs);
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Callback callback) {
        cacheStuffer = stuffer;
        cacheStufferCallback = callback;
        cacheStufferListener = null;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Listener listener) {
        cacheStuffer = stuffer;
        cacheStufferListener = listener;
        cacheStufferCallback = null;
        return this;
    }

    public BaseCacheStuffer getDanmakuCacheStuffer() {
        return cacheStuffer;
    }

    public BaseCacheStuffer.Callback getCacheStufferCallback() {
        return cacheStufferCallback;
    }

    public BaseCacheStuffer.Listener getCacheStufferListener() {
        return cacheStufferListener;
    }
}
