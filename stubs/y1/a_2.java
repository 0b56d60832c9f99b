// Stand-in for the work-account helper that adds a managed Google Play account for the device admin: that is
// Google's sign-in service, which is not rebuilt here. c() starts the request; with no account service behind it,
// the callback is told on the main thread that the account could not be added.
package y1;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    public a_2(Context context, ComponentName adminComponent) {
    }

    public void c(String token, e_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(e_2.a_2.ACCOUNT_SERVICE_UNAVAILABLE));
    }
}
