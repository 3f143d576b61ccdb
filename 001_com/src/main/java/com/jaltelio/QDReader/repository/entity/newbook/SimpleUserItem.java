/*
 * Holds one user's id, name, head icon string and coin count; NewBookInvestDetailEntry keeps lists
 * of these.
 */
package com.jaltelio.QDReader.repository.entity.newbook;

import com.android.internal.util.Predicate;

public class SimpleUserItem {
    public int UserId;
    public String UserName;
    public String HeadIcon;
    public int CoinNum;

    public SimpleUserItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
