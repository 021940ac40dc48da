// Stands in for org.linphone.core.Core of the Linphone SIP SDK (not served by any registry): the SIP
// user agent. It does real SIP through JAIN-SIP (REGISTER with digest auth, INVITE/ACK, INFO DTMF, BYE)
// over UDP, TCP and TLS; no audio media (the device's part). Everything runs on the main thread: JAIN-SIP
// delivers its events on its own thread and they are handed to the main Looper. For TLS it trusts the
// certificates in $SIP_STATE_DIR/ca.pem (default /tmp/l22callsip-sip/ca.pem, written by
// stubs/sip-server.sh) besides the JVM's own.
package org.linphone.core;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.sip.ClientTransaction;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.SipURI;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.message.Request;
import javax.sip.message.Response;

import gov.nist.javax.sip.EventScanner;
import gov.nist.javax.sip.SipStackImpl;
import gov.nist.javax.sip.clientauthutils.AccountManager;
import gov.nist.javax.sip.clientauthutils.AuthenticationHelper;
import gov.nist.javax.sip.clientauthutils.UserCredentials;

public class Core {
    private static final String TRUST_PASSWORD = "trust";

    final Factory factory;
    final Handler handler;
    private final List<CoreListener> listeners = new ArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private ProxyConfig defaultProxyConfig;
    private NatPolicy natPolicy;
    private boolean useInfoForDtmf;
    private Call currentCall;

    private SipStackImpl stack;
    SipProvider provider;
    AuthenticationHelper authHelper;
    private final Map<TransportType, ListeningPoint> listeningPoints = new HashMap<>();
    private final Set<Thread> scannerThreads = new HashSet<>();
    private Set<Thread> threadsBefore;
    private File trustStore;

    Core(Factory factory, Context context) {
        this.factory = factory;
        this.handler = new Handler(context.getMainLooper());
    }

