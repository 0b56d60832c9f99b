package com.midevan.clientmdm.old.activities;

import app.injection.LoginActivityMembersInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the activity, giving it a lazily built component manager and one-time member injection
 * through it.
 */
public abstract class LoginActivityBase extends androidx.appcompat.app.c_2 implements K5.c_2 {
    private final Object componentLock;
    private volatile I5.a_2 componentManager;
    private boolean injected;
    private I5.h_2 componentHandle;

    LoginActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        // Registering in the constructor means injection happens when the callback fires, before
        // subclass code relies on injected members.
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
            // The handle is bound to s() only when b() is true; it is still kept so onDestroy can
            // release it.
            if(componentHandle.b()) {
                componentHandle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object i() {
        return this.getComponentManager().i();
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Must follow super.onCreate; skipped entirely unless the application implements K5.b_2,
        // leaving componentHandle null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        I5.h_2 localComponentHandle = componentHandle;
        if(localComponentHandle != null) {
            localComponentHandle.a();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final I5.a_2 getComponentManager() {
        // Double-checked locking on a volatile field: a single manager is created even if several
        // threads call this first.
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
        // The flag turns later callback firings into no-ops, so injection happens once per
        // instance.
        if (!injected) {
            injected = true;
            ((LoginActivityMembersInjector) i())
                    .injectMembers((LoginActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
