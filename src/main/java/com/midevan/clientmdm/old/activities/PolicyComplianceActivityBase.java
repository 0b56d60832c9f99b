package com.midevan.clientmdm.old.activities;

import app.injection.PolicyComplianceActivityMembersInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the activity, giving it a lazily built component manager and one-time member injection
 * through it.
 */
public abstract class PolicyComplianceActivityBase extends androidx.appcompat.app.c_2 implements K5.c_2 {
    private final Object componentLock;
    private volatile I5.a_2 componentManager;
    private boolean injected;
    private I5.h_2 componentHandle;

    PolicyComplianceActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        // The callback registered here performs injection, so members are ready before subclass
        // code relies on them.
        this.registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void a(final Context context) {
                PolicyComplianceActivityBase.this.injectActivity();
            }
        });
    }

    private void attachComponentHandle() {
        if(getApplication() instanceof K5.b_2) {
            final I5.a_2 componentManager = getComponentManager();
            componentHandle = componentManager.b();
            // The handle is bound to s() only when b() is true; it is stored either way for
            // release in onDestroy.
            if(componentHandle.b()) {
                componentHandle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final I5.a_2 getComponentManager() {
        // Double-checked locking: volatile field plus lock means a single manager is created even
        // with racing first calls.
        if(componentManager == null) {
            synchronized(componentLock) {
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected I5.a_2 createComponentManager() {
        return new I5.a_2(this);
    }

    protected void injectActivity() {
        // Guards against repeated callback firings; members are injected only once per instance.
        if (!injected) {
            injected = true;
            ((PolicyComplianceActivityMembersInjector) i())
                    .injectMembers((PolicyComplianceActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object i() {
        return this.getComponentManager().i();
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Must follow super.onCreate; skipped unless the application implements K5.b_2, leaving
        // componentHandle null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read into a local and null-checked, since attachComponentHandle may never have set it.
        I5.h_2 localComponentHandle = componentHandle;
        if(localComponentHandle != null) {
            localComponentHandle.a();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
