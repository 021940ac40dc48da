/*
 * Maps three status kinds to short string keys, read through getStatus or the public field.
 */
package com.calriza.l22callsip.event;

public enum LinPhoneStatus {
    SHOW_VERSION("show_code"),
    REGISTER_STATUS("register_status"),
    SHOW_CALL_INFO("show_call_info");

    public String status;

    LinPhoneStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
