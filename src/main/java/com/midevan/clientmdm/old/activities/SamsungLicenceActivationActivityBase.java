package com.midevan.clientmdm.old.activities;

import app.injection.SamsungLicenceActivationActivityMembersInjector;
import app.injector.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the activity, giving it a lazily built component manager and one-time member injection
 * through it.
 */
public abstract class SamsungLicenceActivationActivityBase extends BaseActivity implements K5.c_2 {
    private final Object componentLock;
    private volatile I5.a_2 componentManager;
    private boolean injected;
    private I5.h_2 componentHandle;

    SamsungLicenceActivationActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection happens through the callback registered here, so members are filled before
        // subclass code relies on them.
        this.registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void a(final Context context) {
                injectActivity();
            }
        });
    }

    private void attachComponentHandle() {
        if(getApplication() instanceof K5.b_2) {
            final I5.a_2 componentManager = getComponentManager();
            componentHandle = componentManager.b();
            // Only bind the handle to s() when b() allows; it is stored either way so onDestroy
            // can release it.
            if(componentHandle.b()) {
                componentHandle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final I5.a_2 getComponentManager() {
        // Double-checked locking on the volatile field: exactly one manager is created even under
        // concurrent first calls.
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
        // Set before injecting so repeated callback firings do nothing; injection runs once per
        // instance.
        if (!injected) {
            injected = true;
            ((SamsungLicenceActivationActivityMembersInjector) i())
                    .injectMembers((SamsungLicenceActivationActivity) UnsafeCasts.unsafeCast(this));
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
        // Local copy null-checked because the handle is never set when the application is not a
        // K5.b_2.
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
