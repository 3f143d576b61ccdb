/*
 * One row of a user search list, holding group and item type values, an icon, a user name, a user
 * id and a stat id.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;

public class CircleATSearchListItemBean {

    public int groupID;
    public int itemType;
    public String iconUrl;
    public String userName;
    public long userID;

    public String statId;

    public CircleATSearchListItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The stat id is not set here. It stays null until a caller assigns it directly.
     */
    public CircleATSearchListItemBean(int groupID, int itemType, String iconUrl, long userID, String userName) {
        this.groupID = groupID;
        this.itemType = itemType;
        this.iconUrl = iconUrl;
        this.userID = userID;
        this.userName = userName;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
