/*
 * Holds one entry of NewBookInvestEntry.InvestBookList as public fields, with one helper that
 * turns the second status code into a boolean.
 */
package com.jaltelio.QDReader.repository.entity.newbook;

import com.android.internal.util.Predicate;

public class InvestBookItem {
    public long BookId;
    public String BookName;
    public long InverstTime;
    public int InvestStatus;
    public int InvestAgainStatus;
    public String AuthorName;

    public InvestBookItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * True only when InvestAgainStatus is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean hasInvestAgain(){
        return InvestAgainStatus == 1;
    }
}
