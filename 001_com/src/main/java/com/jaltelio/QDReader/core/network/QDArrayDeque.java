package com.jaltelio.QDReader.core.network;

import java.util.ArrayDeque;

/**
 * The queue of QDAsyncTask's serial executor: first in, first out, offer at the tail and poll
 * from the head (null when empty). The JDK's ArrayDeque does the work.
 */
public class QDArrayDeque<E> extends ArrayDeque<E> {

    public QDArrayDeque() {
        super();
    }
}
