/*
 * Wraps a remote listener binder, passing the ILocationListener interface descriptor to its base
 * class.
 */
package app.location;

import android.os.IBinder;

public final class LocationListenerProxy extends locationinternal.BaseBinderProxy implements LocationListenerBinder {
    LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }
}
