/*
 * Exposes RegistrationInfo to non-injected code through getService().
 */
package injection;

import app.mdm.registration.RegistrationInfo;

public interface RegistrationInfoEntryPoint {
    RegistrationInfo getService();
}
