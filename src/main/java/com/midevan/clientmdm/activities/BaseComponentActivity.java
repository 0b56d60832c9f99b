/*
 * Activity base that wires dependency injection through Hilt's component managers. The constructor
 * registers a context-available listener that injects members once. One lazily built
 * ActivityComponentManager serves generatedComponent, setupComponent and that injection. onCreate
 * stores the manager's SavedStateHandleHolder, onDestroy clears it, and the view model factory is
 * wrapped by Hilt's activity factory.
 */
package com.midevan.clientmdm.activities;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import injection.ActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseComponentActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    private SavedStateHandleHolder activityComponent;
    /**
     * Volatile so the double-checked locking in getComponentManager hands other threads a fully
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registering in the constructor puts the listener in place before ComponentActivity
     * dispatches context availability at the start of its onCreate.
     */
    BaseComponentActivity() {
        this.registerInjectionListener();
    }

    private void registerInjectionListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            public void onContextAvailable(Context context) {
                BaseComponentActivity.this.injectMembersOnce();
            }
        });
    }

    private void setupComponent() {
        // When the Application is not a component manager, activityComponent stays null and
        // onDestroy skips clearing it.
        if (this.getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = this.getComponentManager().getSavedStateHandleHolder();
            this.activityComponent = holder;
            // An invalid holder is given the activity's default view model creation extras before
            // use.
            if (holder.isInvalid()) {
                this.activityComponent.setExtras(this.getDefaultViewModelCreationExtras());
            }

        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupComponent();
    }

    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = this.activityComponent;
        if (holder != null) {
            holder.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's activity factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectMembersOnce() {
        // The flag stops a second context-available dispatch from injecting twice; the cast treats
        // this activity as QuitSecureKiosk, the one subclass here, so the injector fills that
        // class's fields.
        if (!this.injected) {
            this.injected = true;
            ((ActivityInjector) this.generatedComponent()).inject((QuitSecureKiosk) UnsafeCasts.unsafeCast(this));
        }

    }
}
