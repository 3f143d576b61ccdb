/*
 * Builds the gift row from a server JSON object with a fixed resource title. The server Status
 * sets both the stored status and whether the row is tagged as an unreceived or a received gift.
 */
package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.R;

import org.json.JSONObject;

public class NewUserTrainingDetailGiftItem extends NewUserTrainingDetailBaseItem {
    private int status;
    private int freeDays;

    public NewUserTrainingDetailGiftItem(JSONObject ojb) {
        title = getString(R.string.xinren_zhuanxiang_fuli);

        if (ojb != null) {
            status = ojb.optInt("Status", 0);
            subTitle = ojb.optString("Document", "");
            freeDays = ojb.optInt("FreeReadingDay", 0);
            // Only Status 0 gives TYPE_GIFT_UNRECEIVED, and any other value, such as 2, gives
            // TYPE_GIFT_RECEIVED. setStatus later changes only status, not type.
            type = (status == 0) ? TYPE_GIFT_UNRECEIVED : TYPE_GIFT_RECEIVED;
        } else {
            status = STATUS_AVAILABLE;
            type = TYPE_GIFT_UNRECEIVED;
            subTitle = "";
            freeDays = 0;
        }
    }


    public boolean isAvailable() {
        return status == STATUS_AVAILABLE;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public int getStatus() {
        return status;
    }


    public int getFreeDays() {
        return Math.max(0, freeDays);
    }
}
