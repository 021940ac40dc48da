/*
 * Plain holder of five String fields for one country entry. No field is treated as a key here and
 * nothing is checked, so any value may be null.
 */
package com.calriza.l22callsip.db;

import com.calriza.l22callsip.base.BaseBean;

/**
 * 国家区号，由code.json初始化
 */
public class DBCountryBean extends BaseBean {

    private String countryCode;
    private String country_us;
    private String country_cn;
    private String iso;
    private String letters;

    /**
     * Five Strings in the order countryCode, country_us, country_cn, iso, letters; swapped
     * arguments compile without error.
     */
    public DBCountryBean(String countryCode, String country_us, String country_cn, String iso,
            String letters) {
        this.countryCode = countryCode;
        this.country_us = country_us;
        this.country_cn = country_cn;
        this.iso = iso;
        this.letters = letters;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public DBCountryBean() {
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry_us() {
        return this.country_us;
    }

    public void setCountry_us(String country_us) {
        this.country_us = country_us;
    }

    public String getCountry_cn() {
        return this.country_cn;
    }

    public void setCountry_cn(String country_cn) {
        this.country_cn = country_cn;
    }

    public String getIso() {
        return this.iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getLetters() {
        return this.letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
