/*
 * Declares loading, releasing, reporting a user and toggling a chase state.
 */
package com.jaltelio.QDReader.ui.contract;

public interface UserActionPresenter {
    void loadData();
    void release();
    void reportUser();
    void toggleChaseUser();
}
