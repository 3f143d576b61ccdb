package com.jaltelio.QDReader.repository.entity.follow;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user follows one target: IsFavor is 1 when followed, 0 when not.
 */
public class QDFollowFavBean {

    @SerializedName("TargetId")
    private long targetId;

    @SerializedName("IsFavor")
    private int isFavor;

    public int getIsFavor() {
        return isFavor;
    }
}
