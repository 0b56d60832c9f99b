/*
 * Exposes the RegistrationRepository's registration StateFlow through RegistrationFlowProvider.
 * Each getFlow call asks the repository again instead of caching, so callers get whatever flow the
 * repository returns at that moment.
 */
package app.mdm.registration;

import app.devicepolicy.RegistrationRepository;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;

public final class RepositoryRegistrationFlowProvider implements RegistrationFlowProvider {
  private final RegistrationRepository registrationRepository;

  public RepositoryRegistrationFlowProvider(RegistrationRepository mdmRegistrationRepository) {
    Intrinsics.checkNotNullParameter(mdmRegistrationRepository, "mdmRegistrationRepository");
    this.registrationRepository = mdmRegistrationRepository;
  }

  @Override
  public StateFlow getFlow() {
    return this.registrationRepository.getRegistrationFlow();
  }
}
