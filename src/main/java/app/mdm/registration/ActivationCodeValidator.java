/*
 * Contract that checks an activation code string and returns a Resource.
 */
package app.mdm.registration;

import app.result.Resource;

public interface ActivationCodeValidator {
  Resource validate(String activationCode);
}
