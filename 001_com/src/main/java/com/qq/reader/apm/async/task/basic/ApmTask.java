package com.qq.reader.apm.async.task.basic;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A unit of APM work run on APMTaskHandler's pool. The pool's queue orders waiting tasks, so tasks
 * compare by the order in which they were created (first created runs first).
 */
public abstract class ApmTask implements Runnable, Comparable<ApmTask> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long sequence = SEQUENCE.getAndIncrement();

    protected abstract String getTaskName();

    @Override
    public int compareTo(ApmTask other) {
        return Long.compare(sequence, other.sequence);
    }
}
