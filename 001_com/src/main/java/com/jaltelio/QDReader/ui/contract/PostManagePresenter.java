/*
 * Declares loading posts with eight parameters covering the tab, ids, sort type and way, two flags
 * and a post time, plus moderation actions keyed by post and circle ids.
 */
package com.jaltelio.QDReader.ui.contract;

public interface PostManagePresenter
{
    void loadData(int tab, long circelId, long postId, int sortType, int sortWay, boolean view, boolean needFresh, long postTime);

    void detachView();

    /**
     * setEssencePost and setTopPost take an int optionType, whereas lockPost takes a boolean.
     */
    void setEssencePost(long postId, long circelId, int optionType);

    void lockPost(long postId, long circelId, boolean isLock);

    void deletePost(long postId, long circelId);

    void setAdmin(long postId, long circelId);

    void setSecondMaster(long postId, long circelId);

    void setTopPost(long postId, long circelId, int optionType);
}
