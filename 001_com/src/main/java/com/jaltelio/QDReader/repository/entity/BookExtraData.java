package com.jaltelio.QDReader.repository.entity;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The book detail page's extra sections, loaded beside the detail itself: the look-for item, the
 * book lists that recommend this book (and their total count), and the user's own book lists.
 */
public class BookExtraData {

    private LookForItem lookForItem;
    private ArrayList<RecomBookListSimpleItem> recomBookList = new ArrayList<>();
    private int recomBookListCount;
    private ArrayList<QDRecomBookListMineTabItem> bookListMineItems;

    public LookForItem getLookForItem() {
        return lookForItem;
    }

    public void setLookForItem(LookForItem lookForItem) {
        this.lookForItem = lookForItem;
    }

    public ArrayList<RecomBookListSimpleItem> getRecomBookList() {
        return recomBookList;
    }

    public void setRecomBookList(ArrayList<RecomBookListSimpleItem> recomBookList) {
        this.recomBookList = recomBookList;
    }

    /**
     * Builds the list from the server's "BookLists" array; a null array gives an empty list.
     */
    public void setRecomBookList(JSONArray bookLists) {
        ArrayList<RecomBookListSimpleItem> list = new ArrayList<>();
        int length = bookLists == null ? 0 : bookLists.length();
        for (int index = 0; index < length; index++) {
            list.add(new RecomBookListSimpleItem(bookLists.optJSONObject(index)));
        }
        this.recomBookList = list;
    }

    public int getRecomBookListCount() {
        return recomBookListCount;
    }

    public void setRecomBookListCount(int recomBookListCount) {
        this.recomBookListCount = recomBookListCount;
    }

    public ArrayList<QDRecomBookListMineTabItem> getBookListMineItems() {
        return bookListMineItems;
    }

    public void setBookListMineItems(ArrayList<QDRecomBookListMineTabItem> bookListMineItems) {
        this.bookListMineItems = bookListMineItems;
    }
}
