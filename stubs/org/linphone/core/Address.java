// Stands in for org.linphone.core.Address of the Linphone SIP SDK (not served by any registry): a SIP
// URI, here a JAIN-SIP SipURI.
package org.linphone.core;

import javax.sip.address.SipURI;

public class Address {
    final SipURI uri;

    Address(SipURI uri) {
        this.uri = uri;
    }

    public void setTransport(TransportType transport) {
        try {
            if (transport == TransportType.Udp) uri.removeParameter("transport");
            else uri.setTransportParam(transport.name().toLowerCase());
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public TransportType getTransport() {
        String transport = uri.getTransportParam();
        if ("tcp".equalsIgnoreCase(transport)) return TransportType.Tcp;
        if ("tls".equalsIgnoreCase(transport)) return TransportType.Tls;
        return TransportType.Udp;
    }

    public String asStringUriOnly() {
        return uri.toString();
    }
}
