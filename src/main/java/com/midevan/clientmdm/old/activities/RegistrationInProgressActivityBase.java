/*
 * Equips the registration-in-progress activity with Hilt member injection and a
 * SavedStateHandleHolder scoped to its lifecycle. A listener registered in the constructor calls
 * injectActivity when the context becomes available; injection uses the component from a single,
 * lazily created ActivityComponentManager and runs once. onCreate pulls the holder from that
 * manager after super.onCreate, and onDestroy clears it. The default ViewModel factory is wrapped
 * by Hilt's activity factory.
 */
package com.midevan.clientmdm.old.activities;

import androidx.activity.contextaware.OnContextAvailableListener;
import app.injection.RegistrationInProgressActivityMembersInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class RegistrationInProgressActivityBase extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Serialises only the first creation of componentManager.
     */
    private final Object componentLock;
    /**
     * Volatile, which is what makes the lock-free first read in getComponentManager correct.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Set ahead of injectMembers; every later injectActivity call becomes a no-op.
     */
    private boolean injected;
    /**
     * Holds the saved-state holder between onCreate and onDestroy; otherwise null.
     */
    private SavedStateHandleHolder componentHandle;

    /**
     * Adding the listener during construction guarantees it is registered before the context is
     * available.
     */
    RegistrationInProgressActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        this.registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(final Context context) {
                // Calls through the outer instance so an override of injectActivity in a subclass
                // is the one that runs.
                RegistrationInProgressActivityBase.this.injectActivity();
            }
        });
    }

    private void attachComponentHandle() {
        if(getApplication() instanceof GeneratedComponentManager) {
            final ActivityComponentManager componentManager = getComponentManager();
            componentHandle = componentManager.getSavedStateHandleHolder();
            // Bind the handle to the extras only when isInvalid() says so; it is still kept so
            // onDestroy can call clear().
            if(componentHandle.isInvalid()) {
                componentHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * A thread that finds the field null takes the lock and tests again, so only one manager is
     * ever created even under a race.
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
     * Overridable; through getComponentManager it is invoked at most once.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Throws ClassCastException if the component is not a
     * RegistrationInProgressActivityMembersInjector or this object is not a
     * RegistrationInProgressActivity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((RegistrationInProgressActivityMembersInjector) generatedComponent())
                    .injectMembers((RegistrationInProgressActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    /**
     * Declared public here, which widens the inherited protected access so other classes can call
     * it.
     */
    @Override
    public void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Runs after super.onCreate and only acts when the application implements
        // GeneratedComponentManager; otherwise componentHandle stays null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the application is not a GeneratedComponentManager, so clear() is only called
        // on a handle that was obtained.
        SavedStateHandleHolder localComponentHandle = componentHandle;
        if(localComponentHandle != null) {
            localComponentHandle.clear();
        }
    }

    /**
     * Hands the superclass factory to Hilt's activity factory as the delegate it wraps.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
