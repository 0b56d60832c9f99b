/*
 * Contract that checks a mobile site URL string and returns a Resource.
 */
package app.mdm.registration;

import app.result.Resource;

public interface MobileSiteUrlValidator {
  Resource validate(String mobileSiteUrl);
}
