/*
 * An immutable record of one address-book number: all five strings are set once by the constructor
 * and only read afterwards, since there are no setters, and the constructor stores them as given,
 * nulls included.
 */
package com.calriza.l22callsip.bean;

import com.calriza.l22callsip.base.BaseBean;

/**
 * 手机通讯录中的一个号码
 */
public class PhoneBookBean extends BaseBean {

    private String id;
    private String name;
    private String number;
    private String type;
    private String avatar;

    public PhoneBookBean(String id, String name, String number, String type, String avatar) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.type = type;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }
}
