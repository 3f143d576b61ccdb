/*
 * Builds bookshelf lists from stored books and cached groups as BookShelfItem entries.
 * queryBookShelfItems picks a source from the two ids, and the chosen list goes through
 * prepareItems before it is returned. Single-book entries are made in addFilteredItems, which asks
 * matchesFilter whether to drop each book and otherwise attaches its extra data and state. The
 * filter flag keeps only supported types, while the types varargs name types to exclude.
 */
package com.jaltelio.QDReader.component.bll.manager;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.entity.BookInfo;
import com.jaltelio.QDReader.component.entity.BookShelfGroup;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;

import java.util.ArrayList;
import java.util.List;

public class QDBookShelfManagerWithFilter extends BookShelfManager {
    /**
     * Each constant's tag is what BookInfo.bookType holds, and tags are compared
     * case-insensitively, so TEXT matches "qd" or "QD".
     */
    public enum QDBookType {
        TEXT("qd"),
        AUDIO("audio"),
        COMIC("comic"),
        ALL_QD("all");

        private String strType;

        private QDBookType(String str) {
            this.strType = str;
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public String toString() {
            return this.strType;
        }
    }

    public QDBookShelfManagerWithFilter() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Only the TEXT, AUDIO and COMIC tags count as supported; ALL_QD's "all" is not checked, and a
     * null book or type gives false.
     */
    public static boolean isSupportedBookType(BookInfo bookInfo) {
        return bookInfo != null && bookInfo.bookType != null && (bookInfo.bookType.equalsIgnoreCase(QDBookType.TEXT.toString()) || bookInfo.bookType.equalsIgnoreCase(QDBookType.AUDIO.toString()) || bookInfo.bookType.equalsIgnoreCase(QDBookType.COMIC.toString()));
    }

    public static ArrayList<BookShelfItem> loadBookShelfItems(int levelId, int shelfId, boolean filter) {
        return queryBookShelfItems(levelId, shelfId, filter, new QDBookType[0]);
    }

    /**
     * Level 0 with shelf 0 gives the top level, which is the books of group 0 followed by one
     * entry per non-empty group. Level 0 with any other shelf uses loadShelfItems, and any
     * non-zero level lists only that group's books. An empty types array, as loadBookShelfItems
     * passes, excludes nothing.
     */
    public static ArrayList<BookShelfItem> queryBookShelfItems(int levelId, int shelfId, boolean filter, QDBookType... types) {
        ArrayList<BookShelfItem> bookShelfItems;
        if (levelId == 0) {
            if (shelfId == 0) {
                bookShelfItems = collectBookShelfItems(levelId, true, filter, types);
            } else {
                bookShelfItems = loadShelfItems();
            }
        } else {
            bookShelfItems = collectBookItems(levelId, filter, types);
        }
        return prepareItems(bookShelfItems);
    }

    /**
     * Loose books of groupId come first, then cached groups in list order, skipping null groups
     * and null or empty book lists. With isQuery true each group becomes one item holding its
     * unfiltered books and is then prepared; otherwise its books are flattened in through the
     * filter.
     */
    public static ArrayList<BookShelfItem> collectBookShelfItems(int groupId, boolean isQuery, boolean filter, QDBookType... types) {
        ArrayList<BookShelfItem> arrayList = new ArrayList<>();
        addFilteredItems(arrayList, BookManager.getInstance().getBooksByGroup(groupId), filter, types);
        List groups = BookShelfCache.getInstance().getGroupList();
        int size = groups == null ? 0 : groups.size();
        for (int i = 0; i < size; i++) {
            BookShelfGroup bookShelfGroup = (BookShelfGroup) groups.get(i);
            if (bookShelfGroup != null) {
                List books = BookManager.getInstance().getBooksByGroup(bookShelfGroup.groupId);
                if (books != null && books.size() > 0) {
                    if (isQuery) {
                        BookShelfItem bookShelfItem = new BookShelfItem(bookShelfGroup, books);
                        arrayList.add(bookShelfItem);
                        prepareGroupItem(bookShelfItem);
                    } else {
                        addFilteredItems(arrayList, books, filter, types);
                    }
                }
            }
        }
        return arrayList;
    }

    public static ArrayList<BookShelfItem> collectBookItems(int groupId, boolean filter, QDBookType... types) {
        ArrayList<BookShelfItem> arrayList = new ArrayList<>();
        addFilteredItems(arrayList, BookManager.getInstance().getBooksByGroup(groupId), filter, types);
        return arrayList;
    }

    /**
     * A null list adds nothing. Extra data and state are looked up by the id as a decimal string,
     * so id 1001 is looked up as "1001".
     */
    private static void addFilteredItems(ArrayList<BookShelfItem> arrayList, List<BookInfo> list, boolean filter, QDBookType... types) {
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            BookInfo bookInfo = (BookInfo) list.get(i);
            if (!matchesFilter(bookInfo, filter, types)) {
                BookShelfItem bookShelfItem = new BookShelfItem(bookInfo);
                bookShelfItem.setBookExtra(BookManager.getInstance().getBookExtra(String.valueOf(bookInfo.bookId)));
                bookShelfItem.setBookState(BookManager.getInstance().getBookState(String.valueOf(bookInfo.bookId)));
                arrayList.add(bookShelfItem);
            }
        }
    }

    // Returns true when the book has to be left out of the list.
    private static boolean matchesFilter(BookInfo bookInfo, boolean filter, QDBookType... types) {
        // A null book or type stays excluded. With filter on, an unsupported type such as "epub"
        // is excluded; with filter off it passes. A null types array excludes nothing more, but
        // with types {AUDIO} a book typed "Audio" is dropped while "qd" is kept.
        boolean excluded = true;
        if (bookInfo != null && bookInfo.bookType != null && (!filter || isSupportedBookType(bookInfo))) {
            if (types != null) {
                for (QDBookType qDBookType : types) {
                    if (bookInfo.bookType.equalsIgnoreCase(qDBookType.toString())) {
                        return excluded;
                    }
                }
            }
            excluded = false;
        }
        return excluded;
    }
}
