// Stand-in for the embedded danmaku engine's AndroidDanmakuList: an IDanmakus kept in time order (equal times keep their adding order).
package com.jaltelio.component.danmaku.mode.android;

import com.jaltelio.component.danmaku.mode.BaseDanmaku;
import com.jaltelio.component.danmaku.mode.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class AndroidDanmakuList implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public void forEachDanmaku(DefaultConsumer<BaseDanmaku> consumer) {
        List<BaseDanmaku> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
        }
        for (BaseDanmaku item : copy) {
            if (consumer.accept(item) == DefaultConsumer.ACTION_BREAK) {
                break;
            }
        }
    }
}
