package com.jaltelio.QDReader.readerengine.entity.dividespan;

/**
 * Marks the book-recommendation block at a chapter's end. It has no fields; the paging code only
 * checks for its presence on a line.
 */
public class QDBookRecommendSpan {
}
