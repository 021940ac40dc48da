// Stands in for org.linphone.core.Call of the Linphone SIP SDK (not served by any registry): an outgoing
// call. INVITE with an SDP offer (answering a digest challenge), ACK, DTMF as INFO
// (application/dtmf-relay) when the Core uses INFO for DTMF, BYE or CANCEL to end it. States and messages
// follow the server's answers; there is no audio media (the device's part), so RFC 2833 DTMF is not sent.
package org.linphone.core;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.ResponseEvent;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.CSeqHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ProxyAuthorizationHeader;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class Call {
    public enum State {
        /**
         * Holds only outgoing-call states; Linphone's enum also has incoming, OutgoingRinging,
         * StreamsRunning and pause states, and this stub never reaches any of them.
         */
        Idle, OutgoingInit, OutgoingProgress, Connected, Error, End, Released
    }

    private final Core core;
    private final Address address;
    private final CallParams params;
    private final ProxyConfig proxyConfig;
    private State state = State.Idle;
    private ClientTransaction invite;
    private Dialog dialog;
    private boolean provisional;
    private boolean terminating;
    String callId;

    Call(Core core, Address address, CallParams params, ProxyConfig proxyConfig) {
        this.core = core;
        this.address = address;
        this.params = params;
        this.proxyConfig = proxyConfig;
    }

    /**
     * Sends the digit as SIP INFO while the call is connected, if the Core uses INFO for DTMF.
     */
    public void sendDtmf(char dtmf) {
        if (!core.getUseInfoForDtmf() || state != State.Connected) return;
        try {
            Request info = dialog.createRequest(Request.INFO);
            info.setContent("Signal=" + dtmf + "\r\nDuration=250\r\n",
                    core.factory.headerFactory.createContentTypeHeader("application", "dtmf-relay"));
            dialog.sendRequest(core.provider.getNewClientTransaction(info));
        } catch (Exception ignored) {
        }
    }

    /**
     * BYE when connected; CANCEL while the far end rings; an unanswered INVITE is ended when answered.
     */
    public void terminate() {
        try {
            if (state == State.Connected) {
                dialog.sendRequest(core.provider.getNewClientTransaction(dialog.createRequest(Request.BYE)));
            } else if (state == State.OutgoingInit || state == State.OutgoingProgress) {
                terminating = true;
                if (provisional) core.provider.getNewClientTransaction(invite.createCancel()).sendRequest();
            }
        } catch (Exception e) {
            end("Call terminated");
        }
    }

    void start() {
        setState(State.OutgoingInit, "Starting outgoing call");
        try {
            SipURI uri = (SipURI) address.uri.clone();
            Address from = proxyConfig != null ? proxyConfig.getIdentityAddress()
                    : new Address(core.factory.addressFactory.createSipURI("anonymous", "anonymous.invalid"));
            if (uri.getTransportParam() == null && proxyConfig != null) {
                String transport = proxyConfig.serverUri().getTransportParam();
                if (transport != null) uri.setTransportParam(transport);
            }
            callId = core.newCallId();
            Request request = core.createRequest(Request.INVITE, uri, from,
                    core.factory.addressFactory.createAddress((SipURI) address.uri.clone()), callId, 1);
            request.setContent(sdp(request), core.factory.headerFactory.createContentTypeHeader("application", "sdp"));
            invite = core.provider.getNewClientTransaction(request);
            invite.sendRequest();
            setState(State.OutgoingProgress, "Outgoing call in progress");
        } catch (Exception e) {
            fail("io error");
        }
    }

    private String sdp(Request request) {
        String ip = ((SipURI) ((ContactHeader) request.getHeader(ContactHeader.NAME)).getAddress().getURI()).getHost();
        String sdp = "v=0\r\no=- 1 1 IN IP4 " + ip + "\r\ns=Talk\r\nc=IN IP4 " + ip + "\r\nt=0 0\r\n"
                + "m=audio 7078 RTP/AVP 0 8 101\r\na=rtpmap:101 telephone-event/8000\r\n";
        if (params != null && params.videoEnabled()) sdp += "m=video 9078 RTP/AVP 96\r\na=rtpmap:96 VP8/90000\r\n";
        return sdp;
    }

    void onResponse(ResponseEvent event) {
        Response response = event.getResponse();
        int status = response.getStatusCode();
        String method = ((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getMethod();
        if (Request.BYE.equals(method)) {
            if (status >= 200) end("Call terminated");
            return;
        }
        if (!Request.INVITE.equals(method) || state == State.Released) return;
        // A 1xx answer only records that a CANCEL may now be sent; no OutgoingRinging or
        // early-media state is entered, unlike Linphone on a 180 or 183.
        if (status < 200) {
            provisional = true;
            return;
        }
        if (status < 300) {
            try {
                dialog = event.getDialog();
                dialog.sendAck(dialog.createAck(((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getSeqNumber()));
                setState(State.Connected, "Connected");
                if (terminating) terminate();
            } catch (Exception e) {
                fail("io error");
            }
            return;
        }
        if (status == Response.UNAUTHORIZED || status == Response.PROXY_AUTHENTICATION_REQUIRED) {
            Request request = event.getClientTransaction().getRequest();
            if (!terminating && request.getHeader(AuthorizationHeader.NAME) == null
                    && request.getHeader(ProxyAuthorizationHeader.NAME) == null) {
                try {
                    // The INVITE is retried once with credentials from the Core's auth infos. If
                    // none match, the call fails at once, with no authentication-requested
                    // callback to the listeners.
                    invite = core.authHelper.handleChallenge(response, event.getClientTransaction(), core.provider, 5, true);
                    invite.sendRequest();
                    return;
                } catch (Exception ignored) {
                }
            }
        }
        fail(response.getReasonPhrase());
    }

    void onTimeout(String method) {
        if (Request.INVITE.equals(method)) fail("Request Timeout");
        else if (Request.BYE.equals(method)) end("Call terminated");
    }

    void onRemoteBye() {
        end("Call ended");
    }

    private void fail(String reason) {
        if (state == State.Released) return;
        setState(State.Error, reason);
        setState(State.Released, "Call released");
    }

    private void end(String message) {
        if (state == State.End || state == State.Released) return;
        setState(State.End, message);
        setState(State.Released, "Call released");
    }

    private void setState(State state, String message) {
        this.state = state;
        core.notifyCallState(this, state, message);
    }
}
