package app.mdm.registration;

/**
 * Forgets the device's MDM registration.
 */
public interface ClearMdmRegistration {
  /**
   * Shares its name with RegistrationStatus.reset, but this one forgets the registration.
   */
  void reset();
}
