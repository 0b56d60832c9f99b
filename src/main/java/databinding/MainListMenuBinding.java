/*
 * Binds the list menu layout's four CheckableButton children and its LinearLayout root to typed
 * fields. bind looks up the applications, documents, shortcuts and synchronize buttons in that
 * order and builds the binding only when all four exist. Otherwise it throws NullPointerException
 * naming the first id not found.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.presenter.CheckableButton;

/**
 * Holds the four buttons of main_list_menu.
 */
public final class MainListMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableButton applicationsListButton;

  @NonNull
  public final CheckableButton documentsListButton;

  @NonNull
  public final CheckableButton shortcutsListButton;

  @NonNull
  public final CheckableButton synchronizeButton;

  private MainListMenuBinding(@NonNull LinearLayout rootView, @NonNull CheckableButton applicationsListButton, @NonNull CheckableButton documentsListButton, @NonNull CheckableButton shortcutsListButton, @NonNull CheckableButton synchronizeButton) {
    this.rootView = rootView;
    this.applicationsListButton = applicationsListButton;
    this.documentsListButton = documentsListButton;
    this.shortcutsListButton = shortcutsListButton;
    this.synchronizeButton = synchronizeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListMenuBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the return to the error path, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.applicationsListButton;
      CheckableButton applicationsListButton = ViewBindings.findChildViewById(rootView, id);
      if (applicationsListButton == null) {
        break missingId;
      }

      id = R.id.documentsListButton;
      CheckableButton documentsListButton = ViewBindings.findChildViewById(rootView, id);
      if (documentsListButton == null) {
        break missingId;
      }

      id = R.id.shortcutsListButton;
      CheckableButton shortcutsListButton = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsListButton == null) {
        break missingId;
      }

      id = R.id.synchronizeButton;
      CheckableButton synchronizeButton = ViewBindings.findChildViewById(rootView, id);
      if (synchronizeButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has succeeded.
      return new MainListMenuBinding((LinearLayout) rootView, applicationsListButton, documentsListButton, shortcutsListButton, synchronizeButton);
    }
    // Resolving the id to its resource name keeps the message readable: a missing
    // shortcutsListButton is reported by its entry name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
