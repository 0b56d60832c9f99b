/*
 * Inflates or wraps the lock screen layout and binds its one content child; ContentBinding then
 * binds that child's message view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.lock_screen: a message shown alone on the screen.
 */
public final class LockScreenBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentBinding content;

  private LockScreenBinding(@NonNull FrameLayout rootView, @NonNull ContentBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the view is attached below when asked, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockScreenBinding bind(@NonNull View rootView) {
    // Only the content container is looked up here. Its message is checked by ContentBinding.bind,
    // which throws the same kind of error.
    int id = R.id.content;
    View content = ViewBindings.findChildViewById(rootView, id);
    if (content == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or the cast fails.
    return new LockScreenBinding((FrameLayout) rootView, ContentBinding.bind(content));
  }
}
