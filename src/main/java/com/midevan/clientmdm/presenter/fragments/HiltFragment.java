package com.midevan.clientmdm.presenter.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import fragments.AboutFragmentInjector;

import kotlin.jvm.functions.Function1;

/**
 * Hilt base of {@link AboutFragment}: wraps the fragment context and injects the dependencies once.
 */
public abstract class HiltFragment extends ConditionalFragment {

    private ContextWrapper contextWrapper;
    private boolean hasParentContext;

    // Flag indicating whether the injection code has already been triggered.
    private boolean injected = false;

    /**
     * @param contentLayoutId  The layout to be loaded as the fragment's view.
     * @param conditionToStayVisible A lambda returning `false` if the fragment must redirect to its parent.
     */
    HiltFragment(
            int contentLayoutId,
            Function1 conditionToStayVisible
    ) {
        super(contentLayoutId, conditionToStayVisible);
    }

    /**
     * Created once and then reused; hasParentContext is captured at the same moment from the base
     * context.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater uninitializedLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clone the inflater with the wrapped fragment context.
        return uninitializedLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(uninitializedLayoutInflater, this));
    }

    /**
     * Injects the fragment's dependencies through the generated component.
     */
    @Override
    protected void inject() {
        // May be called several times; the injection itself only happens once.
        if (!injected) {
            injected = true;
            // The cast assumes this instance is an AboutFragment whose component offers
            // AboutFragmentInjector.
            AboutFragmentInjector component = (AboutFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            component.inject((AboutFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Re-attaching to another activity means the fragment was retained, which is not supported.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public Context getContext() {
        // Returns null only when the fragment is unattached and the context fix flag was not read
        // as set; otherwise the wrapper, created lazily.
        if ((super.getContext() == null) && (!(hasParentContext))) {
            return null;
        } else {
            ensureContextWrapper();
            return contextWrapper;
        }
    }
}
