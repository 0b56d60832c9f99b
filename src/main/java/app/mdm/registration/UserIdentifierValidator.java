/*
 * Contract that checks a user identifier string and returns a Resource.
 */
package app.mdm.registration;

import app.result.Resource;

public interface UserIdentifierValidator {
  Resource validate(String userIdentifier);
}
