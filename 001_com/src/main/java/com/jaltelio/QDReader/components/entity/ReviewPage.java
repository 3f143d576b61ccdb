/*
 * Groups one page of reviews with its title, total count, a related UserInfo and a JSON object,
 * all set and read through plain accessors.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.components.entity.model.UserInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReviewPage {

    public ReviewPage() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Starts with an empty list, so getReviews is non-null unless setReviews is given null.
        reviews = new ArrayList<Review>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so adding to it changes this page.
     */
    public ArrayList<Review> getReviews() {
        return reviews;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up here.
     */
    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    private UserInfo user;
    private String title;
    private JSONObject json;
    private int total;
    private ArrayList<Review> reviews;
}
