/*
 * Connects Hilt field injection to the attach callbacks of a BaseApplicationListFragment.
 * Attaching builds a component context wrapper once. It rejects an Activity attach whose activity
 * differs from the wrapper's and runs the generated injector only on the first attach. getContext
 * and the layout inflater expose the wrapped context instead of the raw one.
 */
package com.midevan.clientmdm.presenter.fragments;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import fragments.BaseApplicationListFragment;
import fragments.NetworkUsageFragmentInjector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltInjectableFragment extends BaseApplicationListFragment {
    /**
     * Lazily created from the base context and kept for the fragment's lifetime; later Activity
     * attaches are checked against its activity.
     */
    private ContextWrapper componentContext;
    private boolean injected = false;
    /**
     * Set from FragmentGetContextFix at wrapper creation; a true value lets getContext return the
     * wrapper while the base context is null.
     */
    private boolean contextIsFromFragment;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			contextIsFromFragment = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so that layouts inflated here resolve their context to the
        // fragment's Hilt wrapper.
        return defaultInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultInflater, this));
    }

    @Override
    protected void inject() {
        // One flag covers both attach paths, so the injector runs once even if both overloads
        // fire.
        if (!injected) {
            injected = true;
            GeneratedComponentManager<?> component = ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this));
            NetworkUsageFragmentInjector injector = (NetworkUsageFragmentInjector) component.generatedComponent();
            injector.inject((ReportFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // No wrapper yet passes the check; an existing wrapper must belong to this very activity,
        // otherwise checkState throws.
        boolean contextIsValid = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;

        Preconditions.checkState(
                contextIsValid,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained."
        );
        // Reuses the wrapper from an earlier valid attach, creating one only if it is still
        // absent.
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

	@Override
	public Context getContext() {
		// Null is returned only for a missing base context with the flag false; otherwise the
		// wrapper is built if needed and returned.
		if (super.getContext() == null && !contextIsFromFragment) {
			return null;
		} else {
			ensureComponentContext();
			return componentContext;
		}
	}
}
