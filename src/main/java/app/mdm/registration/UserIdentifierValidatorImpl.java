package app.mdm.registration;

import app.core.Message;
import kotlin.jvm.internal.Intrinsics;
import app.result.Resource;
import j6.h_2;

public final class UserIdentifierValidatorImpl implements UserIdentifierValidator {
  @Override
  public Resource validate(String userIdentifier) {
    Intrinsics.checkNotNullParameter(userIdentifier, "userIdentifier");
    // The only rule: input for which h_2.f0 holds is rejected, and anything else succeeds
    // unchanged.
    if (h_2.f0(userIdentifier)) {
      return Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952342), null, 2, null);
    }
    return Resource.Companion.success(userIdentifier);
  }
}
