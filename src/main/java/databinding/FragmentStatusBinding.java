/*
 * bind finds each of nine views by id in a fixed order, from statusIcon to phoneButton, and throws
 * a NullPointerException naming the first one it cannot find. Both inflate variants end in bind,
 * so a freshly inflated layout is checked the same way as a view bound directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Holds the status icon, dates, user and support contacts of fragment_status under a ScrollView root.
 */
public final class FragmentStatusBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView enrolmentDateText;

  @NonNull
  public final TextView lastContactText;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView userEmailText;

  /**
   * emailText and emailButton, like phoneText and phoneButton below, are separate views; the
   * button is held as a plain Button.
   */
  @NonNull
  public final TextView emailText;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final Button phoneButton;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private FragmentStatusBinding(@NonNull ScrollView rootView, @NonNull ImageView statusIcon, @NonNull TextView enrolmentDateText, @NonNull TextView lastContactText, @NonNull TextView userNameText, @NonNull TextView userEmailText, @NonNull TextView emailText, @NonNull Button emailButton, @NonNull TextView phoneText, @NonNull Button phoneButton) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.enrolmentDateText = enrolmentDateText;
    this.lastContactText = lastContactText;
    this.userNameText = userNameText;
    this.userEmailText = userEmailText;
    this.emailText = emailText;
    this.emailButton = emailButton;
    this.phoneText = phoneText;
    this.phoneButton = phoneButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when attachToParent is true; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusBinding bind(@NonNull View rootView) {
    // id tracks the id being looked up, so after a break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.statusIcon;
      // The found view is cast by the assignment, so a view with this id but of another class
      // throws ClassCastException here.
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.enrolmentDateText;
      TextView enrolmentDateText = ViewBindings.findChildViewById(rootView, id);
      if (enrolmentDateText == null) {
        break missingId;
      }

      id = R.id.lastContactText;
      TextView lastContactText = ViewBindings.findChildViewById(rootView, id);
      if (lastContactText == null) {
        break missingId;
      }

      id = R.id.userNameText;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.userEmailText;
      TextView userEmailText = ViewBindings.findChildViewById(rootView, id);
      if (userEmailText == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.emailButton;
      Button emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.phoneButton;
      Button phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException at this cast.
      return new FragmentStatusBinding((ScrollView) rootView, statusIcon, enrolmentDateText, lastContactText, userNameText, userEmailText, emailText, emailButton, phoneText, phoneButton);
    }
    // getResourceName gives a package:type/entry name, e.g. a message ending in :id/phoneButton
    // when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
