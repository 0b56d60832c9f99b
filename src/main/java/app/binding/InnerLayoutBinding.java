package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.inner_layout, the title block that the forms and the user-action
 * screens include: one title text, which its users read as title, titleText or label.
 */
public final class InnerLayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView label;

  /**
   * All three fields hold the same TextView. Setting text through any one of them changes what the
   * others show.
   */
  private InnerLayoutBinding(@NonNull View rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
    this.titleText = title;
    this.label = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InnerLayoutBinding bind(@NonNull View rootView) {
    // Only R.id.title is required; if it is absent, binding throws with that resource name.
    int id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new InnerLayoutBinding(rootView, title);
  }
}
