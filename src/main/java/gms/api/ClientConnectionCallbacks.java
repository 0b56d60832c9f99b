/*
 * Extends the Play services client type with sign-in hooks: binding with a sign-in state, release,
 * a ready signal, and an account update with a connection flag.
 */
package gms.api;

import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.zae;

public interface ClientConnectionCallbacks extends com.google.android.gms.common.api.Api.Client {
    void bindService(zae state);
    void release();
    void onReady();
    void setState(IAccountAccessor stateUpdate, boolean isConnected);
}
