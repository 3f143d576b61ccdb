package com.jaltelio.QDReader.components.entity;

/**
 * The account a root login/register screen is working on: its name (the phone number or the email
 * address) and the id the sign-in service handed back for it (the key of the code or mail it sent).
 */
public class AccountEntity {
    public String accountName;
    public String accountId;

    public AccountEntity(String accountName, String accountId) {
        this.accountName = accountName;
        this.accountId = accountId;
    }
}
