package app.mdm.registration;

import app.core.Message;
import kotlin.jvm.internal.Intrinsics;
import app.result.Resource;
import kotlin.text.StringsKt;

public final class SecurityCodeValidatorImpl implements SecurityCodeValidator {
  @Override
  public Resource validate(String securityCode) {
    Intrinsics.checkNotNullParameter(securityCode, "securityCode");
    // The only rule: input for which StringsKt.isBlank holds is rejected, and anything else succeeds
    // unchanged.
    if (StringsKt.isBlank(securityCode)) {
      return Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952340), null, 2, null);
    }
    return Resource.Companion.success(securityCode);
  }
}
