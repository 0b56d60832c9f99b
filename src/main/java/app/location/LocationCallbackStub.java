/*
 * Base for in-process location callbacks. asInterface resolves an IBinder by querying it for the
 * ILocationCallback descriptor: an object registered locally under that descriptor is returned
 * directly, and anything else is wrapped in a new LocationCallbackProxy.
 */
package app.location;

import android.os.IBinder;
import android.os.IInterface;

public abstract class LocationCallbackStub extends locationinternal.BaseBinderStub implements LocationCallbackBinder {
    public static LocationCallbackBinder asInterface(IBinder iBinder) {
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
        if (iInterface instanceof LocationCallbackBinder) {
            return (LocationCallbackBinder) iInterface;  // Same-process implementation
        } else {
            return new LocationCallbackProxy(iBinder);  // IBinder is a remote interface
        }
    }

    protected LocationCallbackStub() {
        super(null);
    }
}
