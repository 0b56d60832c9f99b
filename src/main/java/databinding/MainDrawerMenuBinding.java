/*
 * Binds the drawer menu's inflated layout to typed fields: bind looks up each of the seven
 * CheckableButton children by resource id, in a fixed order, and the private constructor stores
 * them with the root LinearLayout. Callers take the root from getRoot and use the public button
 * fields directly. The fields are final, so a binding keeps the views found at bind time. A
 * missing child stops the lookups at that id and raises NullPointerException naming it.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.presenter.CheckableButton;

/**
 * Holds the seven buttons of main_drawer_menu.
 */
public final class MainDrawerMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableButton aboutButton;

  @NonNull
  public final CheckableButton advancedButton;

  @NonNull
  public final CheckableButton enrolmentButton;

  @NonNull
  public final CheckableButton logoutButton;

  @NonNull
  public final CheckableButton networkConfigurationButton;

  @NonNull
  public final CheckableButton networkUsageButton;

  @NonNull
  public final CheckableButton statusButton;

  private MainDrawerMenuBinding(@NonNull LinearLayout rootView, @NonNull CheckableButton aboutButton, @NonNull CheckableButton advancedButton, @NonNull CheckableButton enrolmentButton, @NonNull CheckableButton logoutButton, @NonNull CheckableButton networkConfigurationButton, @NonNull CheckableButton networkUsageButton, @NonNull CheckableButton statusButton) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.advancedButton = advancedButton;
    this.enrolmentButton = enrolmentButton;
    this.logoutButton = logoutButton;
    this.networkConfigurationButton = networkConfigurationButton;
    this.networkUsageButton = networkUsageButton;
    this.statusButton = statusButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerMenuBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return below and falls through to the throw;
    // when all seven buttons are found, the block returns before reaching it.
    missingId: {
      id = R.id.aboutButton;
      CheckableButton aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.advancedButton;
      CheckableButton advancedButton = ViewBindings.findChildViewById(rootView, id);
      if (advancedButton == null) {
        break missingId;
      }

      id = R.id.enrolmentButton;
      CheckableButton enrolmentButton = ViewBindings.findChildViewById(rootView, id);
      if (enrolmentButton == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      CheckableButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.networkConfigurationButton;
      CheckableButton networkConfigurationButton = ViewBindings.findChildViewById(rootView, id);
      if (networkConfigurationButton == null) {
        break missingId;
      }

      id = R.id.networkUsageButton;
      CheckableButton networkUsageButton = ViewBindings.findChildViewById(rootView, id);
      if (networkUsageButton == null) {
        break missingId;
      }

      id = R.id.statusButton;
      CheckableButton statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a layout whose root is not a
      // LinearLayout fails here with ClassCastException.
      return new MainDrawerMenuBinding((LinearLayout) rootView, aboutButton, advancedButton, enrolmentButton, logoutButton, networkConfigurationButton, networkUsageButton, statusButton);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a
    // package:type/entry name, so the message shows, for instance, the logoutButton entry when
    // that is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
