/*
 * Carries a display row as public fields with no logic of its own. It is filled field by field
 * after the empty constructor, or from a BookInfo entry. The BookInfo constructor sets only kind
 * and the book's title, id, cover, author and progress text, and formatProgress turns the read
 * fraction into a percentage with two decimals.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.text.DecimalFormat;
import java.util.List;

public class ReadingHistoryItem {
    public String typeName;
    public int id;
    public int typeId;
    public int state;
    public String title;
    public long startTime;
    public int sortOrder;
    public long endTime;
    public String subtitle;
    public long duration;
    public long updateTime;
    public String imageUrl;
    public List<Long> tagIds;
    public int pageCount;
    public String sourceUrl;
    public String sourceName;
    public int chapterCount;
    public int level;
    public String titleText;
    public String subtitleText;
    public long lastReadTime;
    public int bookStatus;
    public String category;
    public int pageIndex;
    public String bookUrl;
    public String bookName;
    public String author;
    public String authorName;
    public String summary;
    public String publisher;
    public String coverUrl;
    public String description;
    public long expireTime;
    public long fileSize;
    public long modifyTime;
    public String tag;
    public long createTime;
    public String extra;
    public long extraId;
    public int pageSize;
    public int kind;
    public String bookTitle;
    public long bookId;
    public String bookCover;
    public String bookAuthor;
    public String progressText;
    /**
     * The search-result rows (bookstore.BookListBaseHolder) read these: the result kind (10 label,
     * 11 category suggestion), the "more" row's text, the suggested category or label, and a book
     * list's name, id and first book ids.
     */
    public int entityType;
    public String moreText;
    public String categoryName;
    public String labelName;
    public String bookListName;
    public long bookListId;
    public List<Long> bookIds;
    /** The book row's state text, word count and extra state (shown only when set). */
    public String status;
    public long wordsCount;
    public String extraStatus;
    /** 1 when the book sells by chapter unit (either flag). */
    public int unitFlag;
    public int altUnitFlag;

    public ReadingHistoryItem() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    /**
     * book must not be null. kind is set to 0 for rows built this way, and every other field keeps
     * its Java default.
     */
    public ReadingHistoryItem(BookInfo book) {
        this.kind = 0;
        this.bookTitle = book.bookName;
        this.bookId = book.bookId;
        this.bookCover = book.cover;
        this.bookAuthor = book.author;
        // A readPercent above 0 gives a fixed prefix followed by the percentage; 0 or less gives a
        // second fixed text instead.
        if (book.readPercent > 0.0F) {
            this.progressText = "已读" + formatProgress(book.readPercent);
        } else {
            this.progressText = "已在书架";
        }

    }

    /**
     * Treats progress as a fraction: 0.5F times 100 gives "50.00%". DecimalFormat rounds with
     * HALF_EVEN and uses the decimal separator of the default locale.
     */
    private static String formatProgress(float progress) {
        DecimalFormat df = new DecimalFormat("0.00");
        String text = df.format(progress * 100.0F) + "%";
        return text;
    }
}
