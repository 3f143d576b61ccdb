package com.tencent.assistant.protocol;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the transport sequence numbers: each send (and each resend) gets its own, so an answer
 * finds the send it belongs to.
 */
public final class SeqGenerator {

    private static final AtomicInteger lastSeq = new AtomicInteger(0);

    private SeqGenerator() {
    }

    public static int nextSeq() {
        return lastSeq.incrementAndGet();
    }
}
