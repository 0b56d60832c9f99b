package app.mdm.registration;

import app.core.Message;
import kotlin.jvm.internal.Intrinsics;
import app.result.Resource;
import j6.h_2;

public final class SecurityCodeValidatorImpl implements SecurityCodeValidator {
  @Override
  public Resource validate(String securityCode) {
    Intrinsics.checkNotNullParameter(securityCode, "securityCode");
    // The only rule: input for which h_2.f0 holds is rejected, and anything else succeeds
    // unchanged.
    if (h_2.f0(securityCode)) {
      return Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952340), null, 2, null);
    }
    return Resource.Companion.success(securityCode);
  }
}
