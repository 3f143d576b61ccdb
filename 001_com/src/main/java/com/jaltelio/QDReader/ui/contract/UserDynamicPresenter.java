/*
 * Declares next-page loading, refresh, liking a dynamic by id, and detachView.
 */
package com.jaltelio.QDReader.ui.contract;

public interface UserDynamicPresenter
{
    void loadNextPage();

    void refreshData();

    void likeUserDynamic(long id, boolean isLike);

    void detachView();
}
