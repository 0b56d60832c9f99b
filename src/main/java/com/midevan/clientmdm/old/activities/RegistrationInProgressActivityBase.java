package com.midevan.clientmdm.old.activities;

import app.injection.RegistrationInProgressActivityMembersInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the activity, giving it a lazily built component manager and one-time member injection
 * through it.
 */
public abstract class RegistrationInProgressActivityBase extends androidx.appcompat.app.c_2 implements K5.c_2 {
    private final Object componentLock;
    private volatile I5.a_2 componentManager;
    private boolean injected;
    private I5.h_2 componentHandle;

    RegistrationInProgressActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection is triggered by the callback registered here, so members exist before subclass
        // onCreate logic runs.
        this.registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void a(final Context context) {
                RegistrationInProgressActivityBase.this.injectActivity();
            }
        });
    }

    private void attachComponentHandle() {
        if(getApplication() instanceof K5.b_2) {
            final I5.a_2 componentManager = getComponentManager();
            componentHandle = componentManager.b();
            // Bind the handle to s() only when b() says so; it is still kept so onDestroy can call
            // a().
            if(componentHandle.b()) {
                componentHandle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final I5.a_2 getComponentManager() {
        // Double-checked locking: the volatile field and lock ensure one manager even when several
        // threads call first.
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
        // Makes later callback firings no-ops so injection happens only once per instance.
        if (!injected) {
            injected = true;
            ((RegistrationInProgressActivityMembersInjector) i())
                    .injectMembers((RegistrationInProgressActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object i() {
        return this.getComponentManager().i();
    }

    @Override
    public void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Runs after super.onCreate and only acts when the application implements K5.b_2;
        // otherwise componentHandle stays null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the application is not a K5.b_2, so a() is only called on a handle that was
        // obtained.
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
