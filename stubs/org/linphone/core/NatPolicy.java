// Stands in for org.linphone.core.NatPolicy of the Linphone SIP SDK (not served by any registry): the
// STUN/TURN settings of the Core. They would serve media (ICE candidates), which is the device's part,
// so the stand-in only keeps them.
package org.linphone.core;

public class NatPolicy {
    private String stunServer;
    private String stunServerUsername;
    private boolean turn;

    NatPolicy() {
    }

    public void setStunServer(String server) {
        stunServer = server;
    }

    public String getStunServer() {
        return stunServer;
    }

    public void setStunServerUsername(String username) {
        stunServerUsername = username;
    }

    public String getStunServerUsername() {
        return stunServerUsername;
    }

    public void enableTurn(boolean enabled) {
        turn = enabled;
    }

    public boolean turnEnabled() {
        return turn;
    }
}
