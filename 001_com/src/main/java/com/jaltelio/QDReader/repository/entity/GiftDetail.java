package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class GiftDetail {
    public int DefaultGiftRankListId;
    public Balance Balance;
    public List<GiftItem> GiftList;
    public Contributor GiftContributorList;
    public Contributor StarContributorList;
    public String HelpActionUrl;
    public String StarRankActionUrl;
    // Shown on the big-gift card of the role gift dialog (BigGiftAdapter).
    public String UserNickName;
    public String BookName;
    public String RoleIdentity;
    public String RoleName;
    // The big-gift types (1, 2) the user has already given; decides the badge and tag images.
    public List<Integer> LargeDonateTypeList;

    public GiftDetail() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Non-static inner class: each Balance needs an enclosing GiftDetail instance, as in
     * detail.new Balance().
     */
    public class Balance {
        public long Balance;
        public long CouponsBalance;

        public Balance() {
            // never runs; only keeps a reference to Predicate
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    /**
     * Also a non-static inner class. It is shared by GiftContributorList and StarContributorList.
     * Count is a separate field and need not equal Contributors.size().
     */
    public class Contributor {
        public List<UserInfo> Contributors;
        public int Count;

        public Contributor() {
            // never runs; only keeps a reference to Predicate
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }
}
