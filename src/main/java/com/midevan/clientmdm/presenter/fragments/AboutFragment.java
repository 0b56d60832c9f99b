/*
 * Shows the About screen with the app version and a hidden route to the parameters page. When the
 * view is created, it inflates the header layout, records the About panel title for the base
 * class, and arms a tap listener on the icon that unlocks and opens the Parameters destination. On
 * each resume, the base class first checks that the navigation status still enables About. Then
 * the subtitle is refilled with the version name from the injected provider.
 */
package com.midevan.clientmdm.presenter.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;

import app.binding.HeaderItemBinding;
import app.core.MultiTapListener;
import version.ClientVersionNameProvider;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NavigationStatusModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Screen showing the client version; repeated taps on the icon open the parameters page.
 */
public final class AboutFragment extends HiltFragment {

    public static final Companion companion = new Companion(null);
    /**
     * Assigned in onCreateView. Every read goes through a null check that throws an
     * uninitialized-property exception, so bindVersionText and the tap callback must only run once
     * the view has been created.
     */
    private HeaderItemBinding binding;

    /**
     * Filled by dependency injection through HiltFragment.inject when the fragment attaches. It is
     * read only through getVersionNameProvider, which throws if it was never set.
     */
    public ClientVersionNameProvider versionNameProvider;

    public AboutFragment() {
        // The lambda is the stay-visible predicate that ConditionalFragment.onResume evaluates
        // against the current navigation status. When getAbout returns false, the screen pops
        // itself instead of showing.
        super(R.layout.header_item, status -> isAboutEnabled((NavigationStatusModel) status));
    }

    private static final boolean isAboutEnabled(NavigationStatusModel status) {
        Intrinsics.checkNotNullParameter(status, "status");
        return status.getAbout();
    }

    private final void bindVersionText() {
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");

        HeaderItemBinding localBinding = binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding = null;
        }

        // The version name is the format argument of the app_about string, so the subtitle shows
        // the localized about text with that name substituted in.
        String version = getVersionNameProvider().getVersionName();
        localBinding.subtitle.setText(
                context.getString(R.string.app_about, version)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text is rebuilt on every resume, after the base class has applied its visibility
        // check, so it always reflects the provider's current value.
        bindVersionText();
    }

    public final ClientVersionNameProvider getVersionNameProvider() {
        ClientVersionNameProvider clientVersionNameProvider = versionNameProvider;
        if (clientVersionNameProvider != null) {
            return clientVersionNameProvider;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("getPushManagerClientVersionName");
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        binding = HeaderItemBinding.inflate(getLayoutInflater(), container, false);
        // The About panel title is stored for ConditionalFragment.onResume, which hands it to the
        // shared view model as the title only when the predicate holds.
        setPendingNavigation(getString(R.string.panel_about));

        HeaderItemBinding localBinding = binding;
        HeaderItemBinding localBinding2 = localBinding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding2 = null;
        }

        // Repeated taps on the icon trigger onMultiTap. They are counted by MultiTapListener,
        // which is built with 6 as its argument.
        localBinding2.icon.setOnTouchListener(new MultiTapListener(6) {
            @Override
            protected void onMultiTap() {
                getLogVerbose().log(getLogTag() + " redirecting to Parameters page");
                // The ParametersFragment navigation flag is set before navigate is called, so it
                // is already true when the Parameters destination is reached.
                ParametersFragment.Companion.setNavigationAllowed(true);
                NavHostFragment.findNavController(AboutFragment.this).navigate(R.id.action_About_to_Parameters);
            }
        });

        HeaderItemBinding binding = this.binding;
        HeaderItemBinding localBinding3 = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding3 = null;
        }
        ConstraintLayout root = localBinding3.getRoot();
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
