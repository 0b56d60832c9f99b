/*
 * Builds the main_pager view tree, or wraps an existing one, and exposes the ConstraintLayout root
 * with its child views. These are a progress indicator, two spinners, two recycler views, a
 * refresh container, an empty-state text, header and footer layouts, tabs and a ViewPager2.
 * inflate creates the tree and passes it to bind, which looks up each child in order and throws
 * naming the first missing ID. contentLayout is not looked up: bind assigns the root itself to it,
 * so contentLayout and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.main_pager.
 */
public final class MainPagerBinding {
    /**
     * Same object as contentLayout; both are set from the view passed to bind.
     */
    private final ConstraintLayout rootView;

    public final LinearProgressIndicator progressIndicator;

    public final Spinner spinner;

    /**
     * Refers to the root rather than a nested layout, so changes made through it act on the whole
     * tree.
     */
    public final ConstraintLayout contentLayout;

    public final RecyclerView primaryList;

    public final RecyclerView secondaryList;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView emptyView;

    public final ConstraintLayout headerLayout;

    public final TabLayout tabLayout;

    public final LinearLayout footerLayout;

    /**
     * A second Spinner with its own ID, distinct from spinner above.
     */
    public final Spinner filterSpinner;

    public final ViewPager2 pager;

    private MainPagerBinding(ConstraintLayout rootView,
            LinearProgressIndicator progressIndicator, Spinner spinner,
            ConstraintLayout contentLayout, RecyclerView primaryList,
            RecyclerView secondaryList, SwipeRefreshLayout refreshLayout,
            TextView emptyView, ConstraintLayout headerLayout,
            TabLayout tabLayout, LinearLayout footerLayout,
            Spinner filterSpinner, ViewPager2 pager) {
        this.rootView = rootView;
        this.progressIndicator = progressIndicator;
        this.spinner = spinner;
        this.contentLayout = contentLayout;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
        this.headerLayout = headerLayout;
        this.tabLayout = tabLayout;
        this.footerLayout = footerLayout;
        this.filterSpinner = filterSpinner;
        this.pager = pager;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainPagerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; parent only lends layout params, and the flag below decides
        // attachment, which needs a non-null parent when it is true.
        View root = inflater.inflate(R.layout.main_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainPagerBinding bind(View rootView) {
        int id;
        // Every lookup stores its ID in id first, so a null result breaks out with that ID for the
        // error below.
        missingId: {
            id = R.id.progressIndicator;
            LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.spinner;
            Spinner spinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            // There is no lookup or null check here: the root is cast directly. A root that is not
            // a ConstraintLayout throws ClassCastException before the remaining lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.primaryList;
            RecyclerView primaryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = R.id.secondaryList;
            RecyclerView secondaryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.emptyView;
            TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.footerLayout;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.filterSpinner;
            Spinner filterSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
            if (filterSpinner == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The root is cast again for the rootView field; it is the same object already held in
            // contentLayout.
            return new MainPagerBinding((ConstraintLayout) rootView, progressIndicator, spinner,
                    contentLayout, primaryList, secondaryList, refreshLayout, emptyView, headerLayout, tabLayout, footerLayout, filterSpinner, pager);
        }
        // Example: with no view for R.id.pager, all ten earlier lookups succeed, id ends as
        // R.id.pager, and its resource name completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
