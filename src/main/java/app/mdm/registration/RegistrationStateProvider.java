package app.mdm.registration;

import o6.L_2;

/**
 * Supplies the registration state that the repository publishes.
 */
public interface RegistrationStateProvider {
  L_2 getState();
}
