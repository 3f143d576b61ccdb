/*
 * Builds a lost-book record from a JSON object. A null object leaves every field at its Java
 * default (0 or null). Any exception raised while reading is logged through Logger rather than
 * thrown to the caller.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONObject;

public class BookLostItem {
    public long BookId;
    public String BookName;
    public long BssReadTotal;
    public String Price;
    public String NewPrice;
    public int CategoryId;
    public String AddFrom;

    public BookLostItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The opt calls return defaults for missing keys instead of throwing, so the catch
            // only covers unexpected failures. After such a failure the fields not yet read keep
            // their defaults.
            try {
                this.BookId = jsonObject.optLong("BookId");
                this.BookName = jsonObject.optString("BookName");
                this.BssReadTotal = jsonObject.optLong("BssReadTotal");
                this.Price = jsonObject.optString("Price");
                this.NewPrice = jsonObject.optString("NewPrice");
                this.CategoryId = jsonObject.optInt("CategoryId");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
