package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

/**
 * Book list whose flags (isCollect, isSelfCreate) are kept as the server's ints, not mapped to
 * booleans.
 */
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
     * Created with every list and pointing back at it; the books list is filled separately.
     */
    public BookListBook book = new BookListBook(this);

    public BookList() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
