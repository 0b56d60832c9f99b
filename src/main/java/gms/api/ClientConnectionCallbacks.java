package gms.api;

import T1.k_2;

/**
 * Client hooks for binding, release, readiness and state updates.
 */
public interface ClientConnectionCallbacks extends com.google.android.gms.common.api.a_2.f_2 {
    void bindService(p2.f_2 state);
    void release();
    void onReady();
    void setState(k_2 stateUpdate, boolean isConnected);
}
