/*
 * Immutable pair of an account and its avatar URL whose identity rests on the account alone, so
 * two records that differ only in userHeadUrl are equal and hash alike.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AccountRecord {
    public final String account;
    public final String userHeadUrl;

    public AccountRecord(String account, String userHeadUrl) {
        this.account = account;
        this.userHeadUrl = userHeadUrl;
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(142198);
        boolean equal;
        if (this == o) {
            equal = true;
            AppMethodBeat.o(142198);
            return equal;
        }
        // The check is an exact class match rather than instanceof, so a subclass instance never
        // equals an AccountRecord.
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(142198);
            return false;
        }

        AccountRecord imapDigest = (AccountRecord) o;
        equal = equals(account, imapDigest.account);
        AppMethodBeat.o(142198);
        return equal;
    }

    @Override
    public int hashCode() {
        return account == null ? 0 : account.hashCode();
    }

    /**
     * Two null accounts count as equal here, which matches the hash of 0 that hashCode gives a
     * null account.
     */
    private static boolean equals(Object o1, Object o2) {
        AppMethodBeat.i(142199);
        boolean equal = o1 == o2 || (o1 != null && o1.equals(o2));
        AppMethodBeat.o(142199);
        return equal;
    }
}
