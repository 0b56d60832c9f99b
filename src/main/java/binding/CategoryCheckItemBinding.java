/*
 * Holds typed references to the checkbox and label of a category_check_item row, whose root is a
 * LinearLayout. inflate inflates the row without attaching it, adds it to the parent only when
 * attachToParent is set, and then calls bind. bind looks up the checkbox first and then the label,
 * and throws with the missing view's resource name as soon as one is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Binds the views of category_check_item, a row of the category spinner.
 */
public final class CategoryCheckItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView label;

  private CategoryCheckItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox checkbox, @NonNull TextView label) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.label = label;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryCheckItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryCheckItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If the checkbox is found but the label is not, id is
    // R.id.label when the block is left, and getResourceName turns it into the text of the
    // NullPointerException.
    int id;
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      return new CategoryCheckItemBinding((LinearLayout) rootView, checkbox, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
