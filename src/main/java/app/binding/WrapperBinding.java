/*
 * Inflates or binds the wrapper layout, a FrameLayout whose only bound child is an included
 * sub-layout, and exposes that sub-layout through an InnerLayoutBinding built by its own bind.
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

public final class WrapperBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InnerLayoutBinding included;

  private WrapperBinding(@NonNull FrameLayout rootView, @NonNull InnerLayoutBinding included) {
    this.rootView = rootView;
    this.included = included;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the root itself; with attachToParent true the root is
    // added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      InnerLayoutBinding binding_included = InnerLayoutBinding.bind(included);

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new WrapperBinding((FrameLayout) rootView, binding_included);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
