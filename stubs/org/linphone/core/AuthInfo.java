// Stands in for org.linphone.core.AuthInfo of the Linphone SIP SDK (not served by any registry):
// digest credentials the Core answers challenges with.
package org.linphone.core;

public class AuthInfo {
    final String username;
    final String userid;
    final String password;
    final String realm;
    final String domain;

    AuthInfo(String username, String userid, String password, String realm, String domain) {
        this.username = username;
        this.userid = userid;
        this.password = password;
        this.realm = realm;
        this.domain = domain;
    }
}
