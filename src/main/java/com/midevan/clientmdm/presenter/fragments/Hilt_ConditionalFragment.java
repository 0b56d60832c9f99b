/*
 * Gives a plain Fragment Hilt injection, a component-aware context and a Hilt view-model factory.
 * Attaching drives the sequence: either onAttach overload builds the ContextWrapper once, then
 * inject asks generatedComponent for the component, which makes wrapperFactory create the
 * FragmentComponentManager on first use. Afterwards getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory all route through Hilt's fragment helpers using this same
 * fragment.
 */
package com.midevan.clientmdm.presenter.fragments;

import dagger.hilt.android.flags.FragmentGetContextFix;

import fragments.ProfileFragmentInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * The base for the other fragments here. It owns the lazily created FragmentComponentManager and
 * exposes its component through GeneratedComponentManager.
 */
public abstract class Hilt_ConditionalFragment extends Fragment implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    private boolean contextValid;
    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built manager that was
     * published inside the lock.
     */
    private volatile FragmentComponentManager wrapperFactory;
    /**
     * Dedicated monitor for the lazy creation, so no outside code can synchronize on it.
     */
    private final Object lock = new Object();
    private boolean injected = false;

    Hilt_ConditionalFragment(int layoutId) {
      // The androidx Fragment inflates this layout resource in its default onCreateView.
      super(layoutId);
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextValid = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager wrapperFactory() {
        // Double-checked locking so the factory is created only once.
        if (this.wrapperFactory == null) {
            Object lock = this.lock;
            synchronized(lock) {
                if (this.wrapperFactory == null) {
                    // createWrapperFactory runs at most once per fragment, while the lock is held.
                    this.wrapperFactory = this.createWrapperFactory();
                }
            }
        }

        return this.wrapperFactory;
    }

    protected FragmentComponentManager createWrapperFactory() {
        // Hook for subclasses to supply the manager; the default binds a new one to this fragment.
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // Set before injecting so a second attach skips it; the component is cast to
            // ProfileFragmentInjector and this fragment to ConditionalFragment.
            this.injected = true;
            ((ProfileFragmentInjector)this.generatedComponent()).inject((ConditionalFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // The first call here creates the manager, so it must not happen before the fragment can
        // reach its host.
        return this.wrapperFactory().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass's default factory to Hilt as the delegate, so view models are
        // created by a factory built for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // When a wrapper already exists, the activity it wraps must be this same activity, else
        // checkState fails with the message.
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
        // Before the first attach contextValid is false, so a detached fragment gets null; if the
        // flag recorded true, the cached wrapper keeps being returned after detach.
        if (super.getContext() == null && !this.contextValid) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }
}
