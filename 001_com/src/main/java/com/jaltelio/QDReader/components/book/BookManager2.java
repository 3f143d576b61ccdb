package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.repository.entity.BookItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The old bookshelf as its screens see it: books as BookInfo rows, looked up by QD book id. The
 * shelf itself is kept by QDBookManager; each call hands on to it and converts the row. Extras,
 * top flags and deletes take the shelf row id (BookInfo.id).
 */
public class BookManager2 {

    private static BookManager2 instance;

    public static synchronized BookManager2 getInstance() {
        if (instance == null) {
            instance = new BookManager2();
        }
        return instance;
    }

    private BookManager2() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public boolean isBookInShelf(long qdBookId) {
        return QDBookManager.getInstance().isBookAvailable(qdBookId);
    }

    /**
     * Null when the book is not on the shelf.
     */
    public BookInfo getBookInfo(long qdBookId) {
        BookItem item = QDBookManager.getInstance().getBookByQdId(qdBookId);
        return item == null ? null : toBookInfo(item);
    }

    public ArrayList<BookInfo> getBookShelfList() {
        ArrayList<BookInfo> list = new ArrayList<BookInfo>();
        for (BookItem item : QDBookManager.getInstance().getVisibleBooks()) {
            list.add(toBookInfo(item));
        }
        return list;
    }

    public boolean addBook(BookInfo book, boolean isLocal) {
        if (book == null) {
            return false;
        }
        return QDBookManager.getInstance().addBook(toBookItem(book), isLocal).blockingGet();
    }

    public boolean addBook(long qdBookId, String bookName, String author) {
        return QDBookManager.getInstance().addBookByInfo(qdBookId, bookName, author);
    }

    public boolean addBookFromJson(JSONObject json, boolean isLocal) {
        return QDBookManager.getInstance().addBookFromJson(json, isLocal).blockingGet();
    }

    public String getBookExtra(long bookId, String key) {
        return QDBookManager.getInstance().getBookExtra(bookId, key);
    }

    public boolean setBookExtra(long bookId, String key, String value) {
        return QDBookManager.getInstance().setBookExtraAsync(bookId, key, value).blockingGet();
    }

    public boolean setShowTop(int bookId, int isTop, String type) {
        return QDBookManager.getInstance().setBookTopAsync(bookId, isTop, type).blockingGet();
    }

    public boolean deleteBooks(ArrayList<Integer> bookIds) {
        return QDBookManager.getInstance().deleteBooksAsync(bookIds).blockingGet();
    }

    private static BookInfo toBookInfo(BookItem item) {
        BookInfo b = new BookInfo();
        b.id = item._Id;
        b.bookId = item.QDBookId;
        b.qdBookId = (int) item.QDBookId;
        b.userId = item.QDUserId;
        b.type = item.Type;
        b.bookType = item.Type;
        b.bookName = item.BookName;
        b.title = item.BookName;
        b.author = item.Author;
        b.authorName = item.Author;
        b.categoryId = item.CategoryId;
        b.categoryName = item.BookCategoryName;
        b.bookStatus = item.BookStatus;
        b.isVip = item.IsVip;
        b.cover = item.Cover;
        b.filePath = item.FilePath;
        b.state = item.Status;
        b.isTop = item.IsTop;
        b.shelfCategoryId = item.QDCategoryId;
        b.lastChapterId = item.LastChapterId;
        b.lastChapterName = item.LastChapterName;
        b.lastChapterTime = item.LastChapterTime;
        b.unreadChapterCount = item.UnReadChapter;
        b.lastReadTime = item.LastReadTime;
        b.readPercent = item.ReadPercent;
        return b;
    }

    private static BookItem toBookItem(BookInfo b) {
        BookItem item = new BookItem();
        item._Id = b.id;
        item.QDBookId = b.bookId;
        if (b.bookType != null) {
            item.Type = b.bookType;
        } else if (b.type != null) {
            item.Type = b.type;
        }
        item.BookName = b.bookName;
        item.Author = b.author != null ? b.author : b.authorName;
        item.CategoryId = b.categoryId;
        item.BookCategoryName = b.categoryName;
        item.BookStatus = b.bookStatus;
        item.IsVip = b.isVip;
        item.Cover = b.cover;
        item.FilePath = b.filePath;
        item.IsTop = b.isTop;
        item.LastChapterId = b.lastChapterId;
        item.LastChapterName = b.lastChapterName;
        item.LastChapterTime = b.lastChapterTime;
        item.UnReadChapter = b.unreadChapterCount;
        item.LastReadTime = b.lastReadTime;
        item.ReadPercent = b.readPercent;
        return item;
    }
}
