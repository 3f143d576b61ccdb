/*
 * Search engine for txt books that scans the file as one byte range rather than chapter by
 * chapter. Its chapter content hook returns 0 and its title hook returns null, while
 * getBookContent reads file bytes through BookContentLoader.readTextFile. alignSearchResult stamps
 * a result with the id and name of the supplied TxtChapterItem.
 */
package com.jaltelio.QDReader.readerengine.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.jaltelio.QDReader.readerengine.entity.txt.TxtChapterItem;
import com.jaltelio.QDReader.repository.entity.BookItem;

class TxtBookLocalSearchEngine extends BookLocalSearchEngine<TxtChapterItem> {
    TxtBookLocalSearchEngine(int maxKeywordLen) {
        super(maxKeywordLen);
    }

    @Override
    protected int getChapterContent(@NonNull BookItem book, @Nullable TxtChapterItem chapter, @Size(2) String[] result) {
        return 0;
    }

    @Nullable
    @Override
    protected String getChapterTitleContent(@NonNull BookItem book, @NonNull TxtChapterItem chapter) {
        return null;
    }

    @Override
    protected int getBookContent(@NonNull BookItem book, int offset, int maxLen, @Size(2) String[] result) {
        // offset and maxLen are byte counts in the file; result[1] receives the detected charset.
        return BookContentLoader.readTextFile(book.FilePath, offset, maxLen, result);
    }

    /**
     * keyword and index are not used; the same result object is returned, left unchanged when no
     * chapter is given and with chapter id and name set otherwise.
     */
    protected SearchResult alignSearchResult(String keyword, int index, @NonNull SearchResult result, @Nullable TxtChapterItem chapterOffset) {
        if (chapterOffset == null) {
            return result;
        }
        result.setChapterId(chapterOffset.ChapterId);
        result.setChapterName(chapterOffset.ChapterName);
        return result;
    }
}
