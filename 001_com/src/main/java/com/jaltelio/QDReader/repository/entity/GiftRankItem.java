/*
 * Holds one gift-rank entry: points, user id, icon, name and rank. It can be built empty and
 * filled by setters, or read from a JSON object in one step.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class GiftRankItem {
    private long Point;
    private int UserId;
    private String ImageIcon;
    private String UserName;
    private int Rank;

    public GiftRankItem() {
        super();
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null obj throws NullPointerException at the first read. A missing key gives 0 or an empty
     * string through the opt methods.
     */
    public GiftRankItem(JSONObject obj) {
        super();
        // UserId is read with optInt into an int field, while Point uses optLong into a long.
        this.UserId = obj.optInt("UserId");
        this.ImageIcon = obj.optString("ImageIcon");
        this.UserName = obj.optString("UserName");
        this.Rank = obj.optInt("Rank");
        this.Point = obj.optLong("Point");
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getPoint() {
        return Point;
    }

    public void setPoint(long point) {
        Point = point;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getImageIcon() {
        return ImageIcon;
    }

    public void setImageIcon(String imageIcon) {
        ImageIcon = imageIcon;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }
}
