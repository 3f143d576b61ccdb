package com.jaltelio.QDReader.message;

import java.lang.reflect.Array;
import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

// Linked blocking queue: new nodes are linked in at "first", items are taken from "last".
public final class BoundedNodeQueue extends AbstractQueue {
  /**
   * Nodes run from "last" (oldest) through "next" to "first" (newest), so taking from "last" gives
   * FIFO order. count stays between 0 and capacity.
   */
  private transient int count;
  private final int capacity;
  private transient MapEntry first;
  private transient MapEntry last;
  private final ReentrantLock lock = new ReentrantLock();
  private final Condition notEmpty = lock.newCondition();
  private final Condition notFull = lock.newCondition();

  /**
   * Exposes the oldest node. Reading nodes without holding the lock from getLock can race with
   * unlink.
   */
  static MapEntry getLast(BoundedNodeQueue queue) {
    return queue.last;
  }

  static ReentrantLock getLock(BoundedNodeQueue queue) {
    return queue.lock;
  }

  /**
   * With capacity Integer.MAX_VALUE, inserts are in practice never refused.
   */
  public BoundedNodeQueue() {
    this(Integer.MAX_VALUE);
  }

  private BoundedNodeQueue(int paramInt) {
    this.capacity = paramInt;
  }

  private Object awaitItem() throws InterruptedException {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      // Loops rather than checking once, so a spurious wakeup or a competing taker just waits
      // again. An interrupt releases the lock through finally.
      while (true) {
        Object localObject = unlinkFirst();
        if (localObject != null)
          return localObject;
        this.notEmpty.await();
      }
    } finally {
      localReentrantLock.unlock();
    }
  }

  private Object extract() {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      Object localObject2 = unlinkFirst();
      return localObject2;
    } finally {
      localReentrantLock.unlock();
    }
  }

  /**
   * Nulls are refused so that a null from poll or peek can only mean the queue is empty.
   */
  private boolean insert(Object paramE) {
    if (paramE == null)
      throw new NullPointerException();
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      // offer reports a full queue as false, and add turns it into IllegalStateException.
      if (this.count >= this.capacity) {
        return false;
      }
      else {
        this.count = (1 + this.count);
        MapEntry localMapEntry1 = this.first;
        MapEntry localMapEntry2 = new MapEntry(paramE, localMapEntry1);
        this.first = localMapEntry2;
        // Empty queue: the new node is both ends. Otherwise the previous newest node links forward
        // to it.
        if (this.last == null)
          this.last = localMapEntry2;
        else
          localMapEntry1.next = localMapEntry2;
        // Wakes one thread blocked in take.
        this.notEmpty.signal();
        boolean bool = true;
        return bool;
      }
    } finally {
      localReentrantLock.unlock();
    }
  }

  /**
   * Returns the oldest item without removing it, or null when empty.
   */
  private Object peekFirst() {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      if (this.last == null)
        return null;
      Object localObject2 = this.last.item;
      return localObject2;
    } finally {
      localReentrantLock.unlock();
    }
  }

  private boolean removeItem(Object paramObject) {
    if (paramObject == null)
      return false;
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      // Walks from oldest to newest and removes only the first equal item.
      for (MapEntry localMapEntry = this.last; localMapEntry != null; localMapEntry = localMapEntry.next)
        if (paramObject.equals(localMapEntry.item)) {
          unlink(localMapEntry);
          boolean bool = true;
          return bool;
        }
    } finally {
      localReentrantLock.unlock();
    }
    return false;
  }

  // Caller must hold the lock.
  private Object unlinkFirst() {
    // Removes the oldest node. When it was the only node, both ends become null.
    MapEntry localMapEntry = this.last;
    if (localMapEntry == null)
      return null;
    MapEntry localObject2 = localMapEntry.next;
    this.last = localObject2;
    if (localObject2 == null)
      this.first = null;
    else
      localObject2.prev = null;
    this.count = (-1 + this.count);
    this.notFull.signal();
    return localMapEntry.item;
  }

  // Caller must hold the lock.
  private void unlink(MapEntry paramMapEntry) {
    // Covers all four positions (only node, oldest, newest, middle) so both ends and count stay
    // consistent.
    MapEntry localMapEntry1 = paramMapEntry.prev;
    MapEntry localMapEntry2 = paramMapEntry.next;
    if (localMapEntry1 == null)
      if (localMapEntry2 == null) {
        this.first = null;
        this.last = null;
      }
      else {
        localMapEntry2.prev = null;
        this.last = localMapEntry2;
      }
    else if (localMapEntry2 == null) {
    	localMapEntry1.next = null;
      this.first = localMapEntry1;
    }
    else {
      localMapEntry1.next = localMapEntry2;
      localMapEntry2.prev = localMapEntry1;
    }
    this.count = (-1 + this.count);
    this.notFull.signalAll();
  }

  public final boolean add(Object paramE)
  {
    if (insert(paramE))
      return true;
    throw new IllegalStateException("Deque full");
  }

  public final void clear() {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      // Dropping both ends makes every node unreachable at once.
      this.first = (this.last = null);
      this.count = 0;
      this.notFull.signalAll();
    } finally {
      localReentrantLock.unlock();
    }
  }

  public final boolean contains(Object paramObject) {
    if (paramObject == null)
      return false;
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      for (MapEntry localMapEntry = this.last; localMapEntry != null; localMapEntry = localMapEntry.next)
        if (paramObject.equals(localMapEntry.item)) {
          boolean bool = true;
          return bool;
        }
    } finally {
      localReentrantLock.unlock();
    }
    return false;
  }

  public final Object[] toArray()
  {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      // Sized from count, which matches the node count while the lock is held. Elements are
      // ordered oldest first.
      Object[] arrayOfObject = new Object[this.count];
      int i = 0;
      MapEntry localMapEntry = this.last;
      while (localMapEntry != null) {
        arrayOfObject[i] = localMapEntry.item;
        localMapEntry = localMapEntry.next;
        ++i;
      }
      return arrayOfObject;
    } finally {
      localReentrantLock.unlock();
    }
  }

  public final boolean offer(Object paramE)
  {
    return insert(paramE);
  }

  final boolean removeNode(MapEntry paramMapEntry) {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      // Compares by identity. Returns false if the node was already removed, so a stale node is
      // harmless.
      for (MapEntry localMapEntry = this.last; localMapEntry != null; localMapEntry = localMapEntry.next)
        if (localMapEntry == paramMapEntry) {
          unlink(localMapEntry);
          boolean bool = true;
          return bool;
        }
    } finally {
      localReentrantLock.unlock();
    }
    return false;
  }

  public final Object poll()
  {
    return extract();
  }

  public final boolean remove(Object paramObject)
  {
    return removeItem(paramObject);
  }

  public final int size() {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      int i = this.count;
      return i;
    } finally {
      localReentrantLock.unlock();
    }
  }

  public final Iterator iterator()
  {
    return new Itr(this, (byte) 0);
  }

  public final Object[] toArray(Object[] paramArray) {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      // An array that is too small is replaced by a new one with the same runtime component type.
      if (paramArray.length < this.count)
		paramArray = (Object[])Array.newInstance(paramArray.getClass().getComponentType(), this.count);
      int i = 0;
      MapEntry localMapEntry = this.last;
      while (localMapEntry != null) {
        paramArray[i] = localMapEntry.item;
        localMapEntry = localMapEntry.next;
        ++i;
      }
      // If the array has room, a null marks the end of the copied items.
      if (paramArray.length > i)
        paramArray[i] = null;
      return paramArray;
    } finally {
      localReentrantLock.unlock();
    }
  }

  public final Object element()
  {
    Object localObject = peekFirst();
    if (localObject == null)
      throw new NoSuchElementException();
    return localObject;
  }

  public final Object peek()
  {
    return peekFirst();
  }

  public final Object remove()
  {
    Object localObject = extract();
    if (localObject == null)
      throw new NoSuchElementException();
    return localObject;
  }

  public final String toString()
  {
    ReentrantLock localReentrantLock = this.lock;
    localReentrantLock.lock();
    try {
      // Holds the lock while the inherited method walks the queue, so other threads cannot change
      // it during the walk.
      String str = super.toString();
      return str;
    } finally {
      localReentrantLock.unlock();
    }
  }

  public final Object take() throws InterruptedException {
    return awaitItem();
  }
}
