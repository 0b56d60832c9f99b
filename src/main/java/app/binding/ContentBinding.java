/*
 * Wraps a message block that is already inflated: bind finds its message text by id and keeps the
 * given view as the root, with no inflate of its own.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.content_message, the message block that the lock and blocking screens
 * include.
 */
public final class ContentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView message;

  private ContentBinding(@NonNull View rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBinding bind(@NonNull View rootView) {
    int id = R.id.message;
    TextView message = ViewBindings.findChildViewById(rootView, id);
    // A missing message view throws with the resource's full name, so the error names the layout
    // id rather than a number.
    if (message == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ContentBinding(rootView, message);
  }
}
