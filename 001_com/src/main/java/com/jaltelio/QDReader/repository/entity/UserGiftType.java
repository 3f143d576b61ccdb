package com.jaltelio.QDReader.repository.entity;

/**
 * The kinds of welcome gift ("FreshManType"): 0 only shows the guide, 1 is the new-user gift and
 * 2 the gift for a returning user.
 */
public enum UserGiftType {
    GUIDE_INFO(0),
    NEW_USER(1),
    BACK_USER(2);

    private final int value;

    UserGiftType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
