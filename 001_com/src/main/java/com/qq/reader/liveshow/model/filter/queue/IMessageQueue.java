// The live-show module's message queue contract: a queue of pool entries that adds at the tail or
// the head, and hands out the next entry.
package com.qq.reader.liveshow.model.filter.queue;

import com.qq.reader.liveshow.model.filter.MessagePool;

public interface IMessageQueue {
    boolean add(MessagePool.IMessagePoolEntity entity);

    boolean addToFirst(MessagePool.IMessagePoolEntity entity);

    MessagePool.IMessagePoolEntity get();

    void clear();
}
