/*
 * Persists a registration data model by handing it to RegistrationRepository.saveRegistration.
 * Kotlin's non-null check runs first, so a null model fails before reaching the repository.
 * RepositoryRegistrationDataUploader is its counterpart, which calls updateRegistration on the
 * same kind of repository.
 */
package app.mdm.registration;

import app.devicepolicy.RegistrationRepository;
import kotlin.jvm.internal.Intrinsics;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;

public final class RepositoryRegistrationDataSaver implements RegistrationDataSaver {
  private final RegistrationRepository registrationRepository;

  public RepositoryRegistrationDataSaver(RegistrationRepository mdmRegistrationRepository) {
    Intrinsics.checkNotNullParameter(mdmRegistrationRepository, "mdmRegistrationRepository");
    this.registrationRepository = mdmRegistrationRepository;
  }

  @Override
  public void saveRegistrationData(RegistrationDataModel registrationDataModel) {
    Intrinsics.checkNotNullParameter(registrationDataModel, "registrationData");
    this.registrationRepository.saveRegistration(registrationDataModel);
  }
}
