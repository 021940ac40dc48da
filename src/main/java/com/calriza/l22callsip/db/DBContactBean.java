/*
 * Holds one contact as a row of DBCONTACT_BEAN, written and read by DBContactBeanDao in the order
 * of the all-argument constructor. The id is the row key. After an insert the DAO copies the
 * SQLite row id into it, so the same instance can then be updated or deleted by key.
 */
package com.calriza.l22callsip.db;

import com.calriza.l22callsip.base.BaseBean;

/**
 * 联系人
 */
public class DBContactBean extends BaseBean {

    /**
     * Primitive long, so a new bean starts at 0 rather than null and is bound as that value on
     * insert.
     */
    private long id;
    private String name;
    /**
     * number and displayNumber are separate columns; nothing here derives one from the other.
     */
    private String number;
    private String displayNumber;
    private String code;
    private String avatar;
    private String letters;
    private String contactId;
    /**
     * Both flags are stored as 1 or 0, and any non-zero value reads back as true.
     */
    private boolean weContact;
    private boolean favorite;

    /**
     * Ten arguments in column order; the seven Strings after id can be swapped without any compile
     * error.
     */
    public DBContactBean(long id, String name, String number, String displayNumber, String code,
            String avatar, String letters, String contactId, boolean weContact, boolean favorite) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.displayNumber = displayNumber;
        this.code = code;
        this.avatar = avatar;
        this.letters = letters;
        this.contactId = contactId;
        this.weContact = weContact;
        this.favorite = favorite;
    }

    public DBContactBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayNumber() {
        return this.displayNumber;
    }

    public void setDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLetters() {
        return this.letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getContactId() {
        return this.contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public boolean getWeContact() {
        return this.weContact;
    }

    public void setWeContact(boolean weContact) {
        this.weContact = weContact;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
