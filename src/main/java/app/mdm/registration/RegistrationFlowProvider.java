package app.mdm.registration;

import o6.L_2;

/**
 * Supplies the registration flow, which is separate from the registration state.
 */
public interface RegistrationFlowProvider {
  L_2 getFlow();
}
