/*
 * Singleton helpers that build NetworkRequest objects from capability and transport code arrays
 * and test a request for a single code. The static builder's output feeds NetworkRequestCompat
 * through b, and z_2 relies on the two single-code tests to probe requests below API 31.
 */
package app.network;

import android.net.NetworkRequest;

import kotlin.jvm.internal.Intrinsics;
import androidx.work.Logger;

public final class u_2 {

    public static final u_2 INSTANCE = new u_2();

    private u_2()
    {
    }

    public final boolean c(NetworkRequest request, int capability)
    {
        Intrinsics.checkNotNullParameter(request, "request");
        return request.hasCapability(capability);
    }

    public final boolean d(NetworkRequest request, int transport)
    {
        Intrinsics.checkNotNullParameter(request, "request");
        return request.hasTransport(transport);
    }

    public static final NetworkRequest a(int[] capabilities, int[] transports)
    {
        Intrinsics.checkNotNullParameter(capabilities, "capabilities");
        Intrinsics.checkNotNullParameter(transports, "transports");
        NetworkRequest.Builder networkRequest = new NetworkRequest.Builder();
        // A capability the builder rejects with IllegalArgumentException is logged under
        // NetworkRequestCompat's tag and skipped, so one bad code does not stop the rest;
        // capabilities [A, B, C] with B rejected yield a request holding A and C.
        for (int cap : capabilities)
            try {
                networkRequest.addCapability(cap);
            } catch (IllegalArgumentException e) {
                Logger logger = Logger.get();
                String tag = NetworkRequestCompat.a();;
                logger.warning(tag, "Ignoring adding capability '" + cap + "'", e);
            }
        int[] transportTypes = transports;
        int index = 0;
        int length = transportTypes.length;
        // Transport codes are added in array order with no catch, so any exception from
        // addTransportType leaves this method.
        while (index < length)
        {
            int tran = transportTypes[index];
            networkRequest.addTransportType(tran);
            index++;
        }
        NetworkRequest build = networkRequest.build();
        Intrinsics.checkNotNullExpressionValue(build, "networkRequest.build()");
        return build;
    }

    /**
     * Same inputs and checks as a, with the built request wrapped; empty arrays for both are
     * allowed and simply add nothing to the builder.
     */
    public final NetworkRequestCompat b(int[] capabilities, int[] transports)
    {
        Intrinsics.checkNotNullParameter(capabilities, "capabilities");
        Intrinsics.checkNotNullParameter(transports, "transports");
        return new NetworkRequestCompat(a(capabilities, transports));
    }
}
