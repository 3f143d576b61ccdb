/*
 * Keeps each book's top role locations for the signed-in user in three layers: an in-memory cache
 * keyed by book id, the BookRoleTop table, and the remote BookRoleApi. loadRoles reads the table
 * on the IO pool and falls back to the API when no rows match; RoleListMapper sends API results
 * through syncRoles, which caches them and inserts their rows. saveRoles writes edited locations
 * back through RoleSaveCallable. Both cache methods first clear the cache when the current user id
 * differs from the one it was filled for.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.role.BookTopRoleList;
import com.jaltelio.QDReader.repository.entity.role.RoleLocation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.qdutils.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookTopRoleManager {
    /**
     * Book id to role list, for cachedUserId only; touched solely inside the two synchronized
     * cache methods.
     */
    private LongSparseArray<BookTopRoleList> roleCache = new LongSparseArray<>();
    private Disposable disposable;
    private long cachedUserId = 0;
    /**
     * Placeholder cached for a book whose fetched list was empty, so getRoles returns it instead
     * of querying the table again.
     */
    public final BookTopRoleList emptyRoleList;
    /**
     * The cursor reads index 0 to 4 as RoleId, RoleName, ActionUrl, ChapterId,
     * ChapterContentOffset in both queryRoles and getRoles, so reordering this array breaks both.
     */
    private String[] columns;

    /**
     * The JVM runs this static initializer once, on first access from getInstance, giving a lazily
     * created singleton.
     */
    private static class InstanceHolder {
        private static final BookTopRoleManager INSTANCE;

        static {
            AppMethodBeat.i(131542);
            INSTANCE = new BookTopRoleManager();
            AppMethodBeat.o(131542);
        }
    }

    public static BookTopRoleManager getInstance() {
        AppMethodBeat.i(141549);
        BookTopRoleManager bookTopRoleManager = InstanceHolder.INSTANCE;
        AppMethodBeat.o(141549);
        return bookTopRoleManager;
    }

    /**
     * Runs on the IO pool for loadRoles. Wraps a list only when at least one row matched the book
     * and user; a null cursor or zero rows gives Optional.ofNullable(null).
     */
    private Optional queryRoles(long bookId, long userId) throws Exception {
        AppMethodBeat.i(141564);
        BookTopRoleList bookTopRoleList = null;
        Cursor cursor = QDReaderDatabase.getInstance().query("BookRoleTop", this.columns, "BookId = ? AND UserId = ?", new String[]{String.valueOf(bookId), String.valueOf(userId)}, null, null, null);
        if (cursor != null) {
            List<RoleLocation> items = new ArrayList<>();
            while (cursor.moveToNext()) {
                RoleLocation item = new RoleLocation();
                item.setRoleId(cursor.getLong(0));
                item.setRoleName(cursor.getString(1));
                item.setActionUrl(cursor.getString(2));
                item.setChapterId(cursor.getLong(3));
                item.setChapterContentOffset(cursor.getInt(4));
                items.add(item);
            }
            cursor.close();
            if (!items.isEmpty()) {
                bookTopRoleList = new BookTopRoleList();
                bookTopRoleList.setItems(items);
            }
        }
        Optional empty = Optional.ofNullable(bookTopRoleList);
        AppMethodBeat.o(141564);
        return empty;
    }

    /**
     * Table hit: the list is cached and emitted as is. Table miss: the stream switches to
     * fetchRoles, so the API list is stored before it is emitted.
     */
    private ObservableSource resolveRoles(long bookId, Optional optional) throws Exception {
        AppMethodBeat.i(141563);
        if (optional.isPresent()) {
            cacheRoles(bookId, (BookTopRoleList) optional.get());
            Observable just = Observable.just(optional.get());
            AppMethodBeat.o(141563);
            return just;
        }
        Observable fetchRoles = fetchRoles("BookRoleManager", bookId);
        AppMethodBeat.o(141563);
        return fetchRoles;
    }

    public Observable<BookTopRoleList> loadRoles(long bookId) {
        AppMethodBeat.i(141555);
        // userId is read on the calling thread when the stream is built; the query itself runs
        // only on subscription.
        long userId = QDUserManager.getInstance().getUserId();
        Observable compose = Observable.fromCallable(() -> queryRoles(bookId, userId))
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .flatMap(optional -> resolveRoles(bookId, optional));
        AppMethodBeat.o(141555);
        return compose;
    }

    /**
     * Synchronous variant that runs the query on the calling thread and never calls the API.
     * Returns null when neither cache nor table has entries; an empty table result is not cached,
     * so the next call queries again.
     */
    public BookTopRoleList getRoles(long bookId) {
        AppMethodBeat.i(141552);
        long userId = QDUserManager.getInstance().getUserId();
        BookTopRoleList roles = getCachedRoles(bookId);
        if (roles == null) {
            Cursor cursor = QDReaderDatabase.getInstance().query("BookRoleTop", this.columns, "BookId = ? AND UserId = ?", new String[]{String.valueOf(bookId), String.valueOf(userId)}, null, null, null);
            if (cursor != null) {
                List<RoleLocation> items = new ArrayList<>();
                while (cursor.moveToNext()) {
                    RoleLocation item = new RoleLocation();
                    item.setRoleId(cursor.getLong(0));
                    item.setRoleName(cursor.getString(1));
                    item.setActionUrl(cursor.getString(2));
                    item.setChapterId(cursor.getLong(3));
                    item.setChapterContentOffset(cursor.getInt(4));
                    items.add(item);
                }
                cursor.close();
                if (!items.isEmpty()) {
                    roles = new BookTopRoleList();
                    roles.setItems(items);
                    cacheRoles(bookId, roles);
                }
            }
        }
        AppMethodBeat.o(141552);
        return roles;
    }

    @Nullable
    public synchronized BookTopRoleList getCachedRoles(long bookId) {
        AppMethodBeat.i(141551);
        long userId = QDUserManager.getInstance().getUserId();
        // A change of signed-in user empties the cache, so every earlier entry becomes a miss that
        // returns null.
        if (this.cachedUserId != userId) {
            this.cachedUserId = userId;
            this.roleCache.clear();
        }
        BookTopRoleList t = null;
        try {
            t = this.roleCache.get(bookId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(141551);
        return t;
    }

    /**
     * Entry point for RoleListMapper; returns the same list so it continues down the stream.
     */
    public BookTopRoleList syncRoles(long bookId, long userId, @NonNull BookTopRoleList list) {
        replaceRoleLocations(bookId, userId, list);
        return list;
    }

    /**
     * Non-empty: cached, then each item inserted inside one transaction; if an insert throws,
     * setTransactionSuccessful is skipped, endTransaction still runs and the exception propagates.
     * Empty: emptyRoleList is cached and nothing is written.
     */
    private BookTopRoleList replaceRoleLocations(long bookId, long userId, BookTopRoleList list) {
        AppMethodBeat.i(141560);
        List<RoleLocation> items = list.getItems();
        if (!items.isEmpty()) {
            cacheRoles(bookId, list);
            QDReaderDatabase.getInstance().beginTransaction();
            try {
                for (RoleLocation item : items) {
                    insertRoleLocation(userId, bookId, item);
                }
                QDReaderDatabase.getInstance().setTransactionSuccessful();
            } finally {
                QDReaderDatabase.getInstance().endTransaction();
                AppMethodBeat.o(141560);
            }
        } else {
            cacheRoles(bookId, this.emptyRoleList);
            AppMethodBeat.o(141560);
        }
        return list;
    }

    /**
     * Keys the cache by the current signed-in user, not by any userId argument.
     */
    private synchronized void cacheRoles(long bookId, @NonNull BookTopRoleList list) {
        AppMethodBeat.i(141559);
        long userId = QDUserManager.getInstance().getUserId();
        if (this.cachedUserId != userId) {
            this.cachedUserId = userId;
            this.roleCache.clear();
        }
        this.roleCache.put(bookId, list);
        AppMethodBeat.o(141559);
    }

    private void insertRoleLocation(long userId, long bookId, @NonNull RoleLocation roleLocation) {
        AppMethodBeat.i(141558);
        ContentValues values = new ContentValues();
        values.put("BookId", Long.valueOf(bookId));
        values.put("UserId", Long.valueOf(userId));
        // TimeStamp is wall-clock milliseconds at insert time; callers wrap these inserts in a
        // transaction.
        values.put("TimeStamp", Long.valueOf(System.currentTimeMillis()));
        values.put("RoleId", Long.valueOf(roleLocation.getRoleId()));
        values.put("RoleName", roleLocation.getRoleName());
        values.put("ChapterId", Long.valueOf(roleLocation.getChapterId()));
        values.put("ChapterContentOffset", Integer.valueOf(roleLocation.getChapterContentOffset()));
        values.put("ActionUrl", roleLocation.getActionUrl());
        QDReaderDatabase.getInstance().insert("BookRoleTop", null, values);
        AppMethodBeat.o(141558);
    }

    /**
     * Same transaction steps as replaceRoleLocations, but over a chosen subset and without
     * touching the cache; each element must be a RoleLocation.
     */
    private BookTopRoleList writeRoleLocations(List list, long userId, long bookId, @NonNull BookTopRoleList roleList) throws Exception {
        AppMethodBeat.i(141562);
        QDReaderDatabase.getInstance().beginTransaction();
        try {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                insertRoleLocation(userId, bookId, (RoleLocation) it.next());
            }
            QDReaderDatabase.getInstance().setTransactionSuccessful();
            return roleList;
        } finally {
            QDReaderDatabase.getInstance().endTransaction();
            AppMethodBeat.o(141562);
        }
    }

    /**
     * Caches roles at once, then returns a cold Observable that writes on the IO pool when
     * subscribed and emits the whole roles list. Example: force false, three items, one flagged
     * changed, so only that one is inserted. Flags are cleared here at call time, so a second call
     * with no new edits writes nothing unless force is set.
     */
    public Observable<BookTopRoleList> saveRoles(long bookId, @NonNull BookTopRoleList roles, boolean force) {
        List<RoleLocation> copy;
        AppMethodBeat.i(141556);
        long userId = QDUserManager.getInstance().getUserId();
        // Stored through cacheRoles, with its user check.
        cacheRoles(bookId, roles);
        if (force) {
            copy = roles.getItems();
            if (copy != null) {
                for (RoleLocation item : copy) {
                    item.setValueChanged(false);
                }
            }
        } else {
            copy = new ArrayList<>();
            if (roles.getItems() != null) {
                for (RoleLocation item2 : roles.getItems()) {
                    if (item2.isValuesChanged()) {
                        item2.setValueChanged(false);
                        copy.add(item2);
                    }
                }
            }
        }
        // Completes without emitting, as when force is false and no item changed, or items are
        // null or empty.
        if (copy == null || copy.isEmpty()) {
            Observable empty = Observable.empty();
            AppMethodBeat.o(141556);
            return empty;
        }
        Observable subscribeOn = Observable.fromCallable(new RoleSaveCallable(this, copy, userId, bookId, roles)).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
        AppMethodBeat.o(141556);
        return subscribeOn;
    }

    /**
     * Called from RoleSaveCallable; sneakyThrow rethrows write failures as they are, and
     * fromCallable turns them into onError.
     */
    public BookTopRoleList insertRoleLocations(List list, long userId, long bookId, BookTopRoleList roleList) {
        try {
            writeRoleLocations(list, userId, bookId, roleList);
            return roleList;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public synchronized void refreshRoles(long bookId) {
        AppMethodBeat.i(141553);
        // Starts loadRoles only when no earlier refresh is active; a call made while one runs is
        // ignored even for another book. Emitted lists are dropped because loading already fills
        // the cache; errors are logged.
        if (this.disposable == null || this.disposable.isDisposed()) {
            this.disposable = loadRoles(bookId).subscribe(list -> {}, Logger::exception);
            AppMethodBeat.o(141553);
            return;
        }
        AppMethodBeat.o(141553);
    }

    private BookTopRoleManager() {
        AppMethodBeat.i(141550);
        this.columns = new String[]{"RoleId", "RoleName", "ActionUrl", "ChapterId", "ChapterContentOffset"};
        this.emptyRoleList = new BookTopRoleList();
        AppMethodBeat.o(141550);
    }

    private Observable<BookTopRoleList> fetchRoles(@NonNull String source, long bookId) {
        AppMethodBeat.i(141557);
        long userId = QDUserManager.getInstance().getUserId();
        Observable observeOn =
                BookRoleApi.getTopRoleList(source, bookId, 5).observeOn(Schedulers.from(ThreadPools.getIoPool()));
        Observable map = observeOn.map(new RoleListMapper(this, bookId, userId));
        AppMethodBeat.o(141557);
        return map;
    }

    // Rethrows the original exception unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
