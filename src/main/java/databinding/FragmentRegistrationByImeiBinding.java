/*
 * Inflates or binds fragment_registration_by_imei and holds its input fields, enrolment button and
 * error area as typed fields. bind looks up each view by id in a fixed order and stops at the
 * first one not found, throwing a NullPointerException that names it. If every view is found, it
 * returns a binding whose root is the ScrollView.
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
 * Binds the views of fragment_registration_by_imei.
 */
public final class FragmentRegistrationByImeiBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The mobile site URL and the security code each have an outer TextInputLayout and an inner
   * TextInputEditText, held as separate fields.
   */
  @NonNull
  public final TextInputLayout mobileSiteUrlLayout;

  @NonNull
  public final TextInputEditText mobileSiteUrlEditText;

  @NonNull
  public final TextInputLayout securityCodeLayout;

  @NonNull
  public final TextInputEditText securityCodeEditText;

  /**
   * The IMEI field is held only as its edit text; no layout wrapper is bound for it.
   */
  @NonNull
  public final TextInputEditText imeiEditText;

  @NonNull
  public final MaterialButton startEnrolmentButton;

  /**
   * errorMessageLayout is the container and errorMessageText is the text inside it; both must
   * exist for bind to succeed.
   */
  @NonNull
  public final LinearLayout errorMessageLayout;

  @NonNull
  public final TextView errorMessageText;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private FragmentRegistrationByImeiBinding(@NonNull ScrollView rootView, @NonNull TextInputLayout mobileSiteUrlLayout, @NonNull TextInputEditText mobileSiteUrlEditText, @NonNull TextInputLayout securityCodeLayout, @NonNull TextInputEditText securityCodeEditText, @NonNull TextInputEditText imeiEditText, @NonNull MaterialButton startEnrolmentButton, @NonNull LinearLayout errorMessageLayout, @NonNull TextView errorMessageText) {
    this.rootView = rootView;
    this.mobileSiteUrlLayout = mobileSiteUrlLayout;
    this.mobileSiteUrlEditText = mobileSiteUrlEditText;
    this.securityCodeLayout = securityCodeLayout;
    this.securityCodeEditText = securityCodeEditText;
    this.imeiEditText = imeiEditText;
    this.startEnrolmentButton = startEnrolmentButton;
    this.errorMessageLayout = errorMessageLayout;
    this.errorMessageText = errorMessageText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationByImeiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_registration_by_imei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationByImeiBinding bind(@NonNull View rootView) {
    // id tracks the id being looked up, so after a break it still names the view that was not
    // found.
    int id;
    // Each break skips the return and falls to the throw after the block.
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

      id = R.id.securityCodeLayout;
      TextInputLayout securityCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeLayout == null) {
        break missingId;
      }

      id = R.id.securityCodeEditText;
      TextInputEditText securityCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeEditText == null) {
        break missingId;
      }

      id = R.id.imeiEditText;
      TextInputEditText imeiEditText = ViewBindings.findChildViewById(rootView, id);
      if (imeiEditText == null) {
        break missingId;
      }

      id = R.id.startEnrolmentButton;
      MaterialButton startEnrolmentButton = ViewBindings.findChildViewById(rootView, id);
      if (startEnrolmentButton == null) {
        break missingId;
      }

      id = R.id.errorMessageLayout;
      LinearLayout errorMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLayout == null) {
        break missingId;
      }

      id = R.id.errorMessageText;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException at this cast.
      return new FragmentRegistrationByImeiBinding((ScrollView) rootView, mobileSiteUrlLayout, mobileSiteUrlEditText, securityCodeLayout, securityCodeEditText, imeiEditText, startEnrolmentButton, errorMessageLayout, errorMessageText);
    }
    // getResourceName gives a package:type/entry name, e.g. a message ending in :id/imeiEditText
    // when that field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
