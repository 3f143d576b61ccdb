package com.jaltelio.QDReader.ui.contract.circle;

/**
 * Loads the books a circle's fans are reading: the first page (the topic with its book groups) and
 * the pages after it.
 */
public interface FansReadingPresenter {

    void loadFirstPage(long circleId);

    void loadNextPage(long circleId);

    /**
     * Cancels a request still running and lets go of the view.
     */
    void destroy();
}
