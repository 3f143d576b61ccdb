/*
 * Declares two void operations keyed by a user id; doAttention reports back through a
 * ResultCallback.
 */
package com.jaltelio.QDReader.ui.contract;

public interface AttentionActionPresenter {

    void doAttention(long userId, int type, ResultCallback callback);
    void updateContent(long userId,String content);
}
