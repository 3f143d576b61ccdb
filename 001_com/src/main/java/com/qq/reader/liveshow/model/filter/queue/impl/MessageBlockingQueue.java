/*
 * A message queue backed by a double-ended blocking queue. add appends at the tail only while the
 * size is below a cap, addToFirst pushes at the head, and get waits for an entry and removes it
 * from the head. If the thread is interrupted during put or take, the exception is logged, and the
 * caller gets false or null instead of an exception.
 */
package com.qq.reader.liveshow.model.filter.queue.impl;

import com.android.internal.util.Predicate;
import com.qq.reader.liveshow.model.filter.MessagePool;
import com.qq.reader.liveshow.model.filter.queue.IMessageQueue;
import com.qq.reader.liveshow.utils.SxbLog;

import java.util.concurrent.LinkedBlockingDeque;

public class MessageBlockingQueue extends LinkedBlockingDeque implements IMessageQueue {

    private static final String TAG = "MessageBlockingDeque";

    /**
     * Cap checked only by add; the default leaves it equal to the deque's own default capacity.
     */
    private int max = Integer.MAX_VALUE;


    public MessageBlockingQueue() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public MessageBlockingQueue(int max) {
        this.max = max;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean add(MessagePool.IMessagePoolEntity entity) {
        // Example: with max 3 and size 3, the entity is dropped without blocking and false is
        // returned.
        if (size() < max) {
            try {
                put(entity);
                return true;
            } catch (InterruptedException e) {
                SxbLog.e(TAG, e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean addToFirst(MessagePool.IMessagePoolEntity entity) {
        boolean add = false;
        if (size() <= Integer.MAX_VALUE - 1) {
            try {
                putFirst(entity);
                add = true;
            } catch (InterruptedException e) {
                SxbLog.e(TAG, e.getMessage());
            }
        }
        return add;
    }

    @Override
    public MessagePool.IMessagePoolEntity get() {
        MessagePool.IMessagePoolEntity entity = null;
        try {
            // take blocks until an entry arrives; on interrupt null is returned, so callers must
            // handle a null result.
            entity = (MessagePool.IMessagePoolEntity) take();
        } catch (InterruptedException e) {
            SxbLog.e(TAG, e.getMessage());
        }
        return entity;
    }
}
