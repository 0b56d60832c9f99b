package gms.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.a_2;

/**
 * Builds the API client for each connection request, passing through the looper, settings and both
 * callbacks.
 */
final class ClientFactory extends a_2.a_3 {

    @Override
    public final a_2.f_2 d(Context context, Looper looper, T1.e_2 settings, Object object, GoogleApiClient.b_2 connectionCallbacks, GoogleApiClient.c_2 connectionFailedListener) {
        // The fixed true argument and settings-derived fifth value are what the client gets on
        // every call.
        return new p2.a_2(context, looper, true, settings, p2.a_2.n0(settings), connectionCallbacks, connectionFailedListener);
    }
}
