package app.mdm.registration;

import app.core.Message;
import kotlin.jvm.internal.Intrinsics;
import app.result.Resource;
import kotlin.text.StringsKt;

public final class UserIdentifierValidatorImpl implements UserIdentifierValidator {
  @Override
  public Resource validate(String userIdentifier) {
    Intrinsics.checkNotNullParameter(userIdentifier, "userIdentifier");
    // The only rule: input for which StringsKt.isBlank holds is rejected, and anything else succeeds
    // unchanged.
    if (StringsKt.isBlank(userIdentifier)) {
      return Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952342), null, 2, null);
    }
    return Resource.Companion.success(userIdentifier);
  }
}
