/*
 * Holds the header state of the HourHongBao square: open time, a list of marquee messages, total
 * amount, status, before and after texts, and the remaining grab count. The constructor either
 * parses JSON through update or fills in defaults, and update can be called again later to refresh
 * the same object. The setters overwrite single values until the next update.
 */
package com.jaltelio.QDReader.component.entity.HourHongBao;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HourHongBaoSquareHeaderItem {

    /**
     * Taken from "StartTime"; when that key is missing, or the header was built from null JSON, it
     * is the current time at parse.
     */
    private long mOpenTime;
    private ArrayList<String> mMarqueeMessage;
    private int mTotalAmount;
    private int mStatus;
    private String mBeforeOpenStr;
    private String mAfterOpenStr;
    private int mLeftGrabTimes;

    public HourHongBaoSquareHeaderItem(JSONObject json) {
        if (json != null) {
            update(json);
        } else {
            defaultInit();
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null object is ignored, and every field keeps its previous value.
     */
    public void update(JSONObject json) {
        if (json != null) {
            mOpenTime = json.optLong("StartTime", System.currentTimeMillis());

            // The existing list is cleared rather than replaced, so a list reference obtained
            // earlier from getMarqueeMessage shows the refreshed messages.
            if (mMarqueeMessage == null) {
                mMarqueeMessage = new ArrayList<String>();
            } else {
                mMarqueeMessage.clear();
            }
            JSONArray temArray = json.optJSONArray("MessageLoop");
            // A missing or empty "MessageLoop" leaves the list empty after the clear.
            if (temArray != null && temArray.length() > 0) {
                for (int loop = 0; loop < temArray.length(); loop++) {
                    // Each entry is read as a string, and numbers are converted, so ["a", 5] gives
                    // "a" and "5".
                    mMarqueeMessage.add(temArray.optString(loop, ""));
                }
            }
            mTotalAmount = json.optInt("TotalAmount", 0);
            mBeforeOpenStr = json.optString("BeforeDoc", "");
            mAfterOpenStr = json.optString("AfterDoc", "");
            mStatus = json.optInt("Status", 0);
            mLeftGrabTimes = json.optInt("LeftGrabTimes", 0);
        }
    }

    private void defaultInit() {
        mOpenTime = System.currentTimeMillis();
        mMarqueeMessage = new ArrayList<String>();
        mTotalAmount = 0;
        mStatus = 0;
        mBeforeOpenStr = "";
        mAfterOpenStr = "";
        mLeftGrabTimes = 0;
    }

    public long getOpenTime() {
        return mOpenTime;
    }

    /**
     * Returns the internal list itself, not a copy, so later update calls change its contents.
     */
    public ArrayList<String> getMarqueeMessage() {
        return mMarqueeMessage;
    }

    public int getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        mTotalAmount = totalAmount;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getBeforeOpenStr() {
        return StringUtil.isEmpty(mBeforeOpenStr) ? "" : mBeforeOpenStr;
    }

    public String getAfterOpenStr() {
        return StringUtil.isEmpty(mAfterOpenStr) ? "" : mAfterOpenStr;
    }

    public int getLeftGrabTimes() {
        return mLeftGrabTimes;
    }

    public void setLeftGrabTimes(int mLeftGrabTimes) {
        this.mLeftGrabTimes = mLeftGrabTimes;
    }
}
