/*
 * One section of the comic square, described by a viewType drawn from the VIEW_TYPE constants and
 * by the payloads that were set on it. The payloads are recommended comic items, update items
 * grouped in a SparseArray, ad items, a coupon JSON object or book store ad items. Setters store
 * the references as given and getters return them, so lists are shared with whoever set them.
 * Unset payloads stay null.
 */
package com.jaltelio.QDReader.repository.entity;

import android.util.SparseArray;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComicSquareItem {
    /**
     * Public and also reachable through getViewType and setViewType; all of them touch the same
     * field.
     */
    public int viewType;
    private long id;
    private String name;
    private ArrayList<ComicBookItem> comicSqureRecmdItems;
    /**
     * Groups update lists under int keys; SparseArray maps an int to a value without boxing the
     * key.
     */
    private SparseArray<ArrayList<ComicBookItem>> comicSquareUpdateItems;
    private ArrayList<ComicSquareAdItem> comicSquareAdItems;
    private JSONObject comicCouponJson;
    private List<BookStoreAdItem> mBookStoreAdItems;

    /**
     * Starts at -1, so 0 is a real group position and not the unset marker.
     */
    public int GroupPosition = -1;
    public boolean hasCouponData = false;
    public long total;

    public ComicSquareItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Codes 0 to 6 are contiguous, while the coupon and dynamic sections use 100 and 101, outside
     * that range.
     */
    public static final int VIEW_TYPE_AD = 0;
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;
    public static final int VIEW_TYPE_BOOK_LIMIT = 4;
    public static final int VIEW_TYPE_BOOK_UPDATE_LOG = 5;
    public static final int VIEW_TYPE_BOOK_RANKING = 6;
    public static final int VIEW_TYPE_COUPON = 100;
    public static final int VIEW_TYPE_DYNAMIC = 101;
    private String statId;

    public List<BookStoreAdItem> getBookStoreAdItems() {
        return mBookStoreAdItems;
    }

    public void setBookStoreAdItems(List<BookStoreAdItem> bookStoreAdItems) {
        mBookStoreAdItems = bookStoreAdItems;
    }

    /**
     * Keeps the raw coupon JSON object; nothing here parses it.
     */
    public void setComicCouponJson(JSONObject comicCouponJson) {
        this.comicCouponJson = comicCouponJson;
    }

    public JSONObject getComicCouponJson() {
        return comicCouponJson;
    }

    public ArrayList<ComicSquareAdItem> getComicSquareAdItems() {
        return comicSquareAdItems;
    }

    public void setComicSquareAdItems(ArrayList<ComicSquareAdItem> comicSquareAdItems) {
        this.comicSquareAdItems = comicSquareAdItems;
    }

    /**
     * Stores the caller's SparseArray itself, so later changes by the caller show through
     * getComicSquareUpdateItems.
     */
    public void setComicSquareUpdateItems(SparseArray<ArrayList<ComicBookItem>> comicSquareUpdateItems) {
        this.comicSquareUpdateItems = comicSquareUpdateItems;
    }

    public SparseArray<ArrayList<ComicBookItem>> getComicSquareUpdateItems() {
        return comicSquareUpdateItems;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ComicBookItem> getComicSqureRecmdItems() {
        return comicSqureRecmdItems;
    }

    public void setComicSqureRecmdItems(ArrayList<ComicBookItem> comicSqureRecmdItems) {
        this.comicSqureRecmdItems = comicSqureRecmdItems;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getStatId() {
        return statId;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }
}
