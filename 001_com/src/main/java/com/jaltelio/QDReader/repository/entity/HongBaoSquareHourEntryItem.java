/*
 * Holds the entry data for the hourly HongBao: a total amount, a start time, and two text strings.
 * These are read from JSON, or set to defaults when no JSON is given.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoSquareHourEntryItem {
    private long mTotalAmount;
    private long mStartTime;
    private String mBeforeStr;
    private String mAfterStr;

    public HongBaoSquareHourEntryItem(JSONObject json){
        AppMethodBeat.i(143463);
        // With a JSON object, a missing "StartTime" gives 0. A null object goes through
        // defaultInit instead, which uses the current time in epoch milliseconds, so the two cases
        // produce different start times.
        if (json != null){
            mTotalAmount = json.optLong("TotalAmount", 0);
            mStartTime = json.optLong("StartTime", 0);
            mBeforeStr = json.optString("BeforeDoc", "");
            mAfterStr = json.optString("AfterDoc", "");
        } else {
            defaultInit();
        }
        AppMethodBeat.o(143463);
    }

    /**
     * Runs only for a null json, and sets every field so that no getter returns null.
     */
    private void defaultInit(){
        AppMethodBeat.i(143464);
        mTotalAmount = 0;
        mStartTime = System.currentTimeMillis();
        mBeforeStr = "";
        mAfterStr = "";
        AppMethodBeat.o(143464);
    }

    public String getAfterStr() {
        return mAfterStr;
    }

    public String getBeforeStr() {
        return mBeforeStr;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }
}
