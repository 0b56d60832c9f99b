/*
 * Binds the toolbar layout's navigation ImageView, title TextView, search Button and SearchView to
 * typed fields. bind finds each by id in that order and stops at the first absent one, throwing
 * NullPointerException that names it. When all four are found, it wraps them with the LinearLayout
 * root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Holds the navigation button, title and search of main_toolbar.
 */
public final class MainToolbarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navigationButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final SearchView searchView;

  private MainToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView navigationButton, @NonNull TextView titleText, @NonNull Button searchButton, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.navigationButton = navigationButton;
    this.titleText = titleText;
    this.searchButton = searchButton;
    this.searchView = searchView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigationButton;
      // The generic lookup takes its type from the variable, so a view that has this id but
      // another class fails here with ClassCastException instead of returning null.
      ImageView navigationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      // This is the AndroidX appcompat SearchView, so the layout must use that widget and not
      // android.widget.SearchView.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new MainToolbarBinding((LinearLayout) rootView, navigationButton, titleText, searchButton, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
