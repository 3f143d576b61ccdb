package com.jaltelio.QDReader.repository.entity;

/**
 * A country or region a phone number may be registered in: its dialling code, its name, and the
 * letters it is sorted and grouped under.
 */
public class CountryCodeItem {

    private String code;
    private String countryName;
    private String sortLetters;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
