/*
 * Binds the views of the checkable_item layout into a holder of an icon and a label, either by
 * inflating that layout straight into a given parent or by looking both views up under an existing
 * view; a missing view aborts with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.presenter.CheckableImageView;

public final class CheckableItemBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckableImageView icon;

  @NonNull
  public final CheckedTextView label;

  private CheckableItemBinding(@NonNull View rootView, @NonNull CheckableImageView icon,
      @NonNull CheckedTextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public static CheckableItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because the inflate below adds the views into parent and bind then searches
    // parent, so a null parent cannot work.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate adds the inflated views to parent, so bind(parent)
    // finds icon and label among parent's children rather than under a separate root.
    inflater.inflate(R.layout.checkable_item, parent);
    return bind(parent);
  }

  @NonNull
  public static CheckableItemBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so the failure path after the block names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.icon;
      CheckableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      CheckedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new CheckableItemBinding(rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
