/*
 * Holds the header texts and BookStoreItem list of a free-reading list parsed from JSON. The JSON
 * constructor builds a fresh list. appendFreeReadBookList reads the same keys into a temporary
 * list, then either appends it or first clears the old list, and returns how many books it read.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeReadBookList {
    public String Title;
    public String FreeReadUrl;
    public String ActionUrl;
    public String WayGetFreeReadText;
    public int FreeReadTicketNum;
    public List<BookStoreItem> FreeReadList;

    public FreeReadBookList() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null object leaves FreeReadList null. Any other object gives a non-null list, even when
     * FreeReadList is missing.
     */
    public FreeReadBookList(JSONObject object) {
        if (object != null) {
            try {
                Title = object.optString("Title");
                FreeReadUrl = object.optString("FreeReadUrl");
                ActionUrl = object.optString("ActionUrl");
                WayGetFreeReadText = object.optString("WayGetFreeReadText");
                FreeReadTicketNum = object.optInt("FreeReadTicketNum");
                FreeReadList = new ArrayList<>();
                JSONArray jsonArray = object.optJSONArray("FreeReadList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element gives null here, which is still passed to
                        // BookStoreItem and added.
                        JSONObject cItem = jsonArray.optJSONObject(i);
                        FreeReadList.add(new BookStoreItem(cItem));
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * 追加免费阅读列表
     *
     * @param clear 是否先清空原列表
     * @return 本次解析到的书籍数量
     */
    public int appendFreeReadBookList(JSONObject object, boolean clear) {
        // This stays 0 when the object is null or the array is missing or empty. Otherwise it
        // equals the number of items added.
        int count = 0;
        try {
            JSONArray jsonArray;
            JSONObject jsonObject;
            BookStoreItem item;
            // Books are built in this local list first. If one throws, the catch skips the clear
            // and addAll, so FreeReadList keeps its old contents, although the header fields may
            // already be overwritten.
            List<BookStoreItem> list = new ArrayList<>();
            if (object != null) {
                Title = object.optString("Title");
                FreeReadUrl = object.optString("FreeReadUrl");
                ActionUrl = object.optString("ActionUrl");
                WayGetFreeReadText = object.optString("WayGetFreeReadText");
                FreeReadTicketNum = object.optInt("FreeReadTicketNum");

                jsonArray = object.optJSONArray("FreeReadList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        item = new BookStoreItem(jsonObject);
                        list.add(item);
                    }
                    count = jsonArray.length();
                }
            }
            // The list is created lazily, so appending also works after the no-argument
            // constructor.
            if (FreeReadList == null) {
                FreeReadList = new ArrayList<>();
            }
            // The clear runs even for a null object, so clear=true with null empties the list and
            // returns 0. For example, with 20 books held, clear=false and 10 new books, the list
            // grows to 30 and 10 is returned.
            if (clear) {
                FreeReadList.clear();
            }
            FreeReadList.addAll(list);
        } catch (Exception e) {
            Logger.exception(e);
        }
        return count;
    }

}
