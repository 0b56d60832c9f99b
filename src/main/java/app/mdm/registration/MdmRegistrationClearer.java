/*
 * Implements ClearMdmRegistration by forwarding reset to the injected RegistrationRepository's
 * clearRegistration, holding no state besides that repository reference.
 */
package app.mdm.registration;

import app.devicepolicy.RegistrationRepository;
import kotlin.jvm.internal.Intrinsics;

public final class MdmRegistrationClearer implements ClearMdmRegistration {
  private final RegistrationRepository registrationRepository;

  public MdmRegistrationClearer(RegistrationRepository mdmRegistrationRepository) {
    Intrinsics.checkNotNullParameter(mdmRegistrationRepository, "mdmRegistrationRepository");
    this.registrationRepository = mdmRegistrationRepository;
  }

  @Override
  public void reset() {
    this.registrationRepository.clearRegistration();
  }
}
