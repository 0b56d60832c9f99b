/*
 * Supplies the password activity with Hilt member injection and a lifecycle-bound
 * SavedStateHandleHolder, on top of BaseActivity. A context-available listener registered in the
 * constructor runs injectActivity once, using the component held by a lazily created
 * ActivityComponentManager. The same manager yields the holder in onCreate, which onDestroy
 * clears. The default ViewModel factory is wrapped so ViewModels come from Hilt's activity
 * factory.
 */
package com.midevan.clientmdm.old.activities;

import app.injection.PasswordActivityMembersInjector;
import app.injector.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PasswordActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Guards only the first construction of componentManager.
     */
    private final Object componentLock;
    /**
     * Volatile to make the unsynchronized read in getComponentManager safe after publication.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Flipped to true before injectMembers, so any later injectActivity call returns immediately.
     */
    private boolean injected;
    /**
     * Null until attachComponentHandle runs with a component-managing application.
     */
    private SavedStateHandleHolder componentHandle;

    /**
     * The listener added here is what triggers injection; without it the injected fields would
     * stay unset.
     */
    PasswordActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        this.registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(final Context context) {
                injectActivity();
            }
        });
    }

    private void attachComponentHandle() {
        if(getApplication() instanceof GeneratedComponentManager) {
            final ActivityComponentManager componentManager = getComponentManager();
            componentHandle = componentManager.getSavedStateHandleHolder();
            // Only bind the handle to the extras when isInvalid() allows it; it is kept regardless
            // so onDestroy can release it.
            if(componentHandle.isInvalid()) {
                componentHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Only the first call creates the manager; the inner null test under the lock prevents a
     * second creation when two threads arrive together.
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
     * Can be overridden to supply another manager; getComponentManager calls it at most once.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Casting fails with ClassCastException if the component is not a
     * PasswordActivityMembersInjector or this is not a PasswordActivity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((PasswordActivityMembersInjector) generatedComponent())
                    .injectMembers((PasswordActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Runs after super.onCreate; only when the application implements
        // GeneratedComponentManager, else componentHandle remains null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Local copy null-checked since componentHandle is unset whenever attachComponentHandle
        // returned early.
        SavedStateHandleHolder localComponentHandle = componentHandle;
        if(localComponentHandle != null) {
            localComponentHandle.clear();
        }
    }

    /**
     * Wraps the superclass factory, passed in as the delegate, with Hilt's activity factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
