/*
 * Holds the current user's own flower entry as parsed by Gson: head image, name, count, id and
 * thank-you words.
 */
package com.jaltelio.QDReader.repository.entity.recombooklist;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class MyFlower {

    /**
     * The Java name userHeader differs from the JSON key UserHeadImg; the annotation alone decides
     * the key.
     */
    @SerializedName("UserHeadImg")
    private String userHeader;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("FlowerCount")
    private int flowerCount;
    @SerializedName("UserId")
    private long userId;
    @SerializedName("ThanksWords")
    private String thankWords;

    public MyFlower() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getUserHeader() {
        return userHeader;
    }

    public void setUserHeader(String UserHeadImg) {
        this.userHeader = UserHeadImg;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int FlowerCount) {
        this.flowerCount = FlowerCount;
    }

    /**
     * The id is stored as a long but exposed as a String, so 123 is returned as "123".
     */
    public String getUserId() {
        return String.valueOf(userId);
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric text such as
     * "12a". In that case the field keeps its old value.
     */
    public void setUserId(String UserId) {
        this.userId = Long.parseLong(UserId);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getThankWords() {
        return thankWords;
    }

    public void setThankWords(String thankWords) {
        this.thankWords = thankWords;
    }
}
