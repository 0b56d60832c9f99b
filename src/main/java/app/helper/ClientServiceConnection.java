/*
 * Tracks a bound service. When the binding connects, the raw binder is wrapped in a
 * ServiceInterface proxy that getService returns, and that proxy is dropped when the connection is
 * lost.
 */
package app.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.service.ServiceInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ClientServiceConnection implements ServiceConnection {
    private final Context context;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so callers of
     * getService must handle null.
     */
    private ServiceInterface binder;

    public ClientServiceConnection(Context parentContext) {
        Intrinsics.checkNotNullParameter(parentContext, "parentContext");
        this.context = parentContext;
    }

    public final ServiceInterface getService() {
        return this.binder;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        Intrinsics.checkNotNullParameter(iBinder, "service");
        this.binder = ServiceInterface.ServiceStub.asInterface(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        this.binder = null;
    }
}
