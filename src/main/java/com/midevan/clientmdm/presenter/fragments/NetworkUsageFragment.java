/*
 * Lists network alerts newest first and lets the user refresh them by pulling down.
 * loadNetworkUsage builds a MonitoringCleaner over the context, sorts its alerts with
 * DescendingComparator, writes a pluralized count into the title and gives the sorted list to an
 * AlertListAdapter. It runs on every resume and at the end of each pull. A pull shows the spinner,
 * then after a fixed two-second delay on the main thread reloads and hides it, unless the fragment
 * has been removed meanwhile. A scroll listener keeps pulling enabled only while the first row
 * sits exactly at the top.
 */
package com.midevan.clientmdm.presenter.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.ListPanelBinding;
import app.ui.list.AlertListAdapter;
import app.dataplan.MonitoringCleaner;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NavigationStatusModel;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Screen to display the network alerts.
 */
public final class NetworkUsageFragment extends Hilt_NetworkUsageFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Assigned in onCreateView. Every reader, including the posted refresh callback and the scroll
     * listener, goes through a null check that throws if it is unset.
     */
    private ListPanelBinding binding;

    public NetworkUsageFragment() {
        // This is the stay-visible predicate for ConditionalFragment. The screen is left on resume
        // when getNetworkUsage is false.
        super(R.layout.list_panel, status -> isNetworkUsageEnabled((NavigationStatusModel) status));
    }

    private static final boolean isNetworkUsageEnabled(NavigationStatusModel status) {
        Intrinsics.checkNotNullParameter(status, "status");
        return status.getNetworkUsage();
    }

    public static final ListPanelBinding bindingOf(NetworkUsageFragment fragment) {
        // A static accessor that lets the anonymous scroll listener reach the private binding
        // field.
        return fragment.binding;
    }

    private final void setupListeners() {
        ListPanelBinding localBinding = binding;
        ListPanelBinding listPanelBinding = localBinding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listPanelBinding = null;
        }
        NetworkUsageFragment fragment = this;
        // The lambda captures this fragment and starts the delayed refresh cycle in refreshAlerts.
        listPanelBinding.refreshLayout.setOnRefreshListener(() -> refreshAlerts(fragment));
        ListPanelBinding localBinding2 = binding;
        ListPanelBinding listBinding = localBinding2;
        if (localBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listBinding = null;
        }
        // Pull-to-refresh is only enabled while the list is scrolled to its very top.
        listBinding.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Intrinsics.checkNotNullParameter(view, "view");
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Intrinsics.checkNotNullParameter(view, "view");

                ListPanelBinding localBinding3 = bindingOf(NetworkUsageFragment.this);
                ListPanelBinding localBinding4 = localBinding3;
                if (localBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    localBinding4 = null;
                }

                boolean enabled = false;
                // With no child views, for example an empty alert list, the swipe layout's enabled
                // state is left unchanged.
                if (localBinding4.listView.getChildAt(0) != null) {
                    ListPanelBinding localBinding5 = bindingOf(NetworkUsageFragment.this);
                    ListPanelBinding listPanelBinding = localBinding5;
                    if (localBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        listPanelBinding = null;
                    }

                    SwipeRefreshLayout swipeRefreshLayout = listPanelBinding.refreshLayout;
                    ListPanelBinding localBinding6 = bindingOf(NetworkUsageFragment.this);
                    ListPanelBinding listPanelBinding2 = localBinding6;
                    if (localBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        listPanelBinding2 = null;
                    }

                    // Pulling is enabled only when the first adapter position is 0 and its view
                    // has a top offset of exactly 0. For example, if row 0 is visible but scrolled
                    // 12 pixels up, getTop returns -12 and pulling is turned off.
                    if (listPanelBinding2.listView.getFirstVisiblePosition() == 0) {
                        ListPanelBinding localBinding7 = bindingOf(NetworkUsageFragment.this);
                        ListPanelBinding listPanelBinding3 = localBinding7;
                        if (localBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            listPanelBinding3 = null;
                        }

                        if (listPanelBinding3.listView.getChildAt(0).getTop() == 0) {
                            enabled = true;
                        }
                    }

                    swipeRefreshLayout.setEnabled(enabled);
                }
            }
        });
    }

    private static final void refreshAlerts(NetworkUsageFragment fragment) {
        fragment.getLog().log(fragment.getLogTag() + ": Refresh alerts");

        ListPanelBinding localBinding = fragment.binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding = null;
        }

        // The spinner is shown at once. The reload waits a fixed 2000 ms on a main-looper handler,
        // so it runs on the UI thread regardless of how long loading would take.
        localBinding.refreshLayout.setRefreshing(true);
        (new Handler(Looper.getMainLooper())).postDelayed(() -> finishRefresh(fragment), 2000L);
    }

    private static final void finishRefresh(NetworkUsageFragment fragment) {
        // The posted callback can fire after the fragment was removed during the two-second wait.
        // Returning early avoids loadNetworkUsage, whose requireContext call throws when the
        // fragment has no context.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loadNetworkUsage();

        ListPanelBinding localBinding = fragment.binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding = null;
        }

        // The spinner is cleared only after the list has been rebuilt, so it stays visible
        // throughout the reload.
        localBinding.refreshLayout.setRefreshing(false);
    }

    private final void loadNetworkUsage() {
        getLogVerbose().log(getLogTag() + ".load");

        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");

        MonitoringCleaner cleaner = new MonitoringCleaner(context);
        Collection collection = cleaner.getNetworkAlerts();
        // A fresh MonitoringCleaner is built on each load. sortedWith returns a new list ordered
        // by alert date, newest first, and leaves the collection it was given unchanged.
        List list = CollectionsKt.sortedWith((Iterable) collection, (Comparator) (new DescendingComparator()));
        ListPanelBinding localBinding = binding;
        ListPanelBinding localBinding2 = localBinding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding2 = null;
        }

        // The list size is passed twice: once to choose the plural form and once as its format
        // argument. In English, 1 selects the singular form, while 0 or 3 select the plural form
        // with that number filled in.
        localBinding2.titleView.setText(getResources().getQuantityString(R.plurals.alet_title, list.size(), list.size()));
        ListPanelBinding localBinding3 = binding;
        ListPanelBinding listPanelBinding = localBinding3;
        if (localBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listPanelBinding = null;
        }

        // A new adapter replaces the previous one on each load rather than updating it in place.
        listPanelBinding.listView.setAdapter(new AlertListAdapter(context, R.layout.list_item_network, list));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, after the base class has checked the predicate and set the
        // title.
        loadNetworkUsage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        binding = ListPanelBinding.inflate(getLayoutInflater(), container, false);
        setPendingNavigation(getString(R.string.panel_network_usage));
        // Listeners are attached right after inflation because they read the binding that was just
        // assigned.
        setupListeners();
        ListPanelBinding localBinding = binding;
        ListPanelBinding listPanelBinding = localBinding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listPanelBinding = null;
        }
        LinearLayout root = listPanelBinding.getRoot();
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
