// Stands for com.google.android.gms.signin.internal.SignInClientImpl (Play services base); n0() is
// createBundleFromClientSettings(). M is its static field zaa, which the library never assigns (javac can't see it:
// it is marked synthetic).
package p2;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

public class a_2 extends SignInClientImpl {
    public static int M;

    public a_2(Context context, Looper looper, boolean requiresSignIn, ClientSettings settings, Bundle extras,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, requiresSignIn, settings, extras, connectionCallbacks, connectionFailedListener);
    }

    public static Bundle n0(ClientSettings settings) {
        return createBundleFromClientSettings(settings);
    }
}
