/*
 * Wires Hilt member injection into the migration-in-progress activity and manages a
 * SavedStateHandleHolder across its lifetime. The constructor's context-available listener calls
 * injectActivity, which marks the activity injected and hands it to the members injector taken
 * from the shared, lazily built ActivityComponentManager. onCreate obtains the holder from that
 * manager once super.onCreate has finished, and onDestroy releases it. ViewModels are created
 * through Hilt's activity factory wrapping the default one.
 */
package com.midevan.clientmdm.old.activities;

import androidx.activity.contextaware.OnContextAvailableListener;
import app.injection.MigrationInProgressActivityMembersInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MigrationInProgressActivityBase extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Held only while creating componentManager for the first time.
     */
    private final Object componentLock;
    /**
     * Volatile so the check outside the lock in getComponentManager is reliable across threads.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Starts false; injectActivity sets it before injecting, so the injector is used once.
     */
    private boolean injected;
    /**
     * Assigned only in attachComponentHandle and cleared only in onDestroy.
     */
    private SavedStateHandleHolder componentHandle;

    /**
     * Registration must happen in the constructor so the listener exists before the activity's
     * context becomes available.
     */
    MigrationInProgressActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        this.registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(final Context context) {
                // Qualified with the outer class so the call reaches the activity's
                // injectActivity, including a subclass override.
                MigrationInProgressActivityBase.this.injectActivity();
            }
        });
    }

    private void attachComponentHandle() {
        if(getApplication() instanceof GeneratedComponentManager) {
            final ActivityComponentManager componentManager = getComponentManager();
            componentHandle = componentManager.getSavedStateHandleHolder();
            // The handle is bound to the extras only when isInvalid() reports true; it is stored
            // either way so onDestroy can call clear().
            if(componentHandle.isInvalid()) {
                componentHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Called after super.onCreate and only acts when the application implements
        // GeneratedComponentManager; otherwise componentHandle stays null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Local copy of the handle; it is null when the application is not a
        // GeneratedComponentManager, so clear() is skipped.
        SavedStateHandleHolder localComponentHandle = componentHandle;
        if(localComponentHandle != null) {
            localComponentHandle.clear();
        }
    }

    /**
     * Hilt's activity factory receives the superclass factory as its delegate.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: after the first creation no lock is taken; if two threads race, the
     * inner test ensures only the first one creates the manager.
     */
    public final ActivityComponentManager getComponentManager() {
        if(componentManager == null) {
            synchronized(componentLock) {
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Override point for supplying a different manager; reached at most once through
     * getComponentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * A component without MigrationInProgressActivityMembersInjector, or an instance that is not a
     * MigrationInProgressActivity, makes the cast throw ClassCastException.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((MigrationInProgressActivityMembersInjector) generatedComponent())
                    .injectMembers((MigrationInProgressActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
