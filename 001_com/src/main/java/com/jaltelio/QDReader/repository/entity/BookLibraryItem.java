/*
 * Extends BookPartItem with library-list values read from the same JSON: an extra ordering string,
 * a popularity score, a read count and an Sp string, plus an adapter position set on bind. A null
 * JSON skips these reads, and absent keys fall back to "" or 0.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class BookLibraryItem extends BookPartItem {

    private String orderExtra;
    private int popularityValues;
    private int playerCount;
    private String sp;
    /** The item's adapter position, set on bind. */
    private int position;

    public BookLibraryItem(JSONObject json) {
        super(json);
        if(json!=null){
            orderExtra = json.optString("ExtValues","");
            popularityValues = json.optInt("Staticscore", 0);
            playerCount=json.optInt("ReadAll",0);
            sp = json.optString("Sp", "");

        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Adds defaults for orderExtra and popularityValues on top of the parent's; playerCount and sp
     * are not reset here.
     */
    @Override
    protected void defaultInit() {
        super.defaultInit();
        orderExtra = "";
        popularityValues = 0;
    }

    public String getOrderExtra() {
        return orderExtra;
    }

    public int getPopularityValues() {
        // Negative scores are shown as 0: -5 gives 0 and 30 stays 30.
        return Math.max(0, popularityValues);
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public String getSp() {
        return sp;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
