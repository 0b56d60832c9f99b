/*
 * Lists the capability and transport codes set on a NetworkRequest. On API 31 and later it uses
 * x_2's direct getters. Otherwise it tests each entry of a fixed table with u_2.c or u_2.d and
 * collects the matches. The fallback result follows table order rather than numeric order, and
 * only codes present in the table can appear in it.
 */
package app.network;

import android.net.NetworkRequest;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public abstract class z_2 {
    public static final int[] a(NetworkRequest networkRequest) {
        Intrinsics.checkNotNullParameter(networkRequest, "<this>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return x_2.INSTANCE.a(networkRequest);
        }
        // Below API 31 each known capability code is probed one by one
        int[] allKnownCapability = {
                17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16,
                6, 9
        };
        // Matches are boxed into a list and converted back to an int array; if only the first two
        // table entries match, the result holds those two in table order.
        Collection destination = new ArrayList();
        for (int capability : allKnownCapability) {
            if (u_2.INSTANCE.c(networkRequest, capability)) {
                destination.add(capability);
            }
        }
        return kotlin.collections.CollectionsKt.toIntArray(destination);
    }

    /**
     * Mirrors a for transport codes; with no matching transport the result is an empty array,
     * never null.
     */
    public static final int[] b(NetworkRequest networkRequest) {
        Intrinsics.checkNotNullParameter(networkRequest, "<this>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return x_2.INSTANCE.b(networkRequest);
        }
        // Below API 31 each known transport code is probed one by one
        int[] allKnownTransport = {
                2, 0, 3, 6, 9, 8, 4, 1, 5
        };
        Collection destination = new ArrayList();
        for (int transport : allKnownTransport) {
            if (u_2.INSTANCE.d(networkRequest, transport)) {
                destination.add(transport);
            }
        }
        return kotlin.collections.CollectionsKt.toIntArray(destination);
    }
}
