/*
 * Reads a NetworkRequest's capability and transport codes through the platform getters that exist
 * from API 31. z_2 calls these only when SDK_INT is at least S, which keeps the newer calls off
 * older devices.
 */
package app.network;

import android.net.NetworkRequest;

import kotlin.jvm.internal.Intrinsics;

final class x_2
{
    public static final x_2 INSTANCE = new x_2();

    private x_2()
    {
    }

    public final int[] a(NetworkRequest request)
    {
        Intrinsics.checkNotNullParameter(request, "request");
        int[] capabilities = request.getCapabilities();
        // The expression check fails fast if the platform ever returns null instead of an array.
        Intrinsics.checkNotNullExpressionValue(capabilities, "request.capabilities");
        return capabilities;
    }

    public final int[] b(NetworkRequest request)
    {
        Intrinsics.checkNotNullParameter(request, "request");
        int[] transportTypes = request.getTransportTypes();
        Intrinsics.checkNotNullExpressionValue(transportTypes, "request.transportTypes");
        return transportTypes;
    }
}
