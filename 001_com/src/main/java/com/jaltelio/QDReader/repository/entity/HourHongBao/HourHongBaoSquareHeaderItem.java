/*
 * Holds the header state of the red-packet square: start time, marquee messages, total amount,
 * status, two texts and the remaining grab count. The constructor sends a JSON object through
 * update and a null through defaultInit. update can be called again later to refresh the same
 * instance in place. The setters for status, total and grab count change those values locally
 * between payloads, and the next non-null update overwrites them.
 */
package com.jaltelio.QDReader.repository.entity.HourHongBao;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HourHongBaoSquareHeaderItem {

    /**
     * 活动开始时间
     */
    private long mOpenTime;
    /**
     * 跑马灯消息
     */
    private ArrayList<String> mMarqueeMessage;
    /**
     * 红包总金额
     */
    private int mTotalAmount;

    private int mStatus;

    /**
     * 抢红包之前
     */
    private String mBeforeOpenStr;

    /**
     * 抢红包之后
     */
    private String mAfterOpenStr;

    /**
     * 剩余抢红包次数
     */
    private int mLeftGrabTimes;

    public HourHongBaoSquareHeaderItem(JSONObject json) {
        AppMethodBeat.i(137031);

        if (json != null) {
            update(json);
        }
        else {
            defaultInit();
        }
        AppMethodBeat.o(137031);
    }

    private void defaultInit() {
        AppMethodBeat.i(137047);
        // A null payload takes the current clock as its start time, the same fallback update uses
        // when StartTime is missing.
        this.mOpenTime = System.currentTimeMillis();
        this.mMarqueeMessage = new ArrayList<>();
        this.mTotalAmount = 0;
        this.mStatus = 0;
        this.mBeforeOpenStr = "";
        this.mAfterOpenStr = "";
        this.mLeftGrabTimes = 0;
        AppMethodBeat.o(137047);
    }


    /**
     * Normalizes a blank AfterDoc text to "". getBeforeOpenStr applies the same rule to BeforeDoc.
     */
    public String getAfterOpenStr() {
        AppMethodBeat.i(137061);
        String text = StringUtils2.isBlank(mAfterOpenStr) ? "" : mAfterOpenStr;
        AppMethodBeat.o(137061);
        return text;
    }

    public String getBeforeOpenStr() {
        AppMethodBeat.i(137059);
        String text = StringUtils2.isBlank(mBeforeOpenStr) ? "" : mBeforeOpenStr;
        AppMethodBeat.o(137059);
        return text;
    }

    /**
     * 获取剩余抢红包次数
     */
    public int getLeftGrabTimes() {
        return mLeftGrabTimes;
    }

    /**
     * 获取跑马灯消息
     */
    public ArrayList<String> getMarqueeMessage() {
        // Returns the live list. update clears and refills this same object rather than replacing
        // it, so a held reference shows the newest messages.
        return mMarqueeMessage;
    }

    public long getOpenTime() {
        return mOpenTime;
    }

    /**
     * 获取状态
     */
    public int getStatus() {
        return mStatus;
    }

    public int getTotalAmount() {
        return mTotalAmount;
    }

    /**
     * 设置剩余领取次数
     */
    public void setLeftGrabTimes(int leftGrabTimes) {
        mLeftGrabTimes = leftGrabTimes;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTotalAmount(int totalAmount) {
        mTotalAmount = totalAmount;
    }

    /**
     * A null json leaves every field unchanged. Otherwise every field is overwritten, so a key
     * missing from a later payload resets that field to 0 or "" instead of keeping its earlier
     * value.
     */
    public void update(JSONObject json) {
        AppMethodBeat.i(137040);
        if (json != null) {

            // Example: a payload without StartTime stores System.currentTimeMillis() at the moment
            // of this call.
            this.mOpenTime = json.optLong("StartTime", System.currentTimeMillis());

            // On the first call from the constructor the list is still null and is created here.
            // Later calls clear it, so messages from an earlier payload don't pile up.
            if (this.mMarqueeMessage == null) {
                this.mMarqueeMessage = new ArrayList<>();
            }
            else {
                this.mMarqueeMessage.clear();
            }
            // A missing or empty MessageLoop leaves the list empty. Otherwise each element is
            // added as text, with "" as the fallback, keeping the array's order and length.
            JSONArray sc = json.optJSONArray("MessageLoop");
            if (sc != null && sc.length() > 0) {
                for (int i = 0; i < sc.length(); i++) {
                    mMarqueeMessage.add(sc.optString(i, ""));
                }
            }
            // Every remaining field is overwritten. A value changed through setTotalAmount,
            // setStatus or setLeftGrabTimes is lost even when the payload omits that key.
            mTotalAmount = json.optInt("TotalAmount", 0);
            mBeforeOpenStr = json.optString("BeforeDoc", "");
            mAfterOpenStr = json.optString("AfterDoc", "");
            mStatus = json.optInt("Status", 0);
            mLeftGrabTimes = json.optInt("LeftGrabTimes", 0);
        }
        AppMethodBeat.o(137040);
    }

}
