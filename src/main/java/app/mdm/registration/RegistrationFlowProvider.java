/*
 * Contract that exposes a registration StateFlow to observers.
 */
package app.mdm.registration;

import kotlinx.coroutines.flow.StateFlow;

public interface RegistrationFlowProvider {
  StateFlow getFlow();
}
