/*
 * Holds the views of the progress_panel layout under a FrameLayout root: a progress bar, a
 * ConstraintLayout container, a text label and an included sub-layout. The inflate overloads end
 * in bind, which finds the views by id in order, hands the included view to
 * InnerLayoutBinding.bind and throws on the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

public final class ProgressPanelBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView label;

  @NonNull
  public final InnerLayoutBinding included;

  private ProgressPanelBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout container, @NonNull TextView label,
      @NonNull InnerLayoutBinding included) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.container = container;
    this.label = label;
    this.included = included;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate never attaches here, so it returns the new root; addView runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The container field is the view with id footer, and the label below is the view with id
      // message; the field names differ from the ids, so a change to the layout must keep these
      // ids.
      id = R.id.footer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.message;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      InnerLayoutBinding binding_included = InnerLayoutBinding.bind(included);

      return new ProgressPanelBinding((FrameLayout) rootView, progressBar, container, label,
          binding_included);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
