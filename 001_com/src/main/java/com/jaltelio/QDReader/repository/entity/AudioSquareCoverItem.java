/*
 * Holds one cover tile. It is built either empty and then filled through setters, or from a
 * JSONObject whose ImageUrl, ExtraData, Title, Type and AdvertisementId keys fill the matching
 * fields.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class AudioSquareCoverItem {
    private String Pic;
    private String ExtraData;
    private String Title;
    private int Type;
    private long AdvertisementId;
    private int Pos;

    public AudioSquareCoverItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * jsonObject must not be null, since the first opt call would throw a NullPointerException.
     * Pos is not read from JSON and stays 0 until setPos runs.
     */
    public AudioSquareCoverItem(JSONObject jsonObject) {
        // The JSON key ImageUrl fills Pic. The opt methods return a fallback instead of throwing
        // when a key is missing, and optInt and optLong fall back to 0.
        Pic = jsonObject.optString("ImageUrl");
        ExtraData = jsonObject.optString("ExtraData");
        Title = jsonObject.optString("Title");
        Type = jsonObject.optInt("Type");
        AdvertisementId = jsonObject.optLong("AdvertisementId");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getExtraData() {
        return ExtraData;
    }

    public void setExtraData(String extraData) {
        ExtraData = extraData;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public long getAdvertisementId() {
        return AdvertisementId;
    }

    public void setAdvertisementId(long advertisementId) {
        AdvertisementId = advertisementId;
    }

    public int getPos() {
        return Pos;
    }

    public void setPos(int pos) {
        Pos = pos;
    }
}
