package com.jaltelio.QDReader.repository.entity.newuser.training;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class NewUserTrainingDetailGiftItem extends NewUserTrainingDetailBaseItem {
    /**
     * Server "HasReceive" value. Only 0 (STATUS_AVAILABLE) means the gift can still be claimed.
     */
    @SerializedName(value = "HasReceive")
    private int status;

    @SerializedName(value = "FreeReadingDay")
    private int freeDays;

    @SerializedName(value = "Start")
    private long startTime;

    @SerializedName(value = "End")
    private long endTime;

    public NewUserTrainingDetailGiftItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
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
        // Negative day counts from the server are reported as 0.
        return Math.max(0, freeDays);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int getType() {
        // The type follows the status. STATUS_AVAILABLE gives TYPE_GIFT_UNRECEIVED, and any other
        // value, such as -1 or 1, gives TYPE_GIFT_RECEIVED.
        return isAvailable() ? TYPE_GIFT_UNRECEIVED : TYPE_GIFT_RECEIVED;
    }
}
