/*
 * Binds the blocking layout's views once, when the binding is created. inflate builds the view
 * tree and passes it to bind, which looks up the content block and the label by id and fails at
 * once if either is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.midevan.clientmdm.R;

/**
 * View binding for R.layout.blocking, the blocked-device screen: its message and, below it, the
 * label that tells why or until when.
 */
public final class BlockingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentBinding content;

  @NonNull
  public final TextView label;

  private BlockingBinding(@NonNull LinearLayout rootView, @NonNull ContentBinding content,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.content = content;
    this.label = label;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so bind gets the layout's own root
    // either way; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.blocking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so leaving the block reports the first view not found, for
    // example the label when only the content exists.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      // The root must be a LinearLayout for the cast. ContentBinding.bind can still throw if the
      // nested message view is absent.
      return new BlockingBinding((LinearLayout) rootView, ContentBinding.bind(content), label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
