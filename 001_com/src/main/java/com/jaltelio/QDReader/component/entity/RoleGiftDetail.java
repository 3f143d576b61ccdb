/*
 * Bundles a gift list with a default rank list id, a help URL, a balance and contributors, all
 * exposed as public fields.
 */
package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.UserInfo;

import java.util.List;

public class RoleGiftDetail {
    public int DefaultGiftRankListId;
    public String HelpActionUrl;
    public List<RoleGift> GiftList;
    public Balance Balance;
    public Contributor GiftContributorList;

    /**
     * Contributor and Balance are inner classes, so code that constructs them needs an enclosing
     * RoleGiftDetail instance.
     */
    public class Contributor{
        public int Count;
        public List<UserInfo> Contributors;
    }

    public class Balance{
        public long Balance;
        public long CouponsBalance;
    }

}
