/*
 * Contract that checks a security code string and returns a Resource.
 */
package app.mdm.registration;

import app.result.Resource;

public interface SecurityCodeValidator {
  Resource validate(String securityCode);
}
