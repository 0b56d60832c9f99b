/*
 * Contract that takes a registration data model to upload, returning nothing.
 */
package app.mdm.registration;

import com.midevan.clientmdm.domain.models.RegistrationDataModel;

public interface RegistrationDataUploader {
  void upload(RegistrationDataModel registrationDataModel);
}
