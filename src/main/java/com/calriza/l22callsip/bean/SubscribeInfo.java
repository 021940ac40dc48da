/*
 * A mutable holder of a subscription's start and end times as longs and a count as an int; the
 * plain getters and setters do no checks, so values are kept exactly as set and start at zero.
 */
package com.calriza.l22callsip.bean;

import com.calriza.l22callsip.base.BaseBean;

/**
 * 订阅信息，以JSON保存在SharedPreferences中
 */
public class SubscribeInfo extends BaseBean {

    private long startTime;
    private long endTime;
    private int subscribeCount;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }
}
