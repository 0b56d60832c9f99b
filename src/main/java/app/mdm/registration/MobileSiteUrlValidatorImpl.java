package app.mdm.registration;

import app.core.Message;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.result.Resource;
import kotlin.text.StringsKt;

public final class MobileSiteUrlValidatorImpl implements MobileSiteUrlValidator {
  public static final Companion Companion = new Companion(null);

  @Override
  public Resource validate(String mobileSiteUrl) {
    Intrinsics.checkNotNullParameter(mobileSiteUrl, "mobileSiteUrl");
    // Input for which StringsKt.isBlank holds gets the first error message.
    if (StringsKt.isBlank(mobileSiteUrl)) {
      return Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952337), null, 2, null);
    }
    return StringsKt.startsWith(mobileSiteUrl, "https://", false) ? Resource.Companion.success(mobileSiteUrl) : Resource.Factory.errorDefault(Resource.Companion, new Message.FormattedString(2131952338), null, 2, null);
  }

  public static final class Companion {
    private Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
