// Stand-in for the embedded danmaku engine's BaseDanmaku: one bullet comment, its look, its time, its tags and the box the view gives it.
package com.jaltelio.component.danmaku.mode;

import java.util.HashMap;
import java.util.Map;

public class BaseDanmaku {

    public CharSequence text;

    public int textColor;

    public int textShadowColor;

    public float textSize;

    public int padding;

    public byte priority;

    public long userId;

    public boolean isLive;

    /** Size set by the cache stuffer's measure. */
    public float paintWidth = -1;

    public float paintHeight = -1;

    /** Free slot a painter may keep its measured layout in. */
    public Object obj;

    private final int type;

    private long time;

    private final Map<Integer, Object> tags = new HashMap<>();

    private float left;

    private float top;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(int key, Object value) {
        tags.put(key, value);
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    public void putExtra(int key, Object value) {
        setTag(key, value);
    }

    public Object getExtra(int key) {
        return getTag(key);
    }

    /** Places the danmaku's box; the view does this for the danmakus on screen. */
    public void layout(float left, float top) {
        this.left = left;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return left + Math.max(paintWidth, 0);
    }

    public float getBottom() {
        return top + Math.max(paintHeight, 0);
    }
}
