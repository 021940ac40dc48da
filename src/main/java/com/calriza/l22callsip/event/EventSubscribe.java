package com.calriza.l22callsip.event;

public class EventSubscribe {

    /**
     * Declared void, so this is an ordinary method; the class keeps its implicit constructor.
     */
    public void EventSubscribe(){

    }

}
