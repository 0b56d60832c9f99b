/*
 * Contract for persisting a registration data model, returning nothing.
 */
package app.mdm.registration;

import com.midevan.clientmdm.domain.models.RegistrationDataModel;

public interface RegistrationDataSaver {
  void saveRegistrationData(RegistrationDataModel registrationDataModel);
}
