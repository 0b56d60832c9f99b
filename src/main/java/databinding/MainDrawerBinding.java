/*
 * Binds an already inflated main_drawer view, finding headerTitle and then headerSubtitle, and
 * throws a NullPointerException naming the first one missing.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Holds the header texts of main_drawer.
 */
public final class MainDrawerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerSubtitle;

  private MainDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView headerTitle, @NonNull TextView headerSubtitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate here: ActivityBinding.bind calls this with the drawer view it found under
   * activity_main.
   */
  @NonNull
  public static MainDrawerBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so the message names headerTitle if both views are missing.
    int id;
    missingId: {
      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.headerSubtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      // The drawer root must be a LinearLayout, or this cast throws.
      return new MainDrawerBinding((LinearLayout) rootView, headerTitle, headerSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
