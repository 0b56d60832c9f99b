/*
 * Gives one login activity, built on AppCompatActivity, its Hilt member injection and a
 * saved-state holder bound to its lifecycle. A context-available listener added in the constructor
 * triggers injectActivity, which uses the component from a lazily created ActivityComponentManager
 * and runs once per instance. After super.onCreate the same manager supplies the
 * SavedStateHandleHolder, which onDestroy clears. The default ViewModel factory is wrapped by
 * Hilt's activity factory.
 */
package com.midevan.clientmdm.old.activities;

import androidx.activity.contextaware.OnContextAvailableListener;
import app.injection.LoginActivityMembersInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LoginActivityBase extends androidx.appcompat.app.AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Lock object for the first creation of componentManager, and for nothing else.
     */
    private final Object componentLock;
    /**
     * Volatile so a reader outside the lock never sees a partly constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Guards injectActivity; it is flipped before injectMembers runs.
     */
    private boolean injected;
    /**
     * Stays null unless attachComponentHandle ran with a component-managing application.
     */
    private SavedStateHandleHolder componentHandle;

    /**
     * Package-private, so only classes in this package can subclass; the listener is in place
     * before the activity gets its context.
     */
    LoginActivityBase() {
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
            // The handle is bound to the extras only when isInvalid() is true; it is still kept so
            // onDestroy can release it.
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
        // Must follow super.onCreate; skipped entirely unless the application implements
        // GeneratedComponentManager, leaving componentHandle null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copied to a local and null-checked because componentHandle is never assigned when
        // attachComponentHandle skips the lookup.
        SavedStateHandleHolder localComponentHandle = componentHandle;
        if(localComponentHandle != null) {
            localComponentHandle.clear();
        }
    }

    /**
     * The superclass factory becomes the delegate that Hilt's activity factory wraps.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The first null test avoids locking after creation; the second, under the lock, keeps a
     * thread that was waiting from building a second manager.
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
     * Subclasses may override this; through getComponentManager it runs at most once.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Throws ClassCastException if the component lacks LoginActivityMembersInjector or if this
     * object is not a LoginActivity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((LoginActivityMembersInjector) generatedComponent())
                    .injectMembers((LoginActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
