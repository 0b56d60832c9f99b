package com.midevan.clientmdm.presenter.fragments;

import dagger.hilt.android.flags.FragmentGetContextFix;

import fragments.ProfileFragmentInjector;

import contextwrapping.ContextWrapperFactory;

import dagger.hilt.internal.UnsafeCasts;
import components.ComponentManager;
import components.ComponentPreconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * The base for the other fragments here. It owns the lazily created ContextWrapperFactory and
 * exposes its component through ComponentManager.
 */
public abstract class Hilt_ConditionalFragment extends Fragment implements ComponentManager {
    private ContextWrapper contextWrapper;
    private boolean contextValid;
    private volatile ContextWrapperFactory wrapperFactory;
    private final Object lock = new Object();
    private boolean injected = false;

    Hilt_ConditionalFragment(int layoutId) {
      super(layoutId);
    }

    private void ensureContextWrapper() {
        // The wrapper is built only once. contextValid is recorded at that same moment and is
        // never recomputed afterwards.
        if (this.contextWrapper == null) {
            this.contextWrapper = ContextWrapperFactory.wrapContext(super.getContext(), this);
            this.contextValid = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(ContextWrapperFactory.wrapInflaterContext(inflater, this));
    }

    public final ContextWrapperFactory wrapperFactory() {
        // Double-checked locking so the factory is created only once.
        if (this.wrapperFactory == null) {
            Object lock = this.lock;
            // Locking on a private final object keeps outside code from contending for this
            // monitor.
            synchronized(lock) {
                if (this.wrapperFactory == null) {
                    this.wrapperFactory = this.createWrapperFactory();
                }
            }
        }

        return this.wrapperFactory;
    }

    protected ContextWrapperFactory createWrapperFactory() {
        return new ContextWrapperFactory(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before the call, so repeated attach callbacks or an injection that
            // throws never inject twice.
            this.injected = true;
            ((ProfileFragmentInjector)this.component()).inject((ConditionalFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object component() {
        // Each call goes through wrapperFactory(), so the factory always exists before its
        // component is read.
        return this.wrapperFactory().component();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // This check runs before ensureContextWrapper, so the first attach always passes. A later
        // attach tied to a different activity fails.
        ComponentPreconditions.checkState(wrapper == null || ContextWrapperFactory.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
        // Returns null only when the parent has no context and no valid one was recorded.
        // Otherwise the wrapper is returned in place of the parent's context.
        if (super.getContext() == null && !this.contextValid) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }
}
