/*
 * Callback that receives a new index whenever the listener's owner reports a change.
 */
package com.jaltelio.QDReader.ui.view.chapter_review.listener;

public interface ChapterReviewListener {
    void onIndexChanged(int newIndex);
}
