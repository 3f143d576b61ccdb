/*
 * Holds one author notice for a book. Equality and hashing use only NoticeId, so two items with
 * the same NoticeId count as one in sets and maps, even when their other fields differ.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class GodNoticeItem {
    public long NoticeId;
    public long AuthorId;
    public long BookId;
    public String AuthorImgUrl;
    public String AuthorName;
    public String BookName;
    public String RecommendWords;
    public String AuthorWords;
    public int isReminded;

    public GodNoticeItem() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GodNoticeItem) {
            return this.NoticeId == ((GodNoticeItem) obj).NoticeId;
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing the high and low halves. For example,
        // (1L<<32)|5 gives 1^5=4.
        return (int) (this.NoticeId ^ (this.NoticeId >>> 32));
    }
}
