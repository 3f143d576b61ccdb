/*
 * Chooses a search-engine factory for a book from its metadata and hands it to
 * SearchCursorFactory, which builds a result cursor. A single lazily created instance holds a
 * table from support-type codes to factories, filled once in the constructor. getSupportType maps
 * a BookItem to one of those codes.
 */
package com.jaltelio.QDReader.readerengine.search;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.readerengine.entity.txt.TxtChapterItem;
import com.jaltelio.QDReader.readerengine.search.cursor.SearchCursorFactory;
import com.jaltelio.QDReader.readerengine.search.cursor.SearchResultCursor;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BookSearchUtility {
    /**
     * Keyed by the codes getSupportType returns; every code it can return has an entry, so the
     * lookup in createCursor always finds a factory.
     */
    private SparseArray<QDSearchEngine.Factory> engineFactories;

    /**
     * 1: qd, 2: txt, 3: epub, 4: umd, 5: 精排, 6: 非出版且 getIsJingPai() == 2, -1: 其他
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SupportType {
    }


    /**
     * Codes 1 and 6 share the QD book factory, 5 uses the epub engine factory, and 2, 3, 4 and -1
     * share the txt factory.
     */
    private BookSearchUtility() {
        engineFactories = new SparseArray<>();
        QDSearchEngine.Factory<ChapterItem> bookEngine = createBookFactory();
        engineFactories.put(1, bookEngine);
        engineFactories.put(6, bookEngine);
        engineFactories.put(5, createEpubFactory());
        QDSearchEngine.Factory<TxtChapterItem> txtEngine = createTxtFactory();
        engineFactories.put(3, txtEngine);
        engineFactories.put(4, txtEngine);
        engineFactories.put(2, txtEngine);
        engineFactories.put(-1, txtEngine);
    }

    public static BookSearchUtility getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The instance is built when getInstance() first loads this holder class, and JVM class
     * initialisation makes that happen only once.
     */
    private static class InstanceHolder {
        private static final BookSearchUtility instance = new BookSearchUtility();
    }

    /**
     * Each create() call builds a new engine with a 40-character snapshot length, and the other
     * two factories do the same.
     */
    private QDSearchEngine.Factory<TxtChapterItem> createTxtFactory() {
        return () -> new TxtBookLocalSearchEngine(40);
    }

    private QDSearchEngine.Factory<ChapterItem> createBookFactory() {
        return () -> new QDBookLocalSearchEngine(40);
    }

    private QDSearchEngine.Factory<ChapterItem> createEpubFactory() {
        return () -> new QDEpubBookLocalSearchEngine(40);
    }

    private @SupportType
    int getSupportType(@NonNull BookItem bookInfoItem) {
        // This check comes first, so a non-publication with getIsJingPai() == 2 gets 6 before
        // isJingPai() is consulted.
        if(!bookInfoItem.isPublication() && bookInfoItem.getIsJingPai() == 2)
            return 6;
        if (bookInfoItem.isJingPai()) {
            return 5;
        } else {
            // Otherwise the Type string is compared without regard to case; null or any other
            // value gives -1.
            String bookType = bookInfoItem.Type;
            if ("qd".equalsIgnoreCase(bookType)) {
                return 1;
            } else if ("epub".equalsIgnoreCase(bookType)) {
                return 3;
            } else if ("txt".equalsIgnoreCase(bookType)) {
                return 2;
            } else if ("umd".equalsIgnoreCase(bookType)) {
                return 4;
            } else {
                return -1;
            }
        }
    }

    @NonNull
    public SearchResultCursor createCursor(@NonNull BookItem bookInfoItem, String keyword, int startOffset) {
        int supportType = getSupportType(bookInfoItem);
        return SearchCursorFactory.create(supportType, engineFactories.get(supportType), bookInfoItem, keyword, startOffset);
    }
}
