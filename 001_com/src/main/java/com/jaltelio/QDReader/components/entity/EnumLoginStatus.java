package com.jaltelio.QDReader.components.entity;

/**
 * How an account sign-in of AccountHelper ended, as its LoginListener is told.
 */
public enum EnumLoginStatus {
    SUCCESS_LOCAL
}
