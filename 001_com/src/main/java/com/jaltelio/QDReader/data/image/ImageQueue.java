package com.jaltelio.QDReader.data.image;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The unbounded work queue of TaskExecutor's fixed image pools: tasks beyond the pool's threads
 * wait here in the order they were submitted.
 */
public final class ImageQueue extends LinkedBlockingQueue<Runnable> {
}
