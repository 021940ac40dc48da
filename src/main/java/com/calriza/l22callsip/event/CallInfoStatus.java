/*
 * Enumerates call states, each carrying a fixed human-readable label that getStatus returns.
 */
package com.calriza.l22callsip.event;

public enum CallInfoStatus {
    OUTGOING_CALL("Starting outgoing call"),
    OUTGOING_CALL_IN_PROGRESS("Outgoing call in progress"),
    EARLY_MEDIA("Early media"),
    INCOMING_CALL_SESSION("Incoming CallSession"),
    CALL_TERMINATED("Call terminated"),
    CALL_RELEASED("Call released"),
    INTERNAL_SERVER_ERROR("Internal Server Error"),
    STREAMS_RUNNING("Streams running"),
    CALL_ENDED("Call ended"),

    CONNECTED("Connected");

    /**
     * Set once per constant by the constructor, and readable directly or through getStatus.
     */
    public String status;

    CallInfoStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
