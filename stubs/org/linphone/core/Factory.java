// Stands in for org.linphone.core.Factory of the Linphone SIP SDK (not served by any registry): creates
// the Core and its objects. The SIP work is done by JAIN-SIP (javax.sip, the NIST implementation).
package org.linphone.core;

import android.content.Context;

import java.text.ParseException;

import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.address.URI;
import javax.sip.header.HeaderFactory;
import javax.sip.message.MessageFactory;

import gov.nist.javax.sip.address.AddressFactoryImpl;
import gov.nist.javax.sip.header.HeaderFactoryImpl;
import gov.nist.javax.sip.message.MessageFactoryImpl;

public class Factory {
    private static Factory instance;

    final AddressFactory addressFactory;
    final HeaderFactory headerFactory;
    final MessageFactory messageFactory;

    private Factory() {
        // Made directly rather than through javax.sip.SipFactory, so the implementation comes from the
        // same class loader as this code.
        addressFactory = new AddressFactoryImpl();
        headerFactory = new HeaderFactoryImpl();
        messageFactory = new MessageFactoryImpl();
    }

    public static synchronized Factory instance() {
        if (instance == null) instance = new Factory();
        return instance;
    }

    /**
     * The configuration files are not used by the stand-in; the Core works on the context's main thread.
     */
    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core(this, context);
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        return new AuthInfo(username, userid, passwd, realm, domain);
    }

    /**
     * Null when the text is no SIP address, as the SDK answers.
     */
    public Address createAddress(String address) {
        try {
            URI uri = addressFactory.createURI(address);
            return uri instanceof SipURI ? new Address((SipURI) uri) : null;
        } catch (ParseException e) {
            return null;
        }
    }
}
