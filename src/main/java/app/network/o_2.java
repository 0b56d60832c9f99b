/*
 * Receiver-first static wrappers over ConnectivityManager and NetworkCapabilities calls. Each runs
 * Kotlin's non-null check on its receiver before forwarding to the platform, so a null receiver
 * fails here rather than inside the framework.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.internal.Intrinsics;

public abstract class o_2 {
    /**
     * Only the manager is checked; network goes to the platform as given, and the platform's
     * result, possibly null, is returned untouched.
     */
    public static final NetworkCapabilities a(ConnectivityManager connectivityManager, Network network) {
        Intrinsics.checkNotNullParameter(connectivityManager, "<this>");
        return connectivityManager.getNetworkCapabilities(network);
    }

    /**
     * Returns the platform's answer for one capability code, with no mapping or caching.
     */
    public static final boolean b(NetworkCapabilities networkCapabilities, int capability) {
        Intrinsics.checkNotNullParameter(networkCapabilities, "<this>");
        return networkCapabilities.hasCapability(capability);
    }

    /**
     * Both arguments are checked before unregistering; r_2.a is the matching registration call.
     */
    public static final void c(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        Intrinsics.checkNotNullParameter(connectivityManager, "<this>");
        Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
