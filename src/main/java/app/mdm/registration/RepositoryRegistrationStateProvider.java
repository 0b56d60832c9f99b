/*
 * Exposes the RegistrationRepository's registration state StateFlow through
 * RegistrationStateProvider. Nothing is cached here: each getState call asks the repository again
 * for the flow it returns.
 */
package app.mdm.registration;

import app.devicepolicy.RegistrationRepository;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;

public final class RepositoryRegistrationStateProvider implements RegistrationStateProvider {
  private final RegistrationRepository registrationRepository;

  public RepositoryRegistrationStateProvider(RegistrationRepository mdmRegistrationRepository) {
    Intrinsics.checkNotNullParameter(mdmRegistrationRepository, "mdmRegistrationRepository");
    this.registrationRepository = mdmRegistrationRepository;
  }

  @Override
  public StateFlow getState() {
    return this.registrationRepository.getRegistrationStateFlow();
  }
}
