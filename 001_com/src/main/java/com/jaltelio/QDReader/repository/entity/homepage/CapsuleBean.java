package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A home-page section of the user's capsules (short posts): the total count, and the first few.
 */
public class CapsuleBean {

    @SerializedName("Count")
    private int count;
    @SerializedName("CapsuleList")
    private List<CapsuleListBean> capsuleList;

    public int getCount() {
        return count;
    }

    public List<CapsuleListBean> getCapsuleList() {
        return capsuleList;
    }
}
