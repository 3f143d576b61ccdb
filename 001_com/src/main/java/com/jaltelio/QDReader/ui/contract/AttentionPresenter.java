/*
 * Declares paged list loading with a reload flag, plus an attention action that reports through
 * AttentionCallback.
 */
package com.jaltelio.QDReader.ui.contract;

public interface AttentionPresenter {

    void getListByPage(boolean isReload);

    void doAttention(long userId,int status,AttentionCallback callback);
}
