/*
 * A mutable holder for a phone number split into three strings, each set and read on its own
 * through a getter and setter; none is checked, and each starts as null.
 */
package com.calriza.l22callsip.bean;

import com.calriza.l22callsip.base.BaseBean;

/**
 * 号码拆分后的前缀("+"或"00")、国家区号和号码
 */
public class NumFabricBean extends BaseBean {

    private String prefix;
    private String code;
    private String number;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
