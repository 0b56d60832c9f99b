/*
 * Passes a registration data model to RegistrationRepository.updateRegistration after Kotlin's
 * non-null check on it. RepositoryRegistrationDataSaver differs only in calling saveRegistration
 * rather than updateRegistration. The class holds no state beyond the repository reference.
 */
package app.mdm.registration;

import app.devicepolicy.RegistrationRepository;
import kotlin.jvm.internal.Intrinsics;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;

public final class RepositoryRegistrationDataUploader implements RegistrationDataUploader {
  private final RegistrationRepository registrationRepository;

  public RepositoryRegistrationDataUploader(RegistrationRepository mdmRegistrationRepository) {
    Intrinsics.checkNotNullParameter(mdmRegistrationRepository, "mdmRegistrationRepository");
    this.registrationRepository = mdmRegistrationRepository;
  }

  @Override
  public void upload(RegistrationDataModel registrationDataModel) {
    Intrinsics.checkNotNullParameter(registrationDataModel, "registrationData");
    this.registrationRepository.updateRegistration(registrationDataModel);
  }
}
