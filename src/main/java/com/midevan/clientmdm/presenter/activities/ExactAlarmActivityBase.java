/*
 * Gives ScheduleExactAlarmPermissionActivationActivity, a UserActionActivity, its Hilt members and
 * view model factory. The constructor's context listener triggers inject(), whose first run pulls
 * the activity component from componentManager() and injects the subclass; later runs return at
 * once. The manager, built on first use, also supplies the SavedStateHandleHolder that onCreate
 * prepares and onDestroy clears.
 */
package com.midevan.clientmdm.presenter.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.injector.UserActionActivity;
import app.injector.ScheduleExactAlarmMembersInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link ScheduleExactAlarmPermissionActivationActivity}: a lazily built activity component and one-time member injection
 * through it once a context is available.
 */
public abstract class ExactAlarmActivityBase extends UserActionActivity implements GeneratedComponentManagerHolder {
    /**
     * Monitor for the one-time construction of componentManager. It is held only inside
     * componentManager().
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    private SavedStateHandleHolder savedStateHandleHolder;
    private boolean injected = false;

    ExactAlarmActivityBase() {
        super();
        // Because ComponentActivity dispatches the context inside its onCreate, the injected
        // members are ready once super.onCreate has returned.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    /**
     * Delegates to the manager, creating it first if no earlier call has done so.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock, so two threads that both pass the first check
                // build only one manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // injected is set before the cast and the injectMembers call, which makes this a no-op
        // after the first call.
        if (!injected) {
            injected = true;
            ((ScheduleExactAlarmMembersInjector) generatedComponent()).injectMembers(UnsafeCasts.<ScheduleExactAlarmPermissionActivationActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
