package com.jaltelio.QDReader.message;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Iterator of BoundedNodeQueue: walks the nodes from the oldest to the newest, reading each link
 * under the queue's lock; remove drops the node last returned.
 */
final class Itr implements Iterator {
  private final BoundedNodeQueue queue;
  private MapEntry nextNode;
  private Object nextItem;
  private MapEntry lastReturned;

  Itr(BoundedNodeQueue queue, byte unused) {
    this.queue = queue;
    ReentrantLock lock = BoundedNodeQueue.getLock(queue);
    lock.lock();
    try {
      this.nextNode = BoundedNodeQueue.getLast(queue);
      this.nextItem = nextNode == null ? null : nextNode.item;
    } finally {
      lock.unlock();
    }
  }

  public boolean hasNext() {
    return nextNode != null;
  }

  public Object next() {
    if (nextNode == null)
      throw new NoSuchElementException();
    ReentrantLock lock = BoundedNodeQueue.getLock(queue);
    lock.lock();
    try {
      lastReturned = nextNode;
      Object item = nextItem;
      nextNode = nextNode.next;
      nextItem = nextNode == null ? null : nextNode.item;
      return item;
    } finally {
      lock.unlock();
    }
  }

  public void remove() {
    if (lastReturned == null)
      throw new IllegalStateException();
    MapEntry node = lastReturned;
    lastReturned = null;
    queue.removeNode(node);
  }
}
