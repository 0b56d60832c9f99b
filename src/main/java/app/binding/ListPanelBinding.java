/*
 * Builds the list_panel view tree, or wraps an existing one, and exposes the LinearLayout root
 * with its list view, title, swipe-to-refresh container and five stat text views. inflate creates
 * the tree and hands it to bind. bind resolves the eight children in order and returns a binding
 * only when each one exists; otherwise it throws naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.list_panel.
 */
public final class ListPanelBinding {
    private final LinearLayout rootView;

    public final ListView listView;

    public final TextView titleView;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * The five stat views are separate fields filled from five distinct IDs, statView1 through
     * statView5, looked up in that order.
     */
    public final TextView statView1;

    public final TextView statView2;

    public final TextView statView3;

    public final TextView statView4;

    public final TextView statView5;

    private ListPanelBinding(LinearLayout rootView, ListView listView,
            TextView titleView, SwipeRefreshLayout refreshLayout,
            TextView statView1, TextView statView2, TextView statView3,
            TextView statView4, TextView statView5) {
        this.rootView = rootView;
        this.listView = listView;
        this.titleView = titleView;
        this.refreshLayout = refreshLayout;
        this.statView1 = statView1;
        this.statView2 = statView2;
        this.statView3 = statView3;
        this.statView4 = statView4;
        this.statView5 = statView5;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets parent shape the layout params while the flag alone
        // decides attachment; a true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListPanelBinding bind(View rootView) {
        int id;
        // The labeled block acts as a single failure exit: every lookup first stores its ID, and
        // any null result breaks to the code that reports that ID.
        missingId: {
            id = R.id.listView;
            ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.statView1;
            TextView statView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statView1 == null) {
                break missingId;
            }

            id = R.id.statView2;
            TextView statView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statView2 == null) {
                break missingId;
            }

            id = R.id.statView3;
            TextView statView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statView3 == null) {
                break missingId;
            }

            id = R.id.statView4;
            TextView statView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statView4 == null) {
                break missingId;
            }

            id = R.id.statView5;
            TextView statView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statView5 == null) {
                break missingId;
            }

            // Every field is non-null at this point; the root must be a LinearLayout or the cast
            // throws ClassCastException.
            return new ListPanelBinding((LinearLayout) rootView, listView, titleView,
                    refreshLayout, statView1, statView2, statView3, statView4, statView5);
        }
        // For example, if refreshLayout is absent, listView and titleView are found first, id then
        // holds R.id.refreshLayout, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
