/*
 * Builds a holder for the loading_status layout: a FrameLayout root with a text label, a progress
 * bar and an included sub-layout bound through InnerLayoutBinding. The one-argument inflate
 * forwards to the three-argument one with no parent, and every path ends in bind, which checks the
 * views in order and throws on the first missing id.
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
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

public final class LoadingStatusBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final InnerLayoutBinding included;

  private LoadingStatusBinding(@NonNull FrameLayout rootView, @NonNull TextView label,
      @NonNull ProgressBar progressBar, @NonNull InnerLayoutBinding included) {
    this.rootView = rootView;
    this.label = label;
    this.progressBar = progressBar;
    this.included = included;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and returned as is.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The label field comes from the id loading_label; ids are checked as label, progress bar,
      // then included, and the first absent one is the id reported.
      id = R.id.loading_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      InnerLayoutBinding binding_included = InnerLayoutBinding.bind(included);

      // The root cast needs a FrameLayout; any other type throws ClassCastException after all
      // lookups pass.
      return new LoadingStatusBinding((FrameLayout) rootView, label, progressBar, binding_included);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
