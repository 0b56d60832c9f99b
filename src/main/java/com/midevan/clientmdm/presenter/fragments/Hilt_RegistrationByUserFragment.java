/*
 * Adds Hilt injection and a component-aware context to ConditionalFragment for the
 * RegistrationByUserFragment type. Either onAttach overload builds the ContextWrapper if absent
 * and then runs a one-time injection through the inherited component. getContext and
 * onGetLayoutInflater afterwards route through that same wrapper.
 */
package com.midevan.clientmdm.presenter.fragments;

import dagger.hilt.android.flags.FragmentGetContextFix;

import fragments.RegistrationByUserFragmentInjector2;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import binding.BindingFactory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class Hilt_RegistrationByUserFragment extends ConditionalFragment {
    private ContextWrapper contextWrapper;
    private boolean contextValid;
    private boolean injected = false;

    Hilt_RegistrationByUserFragment(int layoutId, BindingFactory bindingFactory) {
        // The layout id and BindingFactory pass through unchanged to ConditionalFragment.
        super(layoutId, bindingFactory);
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Fixed at wrapper creation; getContext uses it to decide whether a detached fragment
            // still returns the wrapper.
            this.contextValid = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a wrapper of its own context, so inflated views see the
        // wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // Set first so only one injection ever runs; the component is cast to
            // RegistrationByUserFragmentInjector2 and this instance to RegistrationByUserFragment.
            this.injected = true;
            ((RegistrationByUserFragmentInjector2)((GeneratedComponentManager<?>)UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RegistrationByUserFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // When a wrapper exists, the attaching activity must match the one it wraps, or checkState
        // fails.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.inject();
    }

    @Override
    public Context getContext() {
        // With no host context and a false flag the method returns null rather than building a
        // wrapper around null.
        if (super.getContext() == null && !this.contextValid) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }
}
