package com.calriza.l22callsip.base;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Serializable base for data classes, whose toString renders the object as a JSON string through
 * fastjson.
 */
public class BaseBean implements Serializable {
    @Override
    public String toString(){
        return JSONObject.toJSONString(this);
    }
}
