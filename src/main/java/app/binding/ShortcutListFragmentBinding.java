/*
 * Gives typed access to a pull-to-refresh list screen. inflate builds the layout and passes it to
 * bind, which finds the refresh layout and the list view by id before any caller can use them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Holds the refresh layout and list of shortcut_list_fragment under a LinearLayout root.
 */
public final class ShortcutListFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ListView listView;

  private ShortcutListFragmentBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull ListView listView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.listView = listView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortcut_list_fragment, parent, false);
    // The view is attached by hand after inflating, so a true attachToParent with a null parent
    // fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first; a break leaves the block holding the id of the view not
    // found, and the error then names that view.
    missingId: {
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be the LinearLayout the layout declares,
      // or the cast fails.
      return new ShortcutListFragmentBinding((LinearLayout) rootView, refreshLayout, listView);
    }
    // getResourceName gives the package-qualified name, in the form package:id/listView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
