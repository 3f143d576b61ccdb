/*
 * RxJava mapping Function for BookTopRoleManager.fetchRoles: each fetched value is cast to
 * BookTopRoleList and passed to syncRoles with the book and user ids captured at construction,
 * which stores and returns it.
 */
package com.jaltelio.QDReader.component.bll.manager;

import com.jaltelio.QDReader.repository.entity.role.BookTopRoleList;

import io.reactivex.functions.Function;

public final class RoleListMapper implements Function {
    public final BookTopRoleManager manager;
    public final long bookId;
    public final long userId;

    public RoleListMapper(BookTopRoleManager manager, long bookId, long userId) {
        this.manager = manager;
        this.bookId = bookId;
        this.userId = userId;
    }

    @Override
    public Object apply(Object roleList) {
        return this.manager.syncRoles(this.bookId, this.userId, (BookTopRoleList) roleList);
    }
}
