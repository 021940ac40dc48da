/*
 * Holds an action string and a data string as an event payload.
 */
package com.calriza.l22callsip.event;

public class EventLinPhone {

    public String action;
    public String data;

    public EventLinPhone(String action, String data) {
        this.action = action;
        this.data = data;
    }

}
