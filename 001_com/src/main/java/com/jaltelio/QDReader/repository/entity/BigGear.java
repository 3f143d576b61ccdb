package com.jaltelio.QDReader.repository.entity;

/**
 * A dashang gear tip: the tips shown once the amount reaches condition.
 */
public class BigGear {
    public int condition;
    public String tips;
}
