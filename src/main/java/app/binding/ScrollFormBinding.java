/*
 * Binds the views of the scroll_form layout, whose root is a ScrollView, into one holder. The
 * thirteen views fall by name into a first set (container, avatar, name, name input and layout), a
 * second (container, icon, label) and a third (container, icon, label, input and layout). Only the
 * three-argument inflate exists, and bind looks each id up below the root, throwing a
 * NullPointerException with the resource name of the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.midevan.clientmdm.R;

public final class ScrollFormBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final ConstraintLayout secondContainer;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextInputEditText thirdInput;

  @NonNull
  public final TextInputLayout thirdLayout;

  @NonNull
  public final ConstraintLayout thirdContainer;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView thirdLabel;

  /**
   * Parameter order is neither field order nor lookup order; with three ConstraintLayout, three
   * ImageView, three TextView and two of each input type, a swap still compiles, so the call at
   * the end of bind must match this list position by position.
   */
  private ScrollFormBinding(@NonNull ScrollView rootView, @NonNull ImageView avatar,
      @NonNull ConstraintLayout container, @NonNull TextView name,
      @NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameLayout,
      @NonNull ConstraintLayout secondContainer, @NonNull ImageView secondIcon,
      @NonNull TextView secondLabel, @NonNull TextInputEditText thirdInput,
      @NonNull TextInputLayout thirdLayout, @NonNull ConstraintLayout thirdContainer,
      @NonNull ImageView thirdIcon, @NonNull TextView thirdLabel) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.name = name;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.secondContainer = secondContainer;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
    this.thirdInput = thirdInput;
    this.thirdLayout = thirdLayout;
    this.thirdContainer = thirdContainer;
    this.thirdIcon = thirdIcon;
    this.thirdLabel = thirdLabel;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflate so that the root, not parent, is returned; it is added to parent
    // only when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.scroll_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start with container and check the third group's container, icon and label before
      // its input and layout, so when several views are missing the one reported is the earliest
      // in this order.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_input;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.second_container;
      ConstraintLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_container;
      ConstraintLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.third_input;
      TextInputEditText thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = R.id.third_layout;
      TextInputLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // The ScrollView cast happens after all thirteen lookups, so a root of another type fails
      // with ClassCastException instead of the missing-view message.
      return new ScrollFormBinding((ScrollView) rootView, avatar, container, name, nameInput,
          nameLayout, secondContainer, secondIcon, secondLabel, thirdInput, thirdLayout,
          thirdContainer, thirdIcon, thirdLabel);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
