/*
 * Holds one book list: its id, counts, author, type and the books it contains. The fields are
 * public and are filled either directly by BookListHomeData's parser or through the setters. The
 * book-id setters grow the books list on demand, so the first, second and third ids can be set in
 * any order.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

public class BookList {
    public long id;
    public long bookCount;
    public long totalBookCount;
    public long collectCount;
    public int isCollect;//是否收藏
    public String authorHeadImg;
    public int isSelfCreate;//是否为用户自建
    public int bookListTypeId;
    public String des;
    public String name;
    public String authorName;
    public String bookListType;
    public String bookListTypeName;
    public List<BookListBook> books = new ArrayList<BookListBook>();

    public int sortOrder;

    /**
     * BookListHomeData creates each parsed book by reading this field from a new BookList.
     */
    public BookListBook book = new BookListBook(this);

    public BookList() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    // The setters of the book-list library's parser (view.RecomBookListWholeView): the owner is the
    // list's author, the type and label its type id and name, and the three book ids the first
    // three of its books.
    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.des = description;
    }

    public void setOwnerIconUrl(String ownerIconUrl) {
        this.authorHeadImg = ownerIconUrl;
    }

    public void setOwnerName(String ownerName) {
        this.authorName = ownerName;
    }

    /**
     * The int argument is widened into the long count field; setCollectCount does the same.
     */
    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setType(int type) {
        this.bookListTypeId = type;
    }

    public void setLabel(String label) {
        this.bookListTypeName = label;
    }

    public void setFirstBookId(long bookId) {
        setBookIdAt(0, bookId);
    }

    public void setSecondBookId(long bookId) {
        setBookIdAt(1, bookId);
    }

    public void setThirdBookId(long bookId) {
        setBookIdAt(2, bookId);
    }

    /**
     * Pads books with empty BookListBook entries until index exists, then sets the id there. For
     * example, on an empty list setThirdBookId(7) adds three entries; only the third gets id 7,
     * and the first two keep id 0.
     */
    private void setBookIdAt(int index, long bookId) {
        while (books.size() <= index) {
            books.add(new BookListBook(this));
        }
        books.get(index).bookId = bookId;
    }
}
