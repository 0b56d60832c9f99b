/*
 * Shows the documents screen. It inflates a frame layout, records the documents panel title, and
 * relies on ConditionalFragment to keep it visible only while the navigation status reports
 * documents as enabled.
 */
package com.midevan.clientmdm.presenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.binding.FrameBinding;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NavigationStatusModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Screen of the documents section.
 */
public final class DocumentListFragment extends ConditionalFragment {

    public static final Companion companion = new Companion(null);
    private FrameBinding binding;

    public DocumentListFragment() {
        // This is the predicate read by ConditionalFragment.onResume. When getDocuments returns
        // false, the screen pops itself, or the activity finishes if nothing is below it.
        super(R.layout.frame, status -> isDocumentsEnabled((NavigationStatusModel) status));
    }

    private static final boolean isDocumentsEnabled(NavigationStatusModel status) {
        Intrinsics.checkNotNullParameter(status, "status");
        return status.getDocuments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        binding = FrameBinding.inflate(getLayoutInflater(), container, false);
        // The title must be set before the base onResume runs, since that call publishes it only
        // if the documents predicate passes.
        setPendingNavigation(getString(R.string.panel_documents));
        FrameBinding localBinding = binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding = null;
        }
        FrameLayout root = localBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() { }
    }
}
