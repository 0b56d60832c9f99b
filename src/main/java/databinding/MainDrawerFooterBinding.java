/*
 * Binds an already inflated main_drawer_footer view and exposes its networkTouchArea child,
 * throwing a NullPointerException naming that id if it is absent.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Holds the touch area of main_drawer_footer.
 */
public final class MainDrawerFooterBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View networkTouchArea;

  private MainDrawerFooterBinding(@NonNull FrameLayout rootView, @NonNull View networkTouchArea) {
    this.rootView = rootView;
    this.networkTouchArea = networkTouchArea;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * ActivityBinding.bind calls this with the footer view it found; no inflate method is offered.
   */
  @NonNull
  public static MainDrawerFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.networkTouchArea;
      View networkTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (networkTouchArea == null) {
        break missingId;
      }

      // The footer root must be a FrameLayout, or this cast throws.
      return new MainDrawerFooterBinding((FrameLayout) rootView, networkTouchArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
