/*
 * Base for in-process location listeners. asInterface resolves an IBinder by querying it for the
 * ILocationListener descriptor: an object registered locally under that descriptor is returned
 * directly, and anything else is wrapped in a new LocationListenerProxy.
 */
package app.location;

import android.os.IBinder;
import android.os.IInterface;

public abstract class LocationListenerStub extends locationinternal.BaseBinderStub implements LocationListenerBinder {
    public static LocationListenerBinder asInterface(IBinder iBinder) {
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        if (iInterface instanceof LocationListenerBinder) {
            return (LocationListenerBinder) iInterface;  // Same-process implementation
        } else {
            return new LocationListenerProxy(iBinder);  // IBinder is a remote interface
        }
    }

    protected LocationListenerStub() {
        super(null);
    }
}
