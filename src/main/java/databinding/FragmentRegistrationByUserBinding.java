/*
 * Inflates or binds fragment_registration_by_user and holds its three input fields, enrolment
 * button and error area as typed fields. bind looks up each view by id in a fixed order and stops
 * at the first one not found, throwing a NullPointerException that names it. If every view is
 * found, it returns a binding whose root is the ScrollView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Binds the views of fragment_registration_by_user.
 */
public final class FragmentRegistrationByUserBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The mobile site URL, the activation code and the user identifier each pair a TextInputLayout
   * with its TextInputEditText.
   */
  @NonNull
  public final TextInputLayout mobileSiteUrlLayout;

  @NonNull
  public final TextInputEditText mobileSiteUrlEditText;

  @NonNull
  public final TextInputLayout activationCodeLayout;

  @NonNull
  public final TextInputEditText activationCodeEditText;

  @NonNull
  public final TextInputLayout userIdentifierLayout;

  @NonNull
  public final TextInputEditText userIdentifierEditText;

  /**
   * enrolmentButton, errorContainer and errorText are required just like the input fields; bind
   * fails if any of them is absent.
   */
  @NonNull
  public final MaterialButton enrolmentButton;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private FragmentRegistrationByUserBinding(@NonNull ScrollView rootView, @NonNull TextInputLayout mobileSiteUrlLayout, @NonNull TextInputEditText mobileSiteUrlEditText, @NonNull TextInputLayout activationCodeLayout, @NonNull TextInputEditText activationCodeEditText, @NonNull TextInputLayout userIdentifierLayout, @NonNull TextInputEditText userIdentifierEditText, @NonNull MaterialButton enrolmentButton, @NonNull LinearLayout errorContainer, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.mobileSiteUrlLayout = mobileSiteUrlLayout;
    this.mobileSiteUrlEditText = mobileSiteUrlEditText;
    this.activationCodeLayout = activationCodeLayout;
    this.activationCodeEditText = activationCodeEditText;
    this.userIdentifierLayout = userIdentifierLayout;
    this.userIdentifierEditText = userIdentifierEditText;
    this.enrolmentButton = enrolmentButton;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationByUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_registration_by_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationByUserBinding bind(@NonNull View rootView) {
    // id tracks the id being looked up, so after a break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.mobileSiteUrlLayout;
      // The found view is cast by the assignment, so a view with this id but of another class
      // throws ClassCastException here.
      TextInputLayout mobileSiteUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileSiteUrlLayout == null) {
        break missingId;
      }

      id = R.id.mobileSiteUrlEditText;
      TextInputEditText mobileSiteUrlEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileSiteUrlEditText == null) {
        break missingId;
      }

      id = R.id.activationCodeLayout;
      TextInputLayout activationCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activationCodeLayout == null) {
        break missingId;
      }

      id = R.id.activationCodeEditText;
      TextInputEditText activationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (activationCodeEditText == null) {
        break missingId;
      }

      id = R.id.userIdentifierLayout;
      TextInputLayout userIdentifierLayout = ViewBindings.findChildViewById(rootView, id);
      if (userIdentifierLayout == null) {
        break missingId;
      }

      id = R.id.userIdentifierEditText;
      TextInputEditText userIdentifierEditText = ViewBindings.findChildViewById(rootView, id);
      if (userIdentifierEditText == null) {
        break missingId;
      }

      id = R.id.enrolmentButton;
      MaterialButton enrolmentButton = ViewBindings.findChildViewById(rootView, id);
      if (enrolmentButton == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException at this cast.
      return new FragmentRegistrationByUserBinding((ScrollView) rootView, mobileSiteUrlLayout, mobileSiteUrlEditText, activationCodeLayout, activationCodeEditText, userIdentifierLayout, userIdentifierEditText, enrolmentButton, errorContainer, errorText);
    }
    // getResourceName gives a package:type/entry name, e.g. a message ending in :id/errorText when
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
