package com.jaltelio.QDReader.repository.entity;

/**
 * The kinds of collectible card. Callers pass and compare the ordinal, so the order is part of the
 * stored and sent values.
 */
public enum CardType {
    ROLE_CARD,
    SUBJECT_CARD
}
