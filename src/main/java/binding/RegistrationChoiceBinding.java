/*
 * Binds the three MaterialButtons of the registration_choice layout, IMEI, user and QR code, to
 * public fields under a LinearLayout root. inflate inflates the layout unattached, optionally adds
 * it to the parent, and delegates to bind. bind checks the buttons in a fixed order and builds the
 * binding only when all three are present. Otherwise it names the first missing ID in a
 * NullPointerException, so a renamed button ID surfaces as soon as the layout is bound.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * Binds the views of registration_choice.
 */
public final class RegistrationChoiceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton imeiButton;

  @NonNull
  public final MaterialButton userButton;

  @NonNull
  public final MaterialButton qrCodeButton;

  private RegistrationChoiceBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton imeiButton, @NonNull MaterialButton userButton, @NonNull MaterialButton qrCodeButton) {
    this.rootView = rootView;
    this.imeiButton = imeiButton;
    this.userButton = userButton;
    this.qrCodeButton = qrCodeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.registration_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a break from any later step still reports the
      // button that failed rather than one found earlier.
      id = R.id.imeiButton;
      MaterialButton imeiButton = ViewBindings.findChildViewById(rootView, id);
      if (imeiButton == null) {
        break missingId;
      }

      id = R.id.userButton;
      MaterialButton userButton = ViewBindings.findChildViewById(rootView, id);
      if (userButton == null) {
        break missingId;
      }

      id = R.id.qrCodeButton;
      MaterialButton qrCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top-level view must stay a LinearLayout
      // for binding to succeed.
      return new RegistrationChoiceBinding((LinearLayout) rootView, imeiButton, userButton, qrCodeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
