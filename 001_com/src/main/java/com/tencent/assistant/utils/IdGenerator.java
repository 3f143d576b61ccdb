package com.tencent.assistant.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the caller-facing request ids of the protocol engines: positive, increasing, one per
 * call, unique for the life of the process.
 */
public final class IdGenerator {

    private static final AtomicInteger lastId = new AtomicInteger(0);

    private IdGenerator() {
    }

    public static int nextId() {
        return lastId.incrementAndGet();
    }
}
