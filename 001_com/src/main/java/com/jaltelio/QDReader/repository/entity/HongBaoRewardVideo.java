/*
 * Holds the texts and an enabled flag for a reward video offer. Gson can fill it through the
 * @SerializedName keys and the no-argument constructor, or it can be filled by hand from a
 * JSONObject using the same keys.
 */
package com.jaltelio.QDReader.repository.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoRewardVideo {
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("SubTitle")
    private String mSubTitle;
    @SerializedName("Desc")
    private String mDesc;
    @SerializedName("ButtonText")
    private String mButtonText;
    @SerializedName("VideoEnable")
    private int mVideoEnable;
    @SerializedName("ButtonEnd")
    private String mButtonEnd;

    /**
     * Gson builds instances through this constructor and leaves any field it doesn't find at null
     * or 0.
     */
    public HongBaoRewardVideo() {}

    public String getButtonEnd() {
        return mButtonEnd;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getVideoEnable() {
        return mVideoEnable;
    }

    /**
     * A null json leaves the strings null and the flag 0. Otherwise, missing text keys become
     * empty strings and VideoEnable becomes 0, so this path and the Gson path differ on absent
     * text keys.
     */
    public HongBaoRewardVideo(@Nullable JSONObject json){
        AppMethodBeat.i(134153);
        if (json != null) {
            mTitle = json.optString("Title", "");
            mSubTitle = json.optString("SubTitle", "");
            mDesc = json.optString("Desc", "");
            mButtonText = json.optString("ButtonText", "");
            mVideoEnable = json.optInt("VideoEnable", 0);
            mButtonEnd = json.optString("ButtonEnd", "");
        }
        AppMethodBeat.o(134153);
    }
}
