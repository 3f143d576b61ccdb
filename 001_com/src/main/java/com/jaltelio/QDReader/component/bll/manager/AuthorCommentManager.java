/*
 * Process-wide singleton that forwards author-comment queries and saves for a book or a chapter to
 * static AuthorCommentStore methods and returns their results unchanged. It keeps no state besides
 * the instance itself, so every call goes straight to the store.
 */
package com.jaltelio.QDReader.component.bll.manager;

import com.jaltelio.QDReader.database.dao.AuthorCommentStore;
import com.jaltelio.QDReader.repository.entity.AuthorCommentsInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AuthorCommentManager {
    private static AuthorCommentManager instance;

    /**
     * Both the synchronized method and the inner block lock AuthorCommentManager.class; the lock
     * is reentrant, so the nested lock does not deadlock and the instance is created at most once.
     */
    public static synchronized AuthorCommentManager getInstance() {
        AuthorCommentManager authorCommentManager;
        synchronized (AuthorCommentManager.class) {
            AppMethodBeat.i(139400);
            if (instance == null) {
                instance = new AuthorCommentManager();
            }
            authorCommentManager = instance;
            AppMethodBeat.o(139400);
        }
        return authorCommentManager;
    }

    private AuthorCommentManager() {
    }

    public boolean hasAuthorComment(long bookId) {
        AppMethodBeat.i(139406);
        // The boolean is exactly what AuthorCommentStore.deleteByBookId returns for this book id;
        // nothing else is checked here.
        boolean hasAuthorComment = AuthorCommentStore.deleteByBookId(bookId);
        AppMethodBeat.o(139406);
        return hasAuthorComment;
    }

    public boolean isAuthorCommentOwned(long bookId, long chapterId) {
        AppMethodBeat.i(139405);
        // Likewise returns AuthorCommentStore.deleteByBookAndChapter's result for this book and
        // chapter pair.
        boolean isAuthorCommentOwned = AuthorCommentStore.deleteByBookAndChapter(bookId, chapterId);
        AppMethodBeat.o(139405);
        return isAuthorCommentOwned;
    }

    public AuthorCommentsInfo getAuthorCommentsInfo(long bookId, long chapterId) {
        AppMethodBeat.i(139401);
        AuthorCommentsInfo authorCommentsInfo = AuthorCommentStore.getAuthorComment(bookId, chapterId);
        AppMethodBeat.o(139401);
        return authorCommentsInfo;
    }

    public boolean saveAuthorCommentsInfo(AuthorCommentsInfo authorCommentsInfo) {
        AppMethodBeat.i(139404);
        boolean saveAuthorCommentsInfo = AuthorCommentStore.insertAuthorComment(authorCommentsInfo);
        AppMethodBeat.o(139404);
        return saveAuthorCommentsInfo;
    }
}
