// Stands in for org.linphone.core.RegistrationState of the Linphone SIP SDK (not served by any registry).
package org.linphone.core;

public enum RegistrationState {
    Progress, Ok, Failed
}
