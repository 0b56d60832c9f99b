/*
 * Inflates or wraps the container layout, whose FrameLayout root holds a single included
 * sub-layout, and hands that sub-layout's view to InnerLayoutBinding.bind so callers reach its
 * views through the included field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

public final class ContainerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InnerLayoutBinding included;

  private ContainerBinding(@NonNull FrameLayout rootView, @NonNull InnerLayoutBinding included) {
    this.rootView = rootView;
    this.included = included;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root get layout params from parent while
    // the returned view is the root itself; it is added by hand only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Anything InnerLayoutBinding.bind throws passes up unchanged, so no ContainerBinding is
      // built.
      InnerLayoutBinding binding_included = InnerLayoutBinding.bind(included);

      return new ContainerBinding((FrameLayout) rootView, binding_included);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
