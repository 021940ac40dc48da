// Stands in for org.linphone.core.ProxyConfig of the Linphone SIP SDK (not served by any registry): an
// account on a SIP server. It registers the identity with REGISTER (answering a digest challenge with
// the Core's auth info) and refreshes the registration before it expires.
package org.linphone.core;

import javax.sip.ClientTransaction;
import javax.sip.ResponseEvent;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.ProxyAuthorizationHeader;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class ProxyConfig {
    private static final int EXPIRES = 3600;

    private final Core core;
    private Address identity;
    private String serverAddr;
    private boolean register;
    private long cseq;
    String callId;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            register();
        }
    };

    ProxyConfig(Core core) {
        this.core = core;
    }

    public void setIdentityAddress(Address identity) {
        this.identity = identity;
    }

    public Address getIdentityAddress() {
        return identity;
    }

    /**
     * The registrar / proxy as a SIP URI; its transport parameter chooses the transport.
     */
    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public void enableRegister(boolean enable) {
        register = enable;
    }

    public boolean registerEnabled() {
        return register;
    }

    /**
     * The server's URI, or that of the identity's domain when no server is set.
     */
    SipURI serverUri() throws Exception {
        if (serverAddr != null) return (SipURI) core.factory.addressFactory.createURI(serverAddr);
        return core.factory.addressFactory.createSipURI(null, identity.uri.getHost());
    }

    void register() {
        core.handler.removeCallbacks(refresh);
        core.notifyRegistration(this, RegistrationState.Progress, "Registration in progress");
        try {
            if (callId == null) callId = core.newCallId();
            Request request = core.createRequest(Request.REGISTER, serverUri(), identity,
                    core.factory.addressFactory.createAddress((SipURI) identity.uri.clone()), callId, ++cseq);
            request.addHeader(core.factory.headerFactory.createExpiresHeader(EXPIRES));
            core.provider.getNewClientTransaction(request).sendRequest();
        } catch (Exception e) {
            onFailure("io error");
        }
    }

    void cancel() {
        core.handler.removeCallbacks(refresh);
        callId = null;
    }

    void onResponse(ResponseEvent event) {
        Response response = event.getResponse();
        int status = response.getStatusCode();
        if (status < 200) return;
        ClientTransaction transaction = event.getClientTransaction();
        if (status == Response.UNAUTHORIZED || status == Response.PROXY_AUTHENTICATION_REQUIRED) {
            Request request = transaction.getRequest();
            // An answered challenge challenged again means the credentials do not fit.
            if (request.getHeader(AuthorizationHeader.NAME) == null
                    && request.getHeader(ProxyAuthorizationHeader.NAME) == null) {
                try {
                    ClientTransaction retry = core.authHelper.handleChallenge(response, transaction, core.provider, 5, true);
                    cseq++;
                    retry.sendRequest();
                    return;
                } catch (Exception ignored) {
                }
            }
            onFailure(response.getReasonPhrase());
        } else if (status < 300) {
            ExpiresHeader expires = response.getExpires();
            int seconds = expires != null ? expires.getExpires() : EXPIRES;
            core.handler.postDelayed(refresh, seconds * 900L);
            core.notifyRegistration(this, RegistrationState.Ok, "Registration successful");
        } else {
            onFailure(response.getReasonPhrase());
        }
    }

    void onFailure(String message) {
        core.notifyRegistration(this, RegistrationState.Failed, message);
    }
}
