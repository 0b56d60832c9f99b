package app.mdm.registration;

import app.core.Message;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.result.Resource;
import j6.h_2;

public final class MobileSiteUrlValidatorImpl implements MobileSiteUrlValidator {
  public static final Companion Companion = new Companion(null);

  @Override
  public Resource validate(String mobileSiteUrl) {
    Intrinsics.checkNotNullParameter(mobileSiteUrl, "mobileSiteUrl");
    // Input for which h_2.f0 holds gets the first error message.
    if (h_2.f0(mobileSiteUrl)) {
      return Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952337), null, 2, null);
    }
    return h_2.L(mobileSiteUrl, "https://", false, 2, null) ? Resource.Companion.success(mobileSiteUrl) : Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952338), null, 2, null);
  }

  public static final class Companion {
    private Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
