package app.mdm.registration;

import o6.L_2;

/**
 * Supplies settings state; the repository version backs it with the connected-user flow.
 */
public interface SettingsStateProvider {
  L_2 getSettingsState();
}
