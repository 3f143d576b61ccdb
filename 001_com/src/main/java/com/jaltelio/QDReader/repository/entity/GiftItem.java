package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;
import java.io.Serializable;

/**
 * Feedback holds name/value pairs attached to this gift.
 */
public class GiftItem implements Serializable {
    public long GiftId;
    public String GiftName;
    public int GiftPrice;
    public String ImageSelected;
    public String ImageShown;
    public String ImageUnselected;
    public List<FeedBackInfo> Feedback;
    // Filled for the gift danmaku: who sent it, how many, and whether it is the thanks header.
    public long UserId;
    public String NickName;
    public String UserIcon;
    public int Count;
    public int IsBig;
    public String huodongUrl;
    public int viewType;

    public GiftItem() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Non-static inner class, so a FeedBackInfo can only be built through an enclosing GiftItem
     * instance.
     */
    public class FeedBackInfo implements Serializable {
        public String Name;
        public long Value;

        public FeedBackInfo() {
            // never runs; only keeps a reference to Predicate
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }
}
