/*
 * One gift with its id, name, image URLs, price and feedback name-value pairs, all in public
 * fields.
 */
package com.jaltelio.QDReader.component.entity;

import java.util.List;

public class RoleGift {
    public long GiftId;
    public String GiftName;
    public String ImageShown;
    public String ImageSelected;
    public String ImageUnselected;
    public int GiftPrice;
    public List<FeedBackInfo> Feedback;

    /**
     * An inner class, not static, so creating one in code needs an enclosing RoleGift instance.
     */
    public class FeedBackInfo{
        public String Name;
        public long Value;
    }
}
