/*
 * Bean for one recommended book, read and written through getters and setters. Most fields have
 * both a getter and a setter. ParentBookId and Col have setters only, so nothing in this class
 * reads them back.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class BookRecommendItem {

    private String StatId;

    private String AlgInfo;
    private long BookId;
    private String BookName;
    private long BssReadTotal;
    private int Pos;
    private long ParentBookId;
    private String Col;
    /**
     * Starts at 1 instead of 0 when no value is assigned, unlike every other numeric field here.
     */
    private int BookType = 1;
    private long CircleId;
    private int WordsCount;
    /**
     * Whole-number percentage: a stored 35 stands for 35 percent.
     */
    private int AlsoReadPercent;// 同读率百分比
    private int BookLevel;
    private int CircleType;//圈子类型
    private String Sp;

    public BookRecommendItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getBookLevel() {
        return BookLevel;
    }

    public void setBookLevel(int bookLevel) {
        BookLevel = bookLevel;
    }

    public String getAlgInfo() {
        return AlgInfo;
    }

    public void setAlgInfo(String algInfo) {
        AlgInfo = algInfo;
    }

    public long getBookId() {
        return BookId;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public long getBssReadTotal() {
        return BssReadTotal;
    }

    public void setBssReadTotal(long bssReadTotal) {
        BssReadTotal = bssReadTotal;
    }

    public int getPos() {
        return Pos;
    }

    public void setPos(int pos) {
        Pos = pos;
    }

    /**
     * Write-only in this class: no getter returns ParentBookId.
     */
    public void setParentBookId(long parentBookId) {
        ParentBookId = parentBookId;
    }

    /**
     * Write-only in this class, like ParentBookId: no getter returns Col.
     */
    public void setCol(String col) {
        Col = col;
    }

    public String getSp() {
        return Sp;
    }

    public void setSp(String sp) {
        Sp = sp;
    }

    public String getStatId() {
        return StatId;
    }

    public void setStatId(String statId) {
        StatId = statId;
    }

    public int getBookType() {
        return BookType;
    }

    public void setBookType(int bookType) {
        BookType = bookType;
    }

    public long getCircleId() {
        return CircleId;
    }

    public void setCircleId(long circleId) {
        CircleId = circleId;
    }

    public int getWordsCount() {
        return WordsCount;
    }

    public void setWordsCount(int wordsCount) {
        WordsCount = wordsCount;
    }

    public int getAlsoReadPercent() {
        return AlsoReadPercent;
    }

    public void setAlsoReadPercent(int alsoReadPercent) {
        AlsoReadPercent = alsoReadPercent;
    }

    public int getCircleType() {
        return CircleType;
    }

    public void setCircleType(int circleType) {
        CircleType = circleType;
    }
}
