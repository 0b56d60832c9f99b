package app.mdm.registration;

import Z3.RegistrationRepository;
import c6.Intrinsics;
import o6.L_2;

public final class RepositoryRegistrationStateProvider implements RegistrationStateProvider {
  private final RegistrationRepository registrationRepository;

  public RepositoryRegistrationStateProvider(RegistrationRepository mdmRegistrationRepository) {
    Intrinsics.checkNotNullParameter(mdmRegistrationRepository, "mdmRegistrationRepository");
    this.registrationRepository = mdmRegistrationRepository;
  }

  @Override
  public L_2 getState() {
    // Passes the repository's registration state flow straight through; this class adds no caching
    // or mapping.
    return this.registrationRepository.getRegistrationStateFlow();
  }
}
