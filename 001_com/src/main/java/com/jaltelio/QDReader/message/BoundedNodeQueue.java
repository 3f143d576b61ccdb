/*
 * Thread-safe FIFO queue of non-null objects, kept as a chain of MapEntry nodes guarded by one
 * ReentrantLock. insert links each new node at the first end, while polling, peeking and the
 * traversals in contains, remove and toArray start at the last end, so the oldest item comes out
 * first. take blocks on notEmpty until insert signals it, and offer and add fail once count
 * reaches capacity. All reads and changes of first, last and count happen with lock held, apart
 * from the static getLast accessor.
 */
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
   * Number of linked nodes: insert raises it, unlinkFirst and unlink lower it, clear zeroes it.
   */
  private transient int count;
  /**
   * The only public constructor sets this to Integer.MAX_VALUE, so inserts fail only when count
   * reaches that.
   */
  private final int capacity;
  private transient MapEntry first;
  private transient MapEntry last;
  private final ReentrantLock lock = new ReentrantLock();
  private final Condition notEmpty = lock.newCondition();
  private final Condition notFull = lock.newCondition();

  /**
   * These hand the tail node and the lock to other classes in the package without taking the lock.
   */
  static MapEntry getLast(BoundedNodeQueue queue) {
    return queue.last;
  }

  static ReentrantLock getLock(BoundedNodeQueue queue) {
    return queue.lock;
  }

  public BoundedNodeQueue() {
    this(Integer.MAX_VALUE);
  }

  private BoundedNodeQueue(int capacity) {
    this.capacity = capacity;
  }

  /**
   * await releases the lock while waiting and retakes it before unlinkFirst is retried, so a
   * wakeup that finds the queue empty just waits again; an interrupt throws InterruptedException
   * and finally still unlocks.
   */
  private Object awaitItem() throws InterruptedException {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      while (true) {
        Object item = unlinkFirst();
        if (item != null)
          return item;
        this.notEmpty.await();
      }
    } finally {
      lock.unlock();
    }
  }

  private Object extract() {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      Object item = unlinkFirst();
      return item;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Null is refused because a null item could not be told apart from the empty result that poll,
   * peek and awaitItem test for.
   */
  private boolean insert(Object item) {
    if (item == null)
      throw new NullPointerException();
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      if (this.count >= this.capacity) {
        return false;
      }
      else {
        this.count = (1 + this.count);
        MapEntry oldFirst = this.first;
        // The old first goes to the new node's constructor and, if present, its next points at the
        // new node: inserting A then B gives last=A, A.next=B, first=B, so poll returns A.
        MapEntry entry = new MapEntry(item, oldFirst);
        this.first = entry;
        if (this.last == null)
          this.last = entry;
        else
          oldFirst.next = entry;
        this.notEmpty.signal();
        boolean bool = true;
        return bool;
      }
    } finally {
      lock.unlock();
    }
  }

  private Object peekFirst() {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      if (this.last == null)
        return null;
      Object item = this.last.item;
      return item;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Removes only the oldest node whose item equals o.
   */
  private boolean removeItem(Object o) {
    if (o == null)
      return false;
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      for (MapEntry node = this.last; node != null; node = node.next)
        if (o.equals(node.item)) {
          unlink(node);
          boolean bool = true;
          return bool;
        }
    } finally {
      lock.unlock();
    }
    return false;
  }

  // Caller must hold the lock.
  private Object unlinkFirst() {
    // Detaches the oldest node; if none remains, first is cleared too so both ends are null
    // together.
    MapEntry entry = this.last;
    if (entry == null)
      return null;
    MapEntry next = entry.next;
    this.last = next;
    if (next == null)
      this.first = null;
    else
      next.prev = null;
    this.count = (-1 + this.count);
    this.notFull.signal();
    return entry.item;
  }

  // Caller must hold the lock.
  private void unlink(MapEntry entry) {
    // A null prev marks the oldest end and a null next the newest end; each of the four cases
    // relinks the neighbours and moves last or first as needed.
    MapEntry prev = entry.prev;
    MapEntry next = entry.next;
    if (prev == null)
      if (next == null) {
        this.first = null;
        this.last = null;
      }
      else {
        next.prev = null;
        this.last = next;
      }
    else if (next == null) {
    	prev.next = null;
      this.first = prev;
    }
    else {
      prev.next = next;
      next.prev = prev;
    }
    this.count = (-1 + this.count);
    this.notFull.signalAll();
  }

  public final boolean add(Object e)
  {
    if (insert(e))
      return true;
    throw new IllegalStateException("Deque full");
  }

  public final void clear() {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      this.first = (this.last = null);
      this.count = 0;
      this.notFull.signalAll();
    } finally {
      lock.unlock();
    }
  }

  public final boolean contains(Object o) {
    if (o == null)
      return false;
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      for (MapEntry node = this.last; node != null; node = node.next)
        if (o.equals(node.item)) {
          boolean bool = true;
          return bool;
        }
    } finally {
      lock.unlock();
    }
    return false;
  }

  public final Object[] toArray()
  {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      Object[] array = new Object[this.count];
      int i = 0;
      MapEntry node = this.last;
      while (node != null) {
        array[i] = node.item;
        node = node.next;
        ++i;
      }
      return array;
    } finally {
      lock.unlock();
    }
  }

  public final boolean offer(Object e)
  {
    return insert(e);
  }

  /**
   * Matches by node identity rather than equals, so exactly the given node is removed.
   */
  final boolean removeNode(MapEntry entry) {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      for (MapEntry node = this.last; node != null; node = node.next)
        if (node == entry) {
          unlink(node);
          boolean bool = true;
          return bool;
        }
    } finally {
      lock.unlock();
    }
    return false;
  }

  public final Object poll()
  {
    return extract();
  }

  public final boolean remove(Object o)
  {
    return removeItem(o);
  }

  public final int size() {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      int i = this.count;
      return i;
    } finally {
      lock.unlock();
    }
  }

  public final Iterator iterator()
  {
    return new Itr(this, (byte) 0);
  }

  public final Object[] toArray(Object[] a) {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      // Follows the Collection.toArray(T[]) convention: a short array is replaced by a new one of
      // the same component type, and a longer one gets null after the items, e.g. length 5 with 3
      // items sets a[3] = null.
      if (a.length < this.count)
		a = (Object[])Array.newInstance(a.getClass().getComponentType(), this.count);
      int i = 0;
      MapEntry node = this.last;
      while (node != null) {
        a[i] = node.item;
        node = node.next;
        ++i;
      }
      if (a.length > i)
        a[i] = null;
      return a;
    } finally {
      lock.unlock();
    }
  }

  public final Object element()
  {
    // Unlike peek, element throws on an empty queue; both return the oldest item without removing
    // it.
    Object item = peekFirst();
    if (item == null)
      throw new NoSuchElementException();
    return item;
  }

  public final Object peek()
  {
    return peekFirst();
  }

  public final Object remove()
  {
    Object item = extract();
    if (item == null)
      throw new NoSuchElementException();
    return item;
  }

  public final String toString()
  {
    ReentrantLock lock = this.lock;
    lock.lock();
    try {
      // AbstractCollection.toString walks the queue through iterator(), and holding the lock
      // blocks the locked methods of other threads meanwhile.
      String str = super.toString();
      return str;
    } finally {
      lock.unlock();
    }
  }

  public final Object take() throws InterruptedException {
    return awaitItem();
  }
}
