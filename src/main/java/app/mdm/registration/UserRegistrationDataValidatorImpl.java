/*
 * Checks a registration data model for the user path. The type must be USER or MANUAL, and the
 * mobile site URL, activation code and user identifier must each pass their injected validator. A
 * passing model comes back unchanged in a success result, and any failure yields one "Invalid
 * data" error. A MANUAL model is accepted by both this type check and the IMEI validator's.
 */
package app.mdm.registration;

import kotlin.jvm.internal.Intrinsics;
import com.midevan.clientmdm.domain.models.RegistrationDataModel;
import app.result.Resource;

public final class UserRegistrationDataValidatorImpl implements UserRegistrationDataValidator {
  private final ActivationCodeValidator activationCodeValidator;
  private final MobileSiteUrlValidator mobileSiteUrlValidator;
  private final UserIdentifierValidator userIdentifierValidator;

  public UserRegistrationDataValidatorImpl(MobileSiteUrlValidator mobileSiteUrlValidator, ActivationCodeValidator activationCodeValidator, UserIdentifierValidator userIdentifierValidator) {
    Intrinsics.checkNotNullParameter(mobileSiteUrlValidator, "validateMobileSiteUrl");
    Intrinsics.checkNotNullParameter(activationCodeValidator, "validateActivationCode");
    Intrinsics.checkNotNullParameter(userIdentifierValidator, "validateUserIdentifier");
    this.mobileSiteUrlValidator = mobileSiteUrlValidator;
    this.activationCodeValidator = activationCodeValidator;
    this.userIdentifierValidator = userIdentifierValidator;
  }

  @Override
  public Resource validate(RegistrationDataModel registrationDataModel) {
    Intrinsics.checkNotNullParameter(registrationDataModel, "registrationData");
    // The || chain short-circuits left to right, so a model of type IMEI runs no validator at all.
    // Likewise, once the URL check fails, the activation code and user identifier are never
    // checked. Each delegate's own message is discarded in favour of the single text below.
    if ((registrationDataModel.getType() != RegistrationDataModel.Type.USER && registrationDataModel.getType() != RegistrationDataModel.Type.MANUAL) || !this.mobileSiteUrlValidator.validate(registrationDataModel.getMobileSiteUrl()).isSuccess() || !this.activationCodeValidator.validate(registrationDataModel.getActivationCode()).isSuccess() || !this.userIdentifierValidator.validate(registrationDataModel.getUserIdentifier()).isSuccess()) {
      return Resource.Factory.errorTextDefault(Resource.Companion, "Invalid data", null, 2, null);
    }
    return Resource.Companion.success(registrationDataModel);
  }
}
