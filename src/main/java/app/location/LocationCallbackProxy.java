/*
 * Wraps a remote callback binder, passing the ILocationCallback interface descriptor to its base
 * class.
 */
package app.location;

import android.os.IBinder;

public final class LocationCallbackProxy extends locationinternal.BaseBinderProxy implements LocationCallbackBinder {
    LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }
}
