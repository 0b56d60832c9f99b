package com.midevan.clientmdm.old.activities;

import app.injection.MigrationInProgressActivityMembersInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the activity, giving it a lazily built component manager and one-time member injection
 * through it.
 */
public abstract class MigrationInProgressActivityBase extends androidx.appcompat.app.c_2 implements K5.c_2 {
    private final Object componentLock;
    private volatile I5.a_2 componentManager;
    private boolean injected;
    private I5.h_2 componentHandle;

    MigrationInProgressActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection is triggered by the callback registered here rather than in onCreate, so
        // members exist before subclass onCreate code runs.
        this.registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void a(final Context context) {
                MigrationInProgressActivityBase.this.injectActivity();
            }
        });
    }

    private void attachComponentHandle() {
        if(getApplication() instanceof K5.b_2) {
            final I5.a_2 componentManager = getComponentManager();
            componentHandle = componentManager.b();
            // The handle is bound to s() only when b() reports true; it is stored either way so
            // onDestroy can call a().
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
        // Called after super.onCreate and only acts when the application implements K5.b_2;
        // otherwise componentHandle stays null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Local copy of the handle; it is null when the application is not a K5.b_2, so a() is
        // skipped.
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
        // Double-checked locking: the volatile field and lock guarantee one manager instance even
        // with racing first callers.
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
        // Guards against the callback firing more than once; members are injected only on the
        // first call.
        if (!injected) {
            injected = true;
            ((MigrationInProgressActivityMembersInjector) i())
                    .injectMembers((MigrationInProgressActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
