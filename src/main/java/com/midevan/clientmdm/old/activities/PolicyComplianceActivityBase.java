/*
 * Adds Hilt member injection and a lifecycle-scoped SavedStateHandleHolder to the policy
 * compliance activity, which extends AppCompatActivity. The constructor's context-available
 * listener calls injectActivity, which injects once using the component from a lazily built
 * ActivityComponentManager. onCreate takes the holder from that manager after super.onCreate, and
 * onDestroy clears it. ViewModel creation goes through Hilt's activity factory.
 */
package com.midevan.clientmdm.old.activities;

import androidx.activity.contextaware.OnContextAvailableListener;
import app.injection.PolicyComplianceActivityMembersInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PolicyComplianceActivityBase extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Lock used solely for first-time creation of componentManager.
     */
    private final Object componentLock;
    /**
     * Volatile so threads reading it without the lock see a complete manager.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Ensures injectMembers runs at most once; it is set before the injection call.
     */
    private boolean injected;
    /**
     * Remains null unless attachComponentHandle finds a component-managing application.
     */
    private SavedStateHandleHolder componentHandle;

    /**
     * The listener must be registered before the activity receives a context, so it is added
     * during construction.
     */
    PolicyComplianceActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        this.registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(final Context context) {
                // The explicit outer reference dispatches to this activity's injectActivity, so a
                // subclass override is honoured.
                PolicyComplianceActivityBase.this.injectActivity();
            }
        });
    }

    private void attachComponentHandle() {
        if(getApplication() instanceof GeneratedComponentManager) {
            final ActivityComponentManager componentManager = getComponentManager();
            componentHandle = componentManager.getSavedStateHandleHolder();
            // The handle is bound to the extras only when isInvalid() is true; it is stored either
            // way for release in onDestroy.
            if(componentHandle.isInvalid()) {
                componentHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Once the manager exists the lock is never taken; the repeated test inside the lock stops a
     * racing thread from replacing it.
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
     * Override hook; getComponentManager invokes it at most once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * ClassCastException results if the component does not implement
     * PolicyComplianceActivityMembersInjector or this is not a PolicyComplianceActivity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((PolicyComplianceActivityMembersInjector) generatedComponent())
                    .injectMembers((PolicyComplianceActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Must follow super.onCreate; skipped unless the application implements
        // GeneratedComponentManager, leaving componentHandle null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked local because the handle is assigned only when attachComponentHandle ran
        // its branch.
        SavedStateHandleHolder localComponentHandle = componentHandle;
        if(localComponentHandle != null) {
            localComponentHandle.clear();
        }
    }

    /**
     * Hilt's activity factory wraps the superclass factory, which is given as its delegate.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
