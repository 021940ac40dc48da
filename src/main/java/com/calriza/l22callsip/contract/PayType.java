package com.calriza.l22callsip.contract;

/**
 * Payment methods, each carrying the integer code that pay listeners receive.
 */
public enum  PayType {
    WECAT(0),
    ALIPAY(1),
    GOOGLE(2);

    public int type;

    PayType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
