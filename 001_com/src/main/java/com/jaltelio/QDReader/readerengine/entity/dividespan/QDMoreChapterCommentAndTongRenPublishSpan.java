package com.jaltelio.QDReader.readerengine.entity.dividespan;

/**
 * Marks the "more comments" line at a chapter's end. Besides the line's own text it carries the
 * text and action URL of the fan-work publish button shown on the same line; both are empty when
 * the chapter's activity has that button switched off.
 */
public class QDMoreChapterCommentAndTongRenPublishSpan {
    public String text;
    public String tongRenText;
    public String tongRenUrl;

    public QDMoreChapterCommentAndTongRenPublishSpan(String text, String tongRenText, String tongRenUrl) {
        this.text = text;
        this.tongRenText = tongRenText;
        this.tongRenUrl = tongRenUrl;
    }
}
