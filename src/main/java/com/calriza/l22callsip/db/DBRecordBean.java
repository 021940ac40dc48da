/*
 * Holds one call record as plain fields with getters and setters: a number and its display form,
 * the callOut flag, two timing values, a date string, a status code and a name.
 */
package com.calriza.l22callsip.db;

import com.calriza.l22callsip.base.BaseBean;

/**
 * 通讯记录
 */
public class DBRecordBean extends BaseBean {

    /**
     * Primitive long, so a bean from the no-argument constructor has id 0, not null.
     */
    private long id;
    private String number;
    private String displayNumber;
    private boolean callOut;
    /**
     * callTiming and endTiming are independent longs; nothing here orders them or computes a
     * duration from them.
     */
    private long callTiming;
    private long endTiming;
    /**
     * Stored as text, apart from the timing fields, so nothing keeps it consistent with
     * callTiming.
     */
    private String callDate;
    /**
     * Raw int; this class assigns no meaning to its values.
     */
    private int callStatus;
    private String name;

    /**
     * Nine arguments; number, displayNumber, callDate and name are all Strings, so a swapped order
     * still compiles.
     */
    public DBRecordBean(long id, String number, String displayNumber, boolean callOut,
            long callTiming, long endTiming, String callDate, int callStatus, String name) {
        this.id = id;
        this.number = number;
        this.displayNumber = displayNumber;
        this.callOut = callOut;
        this.callTiming = callTiming;
        this.endTiming = endTiming;
        this.callDate = callDate;
        this.callStatus = callStatus;
        this.name = name;
    }

    public DBRecordBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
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

    public boolean getCallOut() {
        return this.callOut;
    }

    public void setCallOut(boolean callOut) {
        this.callOut = callOut;
    }

    public long getCallTiming() {
        return this.callTiming;
    }

    public void setCallTiming(long callTiming) {
        this.callTiming = callTiming;
    }

    public long getEndTiming() {
        return this.endTiming;
    }

    public void setEndTiming(long endTiming) {
        this.endTiming = endTiming;
    }

    public String getCallDate() {
        return this.callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public int getCallStatus() {
        return this.callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