    public void addListener(CoreListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CoreListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (stack != null) return;
        Properties properties = new Properties();
        properties.setProperty("javax.sip.STACK_NAME", "linphone-" + UUID.randomUUID());
        properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "0");
        properties.setProperty("gov.nist.javax.sip.TLS_CLIENT_AUTH_TYPE", "Disabled");
        properties.setProperty("gov.nist.javax.sip.TLS_CLIENT_PROTOCOLS", "TLSv1.2");
        trustStore = createTrustStore();
        if (trustStore != null) {
            for (String kind : new String[]{"keyStore", "trustStore"}) {
                properties.setProperty("javax.net.ssl." + kind, trustStore.getPath());
                properties.setProperty("javax.net.ssl." + kind + "Password", TRUST_PASSWORD);
                properties.setProperty("javax.net.ssl." + kind + "Type", "PKCS12");
            }
        }
        threadsBefore = Thread.getAllStackTraces().keySet();
        try {
            stack = new SipStackImpl(properties);
            collectScannerThreads();
            // The platform's TLS provider decides the cipher suites (the stack's own list has some that
            // current providers reject).
            stack.setEnabledCipherSuites(SSLContext.getDefault().getDefaultSSLParameters().getCipherSuites());
            authHelper = stack.getAuthenticationHelper(new Credentials(), factory.headerFactory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the SIP stack and its threads; a stopped Core can be started again.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (stack == null) return;
        if (provider != null) {
            provider.removeSipListener(sipListener);
            try {
                stack.deleteSipProvider(provider);
            } catch (Exception ignored) {
            }
        }
        EventScanner scanner = stack.getEventScanner();
        if (scanner != null) scanner.forceStop();
        stack.stop();
        for (Thread thread : scannerThreads) thread.interrupt();
        scannerThreads.clear();
        listeningPoints.clear();
        provider = null;
        stack = null;
        currentCall = null;
        if (trustStore != null) trustStore.delete();
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig(this);
    }

    /**
     * A proxy config with registration enabled registers at once.
     */
    public void addProxyConfig(ProxyConfig proxyConfig) {
        proxyConfigs.add(proxyConfig);
        if (proxyConfig.registerEnabled()) proxyConfig.register();
    }

    public void setDefaultProxyConfig(ProxyConfig proxyConfig) {
        defaultProxyConfig = proxyConfig;
    }

    public void clearProxyConfig() {
        for (ProxyConfig proxyConfig : proxyConfigs) proxyConfig.cancel();
        proxyConfigs.clear();
        defaultProxyConfig = null;
    }

    public void addAuthInfo(AuthInfo info) {
        authInfos.add(info);
    }

    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    public NatPolicy createNatPolicy() {
        return new NatPolicy();
    }

    /**
     * The policy is only stored: this stub does no STUN, ICE or TURN, unlike Linphone, which
     * applies the policy to its calls and registrations.
     */
    public void setNatPolicy(NatPolicy policy) {
        natPolicy = policy;
    }

    public NatPolicy getNatPolicy() {
        return natPolicy;
    }

    public void setUseInfoForDtmf(boolean useInfo) {
        useInfoForDtmf = useInfo;
    }

    public boolean getUseInfoForDtmf() {
        return useInfoForDtmf;
    }

    public Call getCurrentCall() {
        return currentCall;
    }

    public CallParams createCallParams(Call call) {
        // The call argument is ignored, and every result starts with video off. Linphone instead
        // fills the params from the call or from the core's configuration.
        return new CallParams();
    }

    /**
     * Calls the address from the default proxy config's identity, over its transport unless the
     * address names one.
     */
    public Call inviteAddressWithParams(Address address, CallParams params) {
        Call call = new Call(this, address, params, defaultProxyConfig);
        // Only one call is kept: a new invite replaces currentCall, and responses, timeouts and
        // BYEs for the earlier call's Call-ID then reach no Call. Linphone tracks several calls at
        // once.
        currentCall = call;
        call.start();
        return call;
    }

    void notifyRegistration(ProxyConfig proxyConfig, RegistrationState state, String message) {
        for (CoreListener listener : new ArrayList<>(listeners)) {
            listener.onRegistrationStateChanged(this, proxyConfig, state, message);
        }
    }

    void notifyCallState(Call call, Call.State state, String message) {
        if (state == Call.State.Released && currentCall == call) currentCall = null;
        for (CoreListener listener : new ArrayList<>(listeners)) {
            listener.onCallStateChanged(this, call, state, message);
        }
    }

    /**
     * A new out-of-dialog request to the given URI (its transport parameter chooses the transport).
     */
    Request createRequest(String method, SipURI requestUri, Address from, javax.sip.address.Address to,
                          String callId, long cseq) throws Exception {
        TransportType transport = new Address(requestUri).getTransport();
        ListeningPoint lp = listeningPoint(transport, requestUri.getHost(), requestUri.getPort());
        FromHeader fromHeader = factory.headerFactory.createFromHeader(
                factory.addressFactory.createAddress((SipURI) from.uri.clone()), Long.toHexString(Double.doubleToLongBits(Math.random())));
        ToHeader toHeader = factory.headerFactory.createToHeader(to, null);
        CallIdHeader callIdHeader = factory.headerFactory.createCallIdHeader(callId);
        ViaHeader via = factory.headerFactory.createViaHeader(lp.getIPAddress(), lp.getPort(), lp.getTransport(), null);
        List<ViaHeader> vias = new ArrayList<>();
        vias.add(via);
        Request request = factory.messageFactory.createRequest(requestUri, method, callIdHeader,
                factory.headerFactory.createCSeqHeader(cseq, method), fromHeader, toHeader, vias,
                factory.headerFactory.createMaxForwardsHeader(70));
        SipURI contactUri = factory.addressFactory.createSipURI(from.uri.getUser(), lp.getIPAddress());
        contactUri.setPort(lp.getPort());
        if (transport != TransportType.Udp) contactUri.setTransportParam(lp.getTransport());
        ContactHeader contact = factory.headerFactory.createContactHeader(factory.addressFactory.createAddress(contactUri));
        request.addHeader(contact);
        return request;
    }

    String newCallId() {
        return provider != null ? provider.getNewCallId().getCallId() : UUID.randomUUID().toString();
    }

    /**
     * The listening point for a transport, made on first use on the local address that routes to the
     * server.
     */
    private ListeningPoint listeningPoint(TransportType transport, String host, int port) throws Exception {
        ListeningPoint lp = listeningPoints.get(transport);
        if (lp != null) return lp;
        String localIp;
        try (DatagramSocket probe = new DatagramSocket()) {
            probe.connect(InetAddress.getByName(host), port > 0 ? port : 5060);
            localIp = probe.getLocalAddress().getHostAddress();
        }
        int localPort;
        try (ServerSocket free = new ServerSocket(0)) {
            localPort = free.getLocalPort();
        }
        lp = stack.createListeningPoint(localIp, localPort, transport.name().toLowerCase());
        if (provider == null) {
            provider = stack.createSipProvider(lp);
            provider.addSipListener(sipListener);
            collectScannerThreads();
        } else {
            provider.addListeningPoint(lp);
        }
        listeningPoints.put(transport, lp);
        return lp;
    }

    /**
     * JAIN-SIP's event thread outlives stack.stop(), so stop() interrupts the ones this stack started.
     */
    private void collectScannerThreads() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!threadsBefore.contains(thread) && thread.getName().startsWith("EventScanner")) scannerThreads.add(thread);
        }
    }

    private File createTrustStore() {
        String dir = System.getenv("SIP_STATE_DIR");
        File pem = new File(dir != null ? dir : "/tmp/l22callsip-sip", "ca.pem");
        if (!pem.isFile()) return null;
        try (InputStream in = new FileInputStream(pem)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            int i = 0;
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                keyStore.setCertificateEntry("ca" + i++, certificate);
            }
            File file = File.createTempFile("linphone-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                keyStore.store(out, TRUST_PASSWORD.toCharArray());
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Digest credentials for a challenge: the auth info of that realm, else of the request's domain.
     */
    private class Credentials implements AccountManager {
        @Override
        public UserCredentials getCredentials(ClientTransaction transaction, String realm) {
            SipURI from = (SipURI) ((FromHeader) transaction.getRequest().getHeader(FromHeader.NAME)).getAddress().getURI();
            AuthInfo found = null;
            for (AuthInfo info : authInfos) {
                if (realm != null && realm.equals(info.realm)) {
                    found = info;
                    break;
                }
                if (found == null && from.getHost().equals(info.domain)) found = info;
            }
            if (found == null) return null;
            final AuthInfo info = found;
            return new UserCredentials() {
                @Override
                public String getUserName() {
                    return info.userid != null ? info.userid : info.username;
                }

                @Override
                public String getPassword() {
                    return info.password;
                }

                @Override
                public String getSipDomain() {
                    return info.domain;
                }
            };
        }
    }

    private void dispatchResponse(ResponseEvent event) {
        String callId = ((CallIdHeader) event.getResponse().getHeader(CallIdHeader.NAME)).getCallId();
        for (ProxyConfig proxyConfig : proxyConfigs) {
            if (callId.equals(proxyConfig.callId)) proxyConfig.onResponse(event);
        }
        if (currentCall != null && callId.equals(currentCall.callId)) currentCall.onResponse(event);
    }

    private void dispatchTimeout(TimeoutEvent event) {
        if (event.isServerTransaction()) return;
        Request request = event.getClientTransaction().getRequest();
        String callId = ((CallIdHeader) request.getHeader(CallIdHeader.NAME)).getCallId();
        for (ProxyConfig proxyConfig : proxyConfigs) {
            if (callId.equals(proxyConfig.callId)) proxyConfig.onFailure("Request Timeout");
        }
        if (currentCall != null && callId.equals(currentCall.callId)) currentCall.onTimeout(request.getMethod());
    }

    /**
     * BYE from the far end ends the call; other requests are not served by this agent.
     */
    private void dispatchRequest(RequestEvent event) {
        Request request = event.getRequest();
        if (Request.ACK.equals(request.getMethod())) return;
        try {
            ServerTransaction st = event.getServerTransaction();
            if (st == null) st = provider.getNewServerTransaction(request);
            String callId = ((CallIdHeader) request.getHeader(CallIdHeader.NAME)).getCallId();
            boolean bye = Request.BYE.equals(request.getMethod());
            // Any request other than BYE and ACK, an incoming INVITE included, is answered 501 Not
            // Implemented. Linphone would report an incoming call to its listeners instead.
            st.sendResponse(factory.messageFactory.createResponse(bye ? Response.OK : Response.NOT_IMPLEMENTED, request));
            if (bye && currentCall != null && callId.equals(currentCall.callId)) currentCall.onRemoteBye();
        } catch (Exception ignored) {
        }
    }

    private final SipListener sipListener = new SipListener() {
        @Override
        public void processRequest(final RequestEvent event) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (provider != null) dispatchRequest(event);
                }
            });
        }

        @Override
        public void processResponse(final ResponseEvent event) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (provider != null) dispatchResponse(event);
                }
            });
        }

        @Override
        public void processTimeout(final TimeoutEvent event) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (provider != null) dispatchTimeout(event);
                }
            });
        }

        // Transport errors are dropped here. A call or registration only learns of one through its
        // transaction timeout, whereas Linphone fails the call at once with an io error.
        @Override
        public void processIOException(IOExceptionEvent event) {
        }

        @Override
        public void processTransactionTerminated(TransactionTerminatedEvent event) {
        }

        @Override
        public void processDialogTerminated(DialogTerminatedEvent event) {
        }
    };
}
