/*
 * Injects dependencies into one concrete activity through Dagger Hilt's ActivityComponentManager
 * and ties a SavedStateHandleHolder to the activity's lifecycle. The constructor registers a
 * context-available listener, so injectActivity runs once the activity first has a context, and
 * the injected flag keeps it to a single pass. One lazily built component manager is shared by
 * injection, generatedComponent and attachComponentHandle. onCreate fetches the saved-state holder
 * and onDestroy clears it. ViewModel creation is routed through Hilt's activity factory.
 */
package com.midevan.clientmdm.old.activities;

import app.injection.InternalStorageEncryptionActivityMembersInjector;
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

public abstract class InternalStorageEncryptionActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Monitor used only by getComponentManager, so two threads racing on the first call still
     * build a single manager.
     */
    private final Object componentLock;
    /**
     * Volatile so the unlocked first check in getComponentManager sees a fully built manager once
     * another thread has published it.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Set before injection starts, so a repeated context callback or a direct call to
     * injectActivity does nothing.
     */
    private boolean injected;
    /**
     * Null until onCreate finds a component-managing application; onDestroy reads it to decide
     * whether to clear.
     */
    private SavedStateHandleHolder componentHandle;

    /**
     * Registering the listener here, before any lifecycle callback, is what makes injection happen
     * as soon as the activity has a context.
     */
    InternalStorageEncryptionActivityBase() {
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
            // The handle is only bound to the extras when its isInvalid() says so; otherwise it is
            // kept just so onDestroy can call clear() on it.
            if(componentHandle.isInvalid()) {
                componentHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Double-checked lazy creation: the outer test skips the lock once the manager exists, and the
     * inner test stops a thread that waited on the lock from replacing the manager another thread
     * just built.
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
     * Overridable hook; getComponentManager calls it at most once per activity instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The cast to the members injector throws ClassCastException if the component does not
     * implement it, and the cast to InternalStorageEncryptionActivity throws for any other
     * subclass.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((InternalStorageEncryptionActivityMembersInjector) generatedComponent())
                    .injectMembers((InternalStorageEncryptionActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Runs after super.onCreate, and only when the application implements
        // GeneratedComponentManager; otherwise componentHandle stays null.
        attachComponentHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read once into a local; null when attachComponentHandle skipped, so clear() is not called
        // then.
        SavedStateHandleHolder localComponentHandle = componentHandle;
        if(localComponentHandle != null) {
            localComponentHandle.clear();
        }
    }

    /**
     * Passes the superclass factory in as the delegate, so ViewModel lookups from this activity go
     * through the injection-aware factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
