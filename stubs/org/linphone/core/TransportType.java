// Stands in for org.linphone.core.TransportType of the Linphone SIP SDK (not served by any registry):
// the SIP transports the app offers at login.
package org.linphone.core;

public enum TransportType {
    Udp, Tcp, Tls
}
