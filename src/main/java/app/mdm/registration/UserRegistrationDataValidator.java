/*
 * Contract that checks a whole registration data model and reports a Resource.
 */
package app.mdm.registration;

import com.midevan.clientmdm.domain.models.RegistrationDataModel;

import app.result.Resource;

public interface UserRegistrationDataValidator {
  Resource validate(RegistrationDataModel registrationDataModel);
}
