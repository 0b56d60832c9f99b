/*
 * Contract that checks a device IMEI string and returns a Resource.
 */
package app.mdm.registration;

import app.result.Resource;

public interface DeviceImeiValidator {
  Resource validate(String imei);
}
