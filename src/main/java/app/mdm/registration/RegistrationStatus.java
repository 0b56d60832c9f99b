package app.mdm.registration;

/**
 * Reloads the device's MDM registration from the store.
 */
public interface RegistrationStatus {
  /**
   * Shares its name with ClearMdmRegistration.reset, but this one reloads from the store.
   */
  void reset();
}
