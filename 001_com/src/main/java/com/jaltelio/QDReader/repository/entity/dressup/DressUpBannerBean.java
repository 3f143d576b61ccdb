/*
 * Holds one banner entry: an image and the action link it leads to, which Gson fills by reflection
 * from the Image and ActionUrl keys.
 */
package com.jaltelio.QDReader.repository.entity.dressup;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class DressUpBannerBean {
    private String mCol = "banner";
    @SerializedName("Image")
    private String mImage;
    /**
     * Stays null when the ActionUrl key is missing, and nothing in this class checks it or gives
     * it a default.
     */
    @SerializedName("ActionUrl")
    private String mActionUrl;

    public DressUpBannerBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        mActionUrl = actionUrl;
    }
}
