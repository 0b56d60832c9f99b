package com.midevan.clientmdm.old.activities;

import app.injection.InternalStorageEncryptionActivityMembersInjector;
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
public abstract class InternalStorageEncryptionActivityBase extends BaseActivity implements K5.c_2 {
    private final Object componentLock;
    private volatile I5.a_2 componentManager;
    private boolean injected;
    private I5.h_2 componentHandle;

    InternalStorageEncryptionActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection runs from a callback registered here, so members are filled when the callback
        // fires, before subclass code that needs them.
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
            // The handle is only bound to s() when its b() says so; otherwise it is kept just so
            // onDestroy can call a() on it.
            if(componentHandle.b()) {
                componentHandle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final I5.a_2 getComponentManager() {
        // Double-checked locking: the volatile field plus the lock ensure only one manager is ever
        // created even under concurrent first calls.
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
        // The flag makes repeated callback firings a no-op, so members are injected at most once
        // per instance.
        if (!injected) {
            injected = true;
            ((InternalStorageEncryptionActivityMembersInjector) i())
                    .injectMembers((InternalStorageEncryptionActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object i() {
        return this.getComponentManager().i();
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Runs after super.onCreate, and only when the application implements K5.b_2; otherwise
        // componentHandle stays null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read once into a local; null when attachComponentHandle skipped, so a() is not called
        // then.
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
