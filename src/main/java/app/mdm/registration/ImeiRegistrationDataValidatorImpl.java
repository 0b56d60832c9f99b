/*
 * Checks a registration data model for the IMEI path as a fixed sequence that stops at the first
 * failure. The type must be IMEI or MANUAL, the mobile site URL and security code must pass their
 * injected validators, and the IMEI must be present. On success the same model comes back wrapped
 * in a success result. Every failure is built with the same literal text argument, so the returned
 * error does not say which check failed.
 */
package app.mdm.registration;

import kotlin.jvm.internal.Intrinsics;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;
import app.result.Resource;

public final class ImeiRegistrationDataValidatorImpl implements ImeiRegistrationDataValidator {
  private final MobileSiteUrlValidator mobileSiteUrlValidator;
  private final SecurityCodeValidator securityCodeValidator;

  public ImeiRegistrationDataValidatorImpl(MobileSiteUrlValidator mobileSiteUrlValidator, SecurityCodeValidator securityCodeValidator) {
    Intrinsics.checkNotNullParameter(mobileSiteUrlValidator, "validateMobileSiteUrl");
    Intrinsics.checkNotNullParameter(securityCodeValidator, "validateSecurityCode");
    this.mobileSiteUrlValidator = mobileSiteUrlValidator;
    this.securityCodeValidator = securityCodeValidator;
  }

  @Override
  public Resource validate(RegistrationDataModel registrationDataModel) {
    Intrinsics.checkNotNullParameter(registrationDataModel, "registrationData");
    if (registrationDataModel.getType() != RegistrationDataModel.Type.IMEI && registrationDataModel.getType() != RegistrationDataModel.Type.MANUAL) {
      return Resource.Factory.errorTextDefault(Resource.Companion, "", null, 2, null);
    }
    // Only the delegate's isSuccess flag is used; its own error message is dropped.
    if (!this.mobileSiteUrlValidator.validate(registrationDataModel.getMobileSiteUrl()).isSuccess()) {
      return Resource.Factory.errorTextDefault(Resource.Companion, "", null, 2, null);
    }
    if (!this.securityCodeValidator.validate(registrationDataModel.getSecurityCode()).isSuccess()) {
      return Resource.Factory.errorTextDefault(Resource.Companion, "", null, 2, null);
    }
    CharSequence imei = registrationDataModel.getImei();
    // Only null and zero-length IMEIs are rejected here, unlike the URL and security code checks,
    // which reject blank input; for example, "  " passes this step.
    if (imei == null || imei.length() == 0) {
      return Resource.Factory.errorTextDefault(Resource.Companion, "", null, 2, null);
    }
    return Resource.Companion.success(registrationDataModel);
  }
}
