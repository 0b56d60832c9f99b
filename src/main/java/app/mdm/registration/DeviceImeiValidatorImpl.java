/*
 * Accepts any non-null, non-empty IMEI unchanged as a success result and answers null or empty
 * input with a fixed text error, so a whitespace-only IMEI still passes.
 */
package app.mdm.registration;

import app.result.Resource;

public final class DeviceImeiValidatorImpl implements DeviceImeiValidator {
  @Override
  public Resource validate(String imei) {
    if (imei != null && imei.length() != 0) {
      return Resource.Companion.success(imei);
    }
    return Resource.Factory.errorTextDefault(Resource.Companion, "Device IMEI is unknown", null, 2, null);
  }
}
