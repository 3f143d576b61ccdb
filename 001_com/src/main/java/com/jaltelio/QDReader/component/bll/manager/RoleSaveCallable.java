/*
 * Deferred write task for BookTopRoleManager.saveRoles: when RxJava calls call on the IO pool, it
 * inserts the captured items for the captured user and book, then returns the full roleList rather
 * than only the written items.
 */
package com.jaltelio.QDReader.component.bll.manager;

import com.jaltelio.QDReader.repository.entity.role.BookTopRoleList;

import java.util.List;
import java.util.concurrent.Callable;

public final class RoleSaveCallable implements Callable {
    public final BookTopRoleManager manager;
    public final List items;
    public final long userId;
    public final long bookId;
    public final BookTopRoleList roleList;

    public RoleSaveCallable(BookTopRoleManager manager, List items, long userId, long bookId, BookTopRoleList roleList) {
        this.manager = manager;
        this.items = items;
        this.userId = userId;
        this.bookId = bookId;
        this.roleList = roleList;
    }

    @Override
    public Object call() {
        return this.manager.insertRoleLocations(this.items, this.userId, this.bookId, this.roleList);
    }
}
