/*
 * Wraps the menu container's LinearLayout root. No child views are looked up, so bind only checks
 * for null and casts.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


/**
 * Holds the root of main_menu_container, the bar that carries the bottom menu.
 */
public final class MainMenuContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  private MainMenuContainerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuContainerBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MainMenuContainerBinding((LinearLayout) rootView);
  }
}
