// Stands in for org.linphone.core.CoreListener of the Linphone SIP SDK (not served by any registry):
// the two callbacks the app listens to. They come on the main thread.
package org.linphone.core;

public interface CoreListener {
    void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState state, String message);

    void onCallStateChanged(Core core, Call call, Call.State state, String message);
}
