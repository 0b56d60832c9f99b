package app.mdm.registration;

import app.core.Message;
import kotlin.jvm.internal.Intrinsics;
import app.result.Resource;
import kotlin.text.StringsKt;

public final class ActivationCodeValidatorImpl implements ActivationCodeValidator {
  @Override
  public Resource validate(String activationCode) {
    Intrinsics.checkNotNullParameter(activationCode, "activationCode");
    // The only rule: input for which StringsKt.isBlank holds is rejected, and anything else succeeds
    // unchanged.
    if (StringsKt.isBlank(activationCode)) {
      return Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952334), null, 2, null);
    }
    return Resource.Companion.success(activationCode);
  }
}
