/*
 * Declares collecting by id and state with a CollectCallback, deleting a topic, and updating a
 * state.
 */
package com.jaltelio.QDReader.ui.contract;

public interface CollectPresenter
{
    void doCollect(long Id, int state, CollectCallback callback);

    void doDelete(long topicId);
    void updateStatus(int state);

}
