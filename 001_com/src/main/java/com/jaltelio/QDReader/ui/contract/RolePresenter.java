/*
 * Declares loading a book's role list by page and type, like-status setters for roles and tags,
 * and detachView.
 */
package com.jaltelio.QDReader.ui.contract;

import android.view.View;

import com.jaltelio.QDReader.repository.entity.role.RoleItem;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;

public interface RolePresenter
{
    void getRoleList(long bookId, int page, int type);

    /**
     * Receives the Android View along with the book and role ids, the RoleItem and a tab index.
     */
    void setRoleLikeStatus(View view, long bookId, long roleId, RoleItem roleItem, int tab);

    void setTagLikeStatus(View view, RoleTagItem roleTagItem);

    void detachView();
}
