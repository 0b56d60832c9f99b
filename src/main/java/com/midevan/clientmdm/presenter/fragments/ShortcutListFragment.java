/*
 * Lists web shortcuts with pull-to-refresh. loadShortcuts copies the stored web clip list, puts a
 * default clip at the front when the app catalog is activated, and hands the result to a
 * ShortcutListAdapter. It runs on every resume and at the end of each refresh. A pull shows the
 * spinner, waits two seconds on the main looper, then reloads and hides it, unless the fragment
 * has been removed meanwhile. The scroll listener allows pulling only when the first row sits
 * fully at the top, and ConditionalFragment leaves the screen on resume if shortcuts are disabled.
 */
package com.midevan.clientmdm.presenter.fragments;

import app.prefs.AppDataStore;
import app.helper.WebClipManager;
import app.ui.list.ShortcutListAdapter;
import app.binding.ShortcutListFragmentBinding;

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

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NavigationStatusModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Screen listing the web shortcuts.
 */
public final class ShortcutListFragment extends Hilt_ShortcutListFragment {
    /**
     * Assigned in onCreateView. Every access, including those from the delayed refresh callback
     * and the scroll listener, throws an uninitialized-property exception if it is still unset.
     */
    private ShortcutListFragmentBinding binding;

    public ShortcutListFragment() {
        // When getShortcuts returns false, ConditionalFragment.onResume pops this screen instead
        // of showing it.
        super(R.layout.shortcut_list_fragment, status -> isShortcutsEnabled((NavigationStatusModel) status));
    }

    private static final boolean isShortcutsEnabled(NavigationStatusModel status) {
        Intrinsics.checkNotNullParameter(status, "status");
        return status.getShortcuts();
    }

    public static final ShortcutListFragmentBinding bindingOf(ShortcutListFragment fragment) {
        // A static accessor so the anonymous scroll listener can read the private binding of the
        // enclosing fragment.
        return fragment.binding;
    }

    private final void setupListeners() {
        ShortcutListFragmentBinding localBinding = binding;
        ShortcutListFragmentBinding shortcutListFragmentBinding = localBinding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            shortcutListFragmentBinding = null;
        }

        ShortcutListFragment fragment = this;
        // Each pull starts refreshShortcuts, which captures this fragment for the delayed
        // completion step.
        shortcutListFragmentBinding.refreshLayout.setOnRefreshListener(() -> refreshShortcuts(fragment));
        ShortcutListFragmentBinding localBinding2 = binding;
        ShortcutListFragmentBinding listBinding = localBinding2;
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
                ShortcutListFragmentBinding localBinding3 = bindingOf(ShortcutListFragment.this);
                ShortcutListFragmentBinding localBinding4 = localBinding3;
                if (localBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    localBinding4 = null;
                }

                boolean enabled = false;
                // An empty list has no child at index 0, so the swipe layout keeps whatever
                // enabled state it already had.
                if (localBinding4.listView.getChildAt(0) != null) {
                    ShortcutListFragmentBinding localBinding5 = bindingOf(ShortcutListFragment.this);
                    ShortcutListFragmentBinding shortcutListFragmentBinding = localBinding5;
                    if (localBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        shortcutListFragmentBinding = null;
                    }

                    SwipeRefreshLayout swipeRefreshLayout = shortcutListFragmentBinding.refreshLayout;
                    ShortcutListFragmentBinding localBinding6 = bindingOf(ShortcutListFragment.this);
                    ShortcutListFragmentBinding shortcutListFragmentBinding2 = localBinding6;
                    if (localBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        shortcutListFragmentBinding2 = null;
                    }

                    // The top row must be position 0 and also have a top edge at 0. If that row is
                    // partly scrolled out, getTop is negative and pulling is disabled even though
                    // position 0 is still visible.
                    if (shortcutListFragmentBinding2.listView.getFirstVisiblePosition() == 0) {
                        ShortcutListFragmentBinding localBinding7 = bindingOf(ShortcutListFragment.this);
                        ShortcutListFragmentBinding shortcutListFragmentBinding3 = localBinding7;
                        if (localBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            shortcutListFragmentBinding3 = null;
                        }

                        if (shortcutListFragmentBinding3.listView.getChildAt(0).getTop() == 0) {
                            enabled = true;
                        }
                    }

                    swipeRefreshLayout.setEnabled(enabled);
                }
            }
        });
    }

    private static final void refreshShortcuts(ShortcutListFragment fragment) {
        fragment.getLog().log(fragment.getLogTag() + ": Refresh shortcuts");

        ShortcutListFragmentBinding localBinding = fragment.binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding = null;
        }

        // The spinner appears immediately. The actual reload runs 2000 ms later on the main
        // thread, independent of any loading work.
        localBinding.refreshLayout.setRefreshing(true);
        (new Handler(Looper.getMainLooper())).postDelayed(() -> finishRefresh(fragment), 2000L);
    }

    private static final void finishRefresh(ShortcutListFragment fragment) {
        // The fragment may have been removed during the delay. Returning here avoids
        // requireContext in loadShortcuts, which throws when no context is available.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.loadShortcuts();

        ShortcutListFragmentBinding localBinding = fragment.binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            localBinding = null;
        }

        // The spinner is hidden only after the new adapter is in place.
        localBinding.refreshLayout.setRefreshing(false);
    }

    private final void loadShortcuts() {
        getLogVerbose().log(getLogTag() + ".load");

        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");

        // The stored clips are copied into a new ArrayList, so inserting the default clip changes
        // only this copy and not the collection returned by getWebClipsList.
        ArrayList list = new ArrayList(AppDataStore.INSTANCE.getWebClipsList2().getWebClipsList());
        boolean autoOpen = AppDataStore.INSTANCE.isAppCatalogActivated();
        // When the catalog is activated, the default clip goes to index 0. For example, two stored
        // clips become a three-item list with the default clip first.
        if (autoOpen) {
            list.add(0, WebClipManager.instance.buildDefaultWebClip());
        }

        ShortcutListFragmentBinding localBinding = binding;
        ShortcutListFragmentBinding shortcutListFragmentBinding = localBinding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            shortcutListFragmentBinding = null;
        }

        // A new adapter replaces the previous one on each load.
        shortcutListFragmentBinding.listView.setAdapter(new ShortcutListAdapter(context, R.layout.shortcut_item, list));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, after the base class has decided whether the screen may stay.
        loadShortcuts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        binding = ShortcutListFragmentBinding.inflate(getLayoutInflater(), container, false);
        setPendingNavigation(getString(R.string.screen_shortcuts_list));
        // Listeners are attached right after inflation because they read the binding that was just
        // assigned.
        setupListeners();
        ShortcutListFragmentBinding localBinding = binding;
        ShortcutListFragmentBinding shortcutListFragmentBinding = localBinding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            shortcutListFragmentBinding = null;
        }

        LinearLayout root = shortcutListFragmentBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }
}
