/*
 * Pairs an int status code with an optional contact; the one-argument constructor leaves contact
 * null.
 */
package com.calriza.l22callsip.event;

import com.calriza.l22callsip.db.DBContactBean;

public class EventContact {

    public int status;

    public DBContactBean contact;

    public EventContact(int status) {
        this.status = status;
    }

    public EventContact(int status, DBContactBean contact) {
        this.status = status;
        this.contact = contact;
    }

}
