// Stand-in for the embedded danmaku engine's IDanmakus: a list of danmakus that holds, adds, removes, counts and walks its items.
package com.jaltelio.component.danmaku.mode;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    BaseDanmaku last();

    /** Hands each item in time order to the consumer until it answers ACTION_BREAK. */
    void forEachDanmaku(DefaultConsumer<BaseDanmaku> consumer);

    abstract class DefaultConsumer<Progress> {

        public static final int ACTION_CONTINUE = 0;

        public static final int ACTION_BREAK = 1;

        public abstract int accept(Progress t);
    }
}
