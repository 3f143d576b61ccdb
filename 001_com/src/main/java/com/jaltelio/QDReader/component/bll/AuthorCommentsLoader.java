/*
 * Attaches author comments to a chapter content item for one book and chapter. attachComments
 * picks the source: with network data it parses the JSON into an AuthorCommentsInfo, stamps it
 * with this loader's ids and stores it through AuthorCommentManager; otherwise it reads the stored
 * copy back from the same manager.
 */
package com.jaltelio.QDReader.component.bll;

import com.jaltelio.QDReader.component.bll.manager.AuthorCommentManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.AuthorCommentsInfo;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class AuthorCommentsLoader {
    private long bookId;
    private long chapterId;

    public AuthorCommentsLoader(long bookId, long chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    /**
     * Returns a new object in every case; with null data it comes back empty, and if parsing
     * throws, the caller gets whatever was filled in before the exception, which is only logged.
     */
    private AuthorCommentsInfo saveAuthorComments(JSONObject data) {
        AppMethodBeat.i(139889);
        AuthorCommentsInfo authorCommentsInfo = new AuthorCommentsInfo();
        try {
            AuthorCommentManager.getInstance().isAuthorCommentOwned(bookId, chapterId);
            if (data != null) {
                authorCommentsInfo.parseFromJSON(data);
                // Set after parsing, so these ids take precedence over anything parseFromJSON may
                // have assigned.
                authorCommentsInfo.setQdBookId(bookId);
                authorCommentsInfo.setChapterId(chapterId);
                AuthorCommentManager.getInstance().saveAuthorCommentsInfo(authorCommentsInfo);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(139889);
        return authorCommentsInfo;
    }

    public AuthorCommentsInfo getCachedComments() {
        AppMethodBeat.i(139891);
        AuthorCommentsInfo authorCommentsInfo = AuthorCommentManager.getInstance().getAuthorCommentsInfo(bookId, chapterId);
        AppMethodBeat.o(139891);
        return authorCommentsInfo;
    }

    /**
     * @param isInet 是否使用网络数据；为true且data为null时直接返回
     */
    public void attachComments(ChapterContentItem item, JSONObject data, boolean isInet) {
        AppMethodBeat.i(139886);
        // Network mode without data leaves the item untouched rather than falling back to the
        // stored copy.
        if (data == null && isInet) {
            AppMethodBeat.o(139886);
            return;
        }
        AuthorCommentsInfo comments = null;
        if (isInet) {
            comments = saveAuthorComments(data);
        } else {
            comments = getCachedComments();
        }
        // saveAuthorComments never returns null, so this guard matters only for the stored-copy
        // lookup.
        if (comments != null) {
            item.setAuthorCommentsInfo(comments);
        }
        AppMethodBeat.o(139886);
    }
}
