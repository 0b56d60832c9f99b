/*
 * Registers a callback for the system default network on the given manager, checking both
 * arguments for null first; o_2.c unregisters such a callback.
 */
package app.network;

import android.net.ConnectivityManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class r_2 {
    public static final void a(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        Intrinsics.checkNotNullParameter(connectivityManager, "<this>");
        Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }
}
