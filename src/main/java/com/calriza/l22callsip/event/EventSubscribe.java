/*
 * A marker type with no fields, told apart only by its class.
 */
package com.calriza.l22callsip.event;

public class EventSubscribe {

    public EventSubscribe(){

    }

}
