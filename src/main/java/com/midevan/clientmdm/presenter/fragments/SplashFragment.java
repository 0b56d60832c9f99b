/*
 * Splash screen whose predicate always returns true. Because of that, ConditionalFragment.onResume
 * never pops it and always publishes the splash title to the shared view model. onCreateView only
 * inflates the splash layout and records that title.
 */
package com.midevan.clientmdm.presenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.SplashFragmentBinding;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NavigationStatusModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Splash screen; it is allowed to stay visible whatever the navigation status.
 */
public final class SplashFragment extends ConditionalFragment {
    private SplashFragmentBinding binding;

    public SplashFragment() {
        super(R.layout.splash_fragment, it -> isAlwaysVisible((NavigationStatusModel) it));
    }

    /**
     * The status is used only for the null check. Even a status with every section disabled keeps
     * this screen shown.
     */
    private static final boolean isAlwaysVisible(NavigationStatusModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        binding = SplashFragmentBinding.inflate(getLayoutInflater(), container, false);
        // The splash title is recorded here and pushed as the title on every resume, since the
        // predicate cannot fail.
        setPendingNavigation(getString(R.string.screen_splash));

        SplashFragmentBinding localBinding = binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding = null;
        }

        ConstraintLayout root = localBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }
}
