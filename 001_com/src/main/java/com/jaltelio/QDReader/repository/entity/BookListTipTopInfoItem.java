/*
 * Holds the totals a book list has received from tips: the tip amount, the flower count and the
 * number of tips, as public fields the caller sets.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * 书单被打赏总额
 */
public class BookListTipTopInfoItem {
    public int alltips; // 被打赏总额
    public int flowersCount; // 鲜花数
    public int alltimes; // 被打赏总数

    public BookListTipTopInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
