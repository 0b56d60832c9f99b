/*
 * Contract that exposes a settings state as a StateFlow.
 */
package app.mdm.registration;

import kotlinx.coroutines.flow.StateFlow;

public interface SettingsStateProvider {
  StateFlow getSettingsState();
}
