// Stands in for org.linphone.core.CallParams of the Linphone SIP SDK (not served by any registry).
package org.linphone.core;

public class CallParams {
    private boolean video;

    CallParams() {
    }

    public void enableVideo(boolean enabled) {
        video = enabled;
    }

    public boolean videoEnabled() {
        return video;
    }
}
