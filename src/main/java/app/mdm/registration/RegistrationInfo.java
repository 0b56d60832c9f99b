/*
 * Contract that reports a registration error model without suspending or returning.
 */
package app.mdm.registration;

import com.midevan.clientmdm.domain.models.RegistrationErrorModel;

public interface RegistrationInfo {
  void reportError(RegistrationErrorModel registrationErrorModel);
}
