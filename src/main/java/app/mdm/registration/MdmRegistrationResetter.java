/*
 * Implements RegistrationStatus so that reset calls refreshRegistration on the injected
 * RegistrationRepository, whereas MdmRegistrationClearer's reset calls clearRegistration instead.
 */
package app.mdm.registration;

import app.devicepolicy.RegistrationRepository;
import kotlin.jvm.internal.Intrinsics;

public final class MdmRegistrationResetter implements RegistrationStatus {
  private final RegistrationRepository registrationRepository;

  public MdmRegistrationResetter(RegistrationRepository mdmRegistrationRepository) {
    Intrinsics.checkNotNullParameter(mdmRegistrationRepository, "mdmRegistrationRepository");
    this.registrationRepository = mdmRegistrationRepository;
  }

  @Override
  public void reset() {
    this.registrationRepository.refreshRegistration();
  }
}
