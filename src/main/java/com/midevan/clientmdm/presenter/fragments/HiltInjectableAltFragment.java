/*
 * Adds Hilt member injection to the attach lifecycle of a BaseApplicationListFragment. On each
 * attach it builds a Hilt context wrapper if none exists yet. It then checks that a repeated
 * Activity attach targets the same activity as before and injects fields through the generated
 * component once per instance. getContext and onGetLayoutInflater both hand out Hilt-wrapped
 * contexts, so callers and inflated views see the fragment's component context.
 */
package com.midevan.clientmdm.presenter.fragments;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import fragments.BaseApplicationListFragment;
import fragments.RegistrationByImeiFragmentInjector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltInjectableAltFragment extends BaseApplicationListFragment {
    /**
     * Built from the base context on first need and reused afterwards; its activity is compared
     * against the activity of any later attach.
     */
    private ContextWrapper componentContext;
    private boolean injected = false;
    /**
     * Read from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning the wrapper even after the base context is gone.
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
        // Views inflated for this fragment get the Hilt wrapper as their context, not the plain
        // activity context.
        return defaultInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultInflater, this));
    }

    @Override
    protected void inject() {
        // Both onAttach overloads call inject, so this flag keeps member injection to a single
        // run.
        if (!injected) {
            injected = true;
            GeneratedComponentManager<?> component = ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this));
            RegistrationByImeiFragmentInjector injector = (RegistrationByImeiFragmentInjector) component.generatedComponent();
            injector.inject((SettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A null wrapper means this is the first attach; otherwise the wrapper's activity must be
        // the same object as the activity now attaching, so attaching to a recreated activity
        // fails the check.
        boolean contextIsValid = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;

        Preconditions.checkState(
                contextIsValid,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained."
        );
        // Only builds the wrapper when it is absent, so a valid re-attach reuses the earlier one.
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
		// Returns null only when there is no base context and the flag is false; in every other
		// case the wrapper is created on demand and returned.
		if (super.getContext() == null && !contextIsFromFragment) {
			return null;
		} else {
			ensureComponentContext();
			return componentContext;
		}
	}
}
