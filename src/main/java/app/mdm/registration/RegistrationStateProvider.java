/*
 * Contract that exposes a registration state as a StateFlow.
 */
package app.mdm.registration;

import kotlinx.coroutines.flow.StateFlow;

public interface RegistrationStateProvider {
  StateFlow getState();
}
