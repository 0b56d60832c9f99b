package app.mdm.registration;

import app.core.Message;
import kotlin.jvm.internal.Intrinsics;
import app.result.Resource;
import j6.h_2;

public final class ActivationCodeValidatorImpl implements ActivationCodeValidator {
  @Override
  public Resource validate(String activationCode) {
    Intrinsics.checkNotNullParameter(activationCode, "activationCode");
    // The only rule: input for which h_2.f0 holds is rejected, and anything else succeeds
    // unchanged.
    if (h_2.f0(activationCode)) {
      return Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952334), null, 2, null);
    }
    return Resource.Companion.success(activationCode);
  }
}
