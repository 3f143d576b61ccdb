/*
 * Contract for a producer that splits a book's text into sentences and hands them out.
 */
package com.qq.reader.wxtts.parse;

import android.content.Context;

public interface SentenceProducer {
    Sentence requestSentence();

    void reset();

    void start(String content, String bid, Context context);

    void stop();
}
