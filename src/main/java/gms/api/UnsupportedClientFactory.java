package gms.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.a_2;

/**
 * Factory whose build method never returns a client.
 */
final class UnsupportedClientFactory extends a_2.a_3 {

    @Override
    public final a_2.f_2 d(Context context, Looper looper, T1.e_2 settings, Object object, GoogleApiClient.b_2 connectionCallbacks, GoogleApiClient.c_2 connectionFailedListener) {
        android.support.v4.media.session.b_2.a(object);
        int i = p2.a_2.M;
        // Always throws.
        throw null;
    }
}
